/*
 * Robolectric tests of the 个人中心 tab. Each test signs in through AppHost, opens the tab or one of
 * its rows, and drives the screens by clicks, dialogs and typed text. It then checks the UI
 * (toasts, texts, the picture Glide was asked for) and the JSON that BackOffice.state() holds.
 * mineTab, open and backTo do the navigation: open taps a row and uses AppHost.next to get the
 * screen it started, and backTo replays pause and resume on MainActivity before the tab is read
 * again. Most assertions on server state go through seedUser, which is the first entry of the
 * "users" array.
 */
package com.mitatia.business.mitatia.c_mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;
import com.meltevik.glide.imagepicker.ui.ImageGridActivity;
import com.meltevik.ht.view.wheel.WheelView;
import com.mitatia.business.AppHost;
import com.mitatia.business.R;
import com.mitatia.business.main.MainActivity;
import com.mitatia.business.main.SplashActivity;
import com.mitatia.business.mitatia.c_mine.activity.AboutUsServiceActivity;
import com.mitatia.business.mitatia.c_mine.manager.MineFragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import standin.BackOffice;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Opens the 个人中心 tab of MainActivity; answers the tab's view. */
    static View mineTab(Activity main) {
        // Every footer child whose texts include 个人中心 is clicked. The loop does not stop at the
        // first match.
        ViewGroup footer = main.findViewById(R.id.ll_bottom);
        for (int i = 0; i < footer.getChildCount(); i++) {
            if (AppHost.texts(footer.getChildAt(i)).contains("个人中心")) {
                footer.getChildAt(i).performClick();
            }
        }
        // The tab's fragment is read only after settling, so the tab switch has been processed and
        // its fragment is the one on top.
        AppHost.settle();
        // The view comes from MineFragmentManager's top fragment, not from the clicked footer
        // item. This relies on the switch having made that fragment the top one.
        return MineFragmentManager.getInstance().getTopFragment().getView();
    }

    /** Signs in as the seed account, opens 个人中心, clicks the row {@code id}; answers the screen it opens. */
    private static Activity open(int id) {
        View mine = mineTab(AppHost.signIn());
        mine.findViewById(id).performClick();
        // The tab view's context is the hosting MainActivity, and AppHost.next answers the screen
        // that activity started.
        return AppHost.next((Activity) mine.getContext());
    }

    /** Back to MainActivity from a screen it opened: it pauses and resumes as it would. */
    private static void backTo(Activity main) {
        // A bare Instrumentation calls onPause and then onResume directly on the activity, without
        // moving any other screen's lifecycle.
        Instrumentation in = new Instrumentation();
        in.callActivityOnPause(main);
        in.callActivityOnResume(main);
        // The settle lets work posted during the resume run before callers read the tab.
        AppHost.settle();
    }

    private static JsonObject seedUser() {
        // The state is read again on every call, so each assertion sees the server data as it
        // stands at that moment, including what the app just wrote.
        return BackOffice.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The address of the picture an ImageView was last asked to show through Glide, once it is shown. */
    private static String shown(ImageView view) {
        // The drawable must be a TransitionDrawable whose layer 1 is a GlideDrawable, meaning the
        // cross-fade to the loaded picture has happened. A placeholder alone fails here, on the
        // cast or on the assertion.
        assertTrue(((TransitionDrawable) view.getDrawable()).getDrawable(1) instanceof GlideDrawable);
        // The view's tag is Glide's request, and its "model" field is read by reflection. The
        // (Object) cast makes Java pick String.valueOf(Object) for the generic result.
        return String.valueOf((Object) ReflectionHelpers.getField(view.getTag(), "model"));
    }

    @Test
    public void profileShowsUserAndClearsCache() throws Exception {
        // A 3072-byte file in the cache dir makes sure the shown cache size is above zero, so the
        // later "0.0KB" check proves that clearing happened.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp").toPath(), new byte[3072]);
        View mine = mineTab(AppHost.signIn());
        // A second settle gives the tab's asynchronous work, such as the avatar load, time to
        // finish.
        AppHost.settle();
        // containsAll checks that the texts appear anywhere in the tab, in any order.
        assertTrue(AppHost.texts(mine).containsAll(Arrays.asList("个人中心", "陈老板", "1.0")));
        assertEquals(seedUser().get("fAvatar").getAsString(), shown((ImageView) mine.findViewById(R.id.mine_user_head_iv)));
        TextView cache = mine.findViewById(R.id.mine_cache_tv);
        assertNotEquals("0.0KB", cache.getText().toString());

        // Tapping the cache row must toast success, reset the label to 0.0KB and delete the file
        // written above.
        mine.findViewById(R.id.mine_cache_rl).performClick();
        assertEquals("缓存清理成功", AppHost.lastToast());
        assertEquals("0.0KB", cache.getText().toString());
        assertFalse(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp").exists());
    }

    @Test
    public void personalInfoSavedAndShown() {
        Activity info = open(R.id.mine_user_name_rl);
        // The MainActivity is kept so that backTo can resume it after the info screen is finished.
        Activity main = (Activity) MineFragmentManager.getInstance().getTopFragment().getActivity();
        assertEquals("陈老板", text(info, R.id.mine_nickname_tv));
        assertEquals("男", text(info, R.id.mine_gender_tv));

        ((EditText) info.findViewById(R.id.mine_nickname_tv)).setText("陈总");
        // The gender row opens a dialog, and tapping its female row picks 女.
        info.findViewById(R.id.mine_gender_rl).performClick();
        AppHost.lastDialog().findViewById(R.id.mine_female_rl).performClick();
        info.findViewById(R.id.mine_birthday_rl).performClick();
        Dialog date = AppHost.lastDialog();
        WheelView year = date.findViewById(R.id.id_province);
        // The year wheel moves back ten items from the current one. The year stays unchecked,
        // hence the \d{4} below.
        year.setCurrentItem(year.getCurrentItem() - 10);
        ((WheelView) date.findViewById(R.id.id_city)).setCurrentItem(2);
        ((WheelView) date.findViewById(R.id.id_district)).setCurrentItem(7);
        date.findViewById(R.id.btn_confirm).performClick();
        String birthday = text(info, R.id.mine_birthday_tv);
        assertTrue(birthday, birthday.matches("\\d{4}-03-08"));
        // tv_base_right is the title bar's submit action. Its server call finishes during the
        // settle.
        info.findViewById(R.id.tv_base_right).performClick();
        AppHost.settle();
        assertEquals("提交成功", AppHost.lastToast());

        assertEquals("陈总", seedUser().get("fUserName").getAsString());
        // Choosing 女 is stored as fSex "0".
        assertEquals("0", seedUser().get("fSex").getAsString());
        // fBirthday is kept as epoch milliseconds in a string. Formatting it with the default
        // locale and time zone must give the date shown on screen.
        assertEquals(birthday, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(Long.parseLong(seedUser().get("fBirthday").getAsString()))));
        info.finish();
        // The info screen is finished first, then MainActivity resumes, and the tab must show the
        // new name.
        backTo(main);
        View mine = MineFragmentManager.getInstance().getTopFragment().getView();
        assertEquals("陈总", ((TextView) mine.findViewById(R.id.mine_user_name_tv)).getText().toString());
        mine.findViewById(R.id.mine_user_name_rl).performClick();
        // Reopening the info screen shows the values read back, not the values typed.
        Activity again = AppHost.next(main);
        assertEquals("陈总", text(again, R.id.mine_nickname_tv));
        assertEquals("女", text(again, R.id.mine_gender_tv));
        assertEquals(birthday, text(again, R.id.mine_birthday_tv));
    }

    @Test
    public void avatarPickedUploadedAndShown() throws Exception {
        Activity info = open(R.id.mine_user_name_rl);
        Activity main = (Activity) MineFragmentManager.getInstance().getTopFragment().getActivity();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "x.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting a media-store row makes Robolectric assign it a file path, which the DATA
        // column query returns.
        Uri row = info.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor c = info.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        byte[] picture;
        // A second picture is fetched from the same server by swapping "avatar-1001" for
        // "new-face" in the seed avatar address, so the upload can be compared byte for byte.
        try (InputStream in = new URL(seedUser().get("fAvatar").getAsString().replace("avatar-1001", "new-face")).openStream()) {
            picture = in.readAllBytes();
        }
        // The bytes are written to the media row's path, so the picker lists a real file.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), picture);
        // Mounted storage and the CAMERA grant are set before the tap, and the head tap then has
        // to start the picker.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        info.findViewById(R.id.mine_user_head_iv).performClick();
        AppHost.settle(300);
        // The picker is started for a result, and its intent must limit the selection to one
        // photo.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("photo_selection_limit", 0));
        // Robolectric does not run started activities, so the picker is built by hand from the
        // same intent.
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        GridView cells = grid.findViewById(R.id.ip_grid);
        // populateItems creates the grid's children. Without it getChildAt(0) would be null.
        shadowOf(cells).populateItems();
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        grid.findViewById(R.id.ip_done).performClick();
        // The picker's result intent is handed back to the info screen as onActivityResult would
        // receive it.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        // The long settle covers the upload and the profile update.
        AppHost.settle(2500);

        assertEquals("头像修改成功", AppHost.lastToast());
        String url = seedUser().get("fAvatar").getAsString();
        // The stored avatar must now be an /upload/ address that serves exactly the chosen bytes.
        assertTrue(url, url.contains("/upload/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
        info.finish();
        backTo(main);
        // The extra settle lets the tab load the new avatar through Glide before it is checked.
        AppHost.settle(1500);
        View mine = MineFragmentManager.getInstance().getTopFragment().getView();
        assertEquals(url, shown((ImageView) mine.findViewById(R.id.mine_user_head_iv)));
    }

    /**
     * Fills the old, new and repeated password fields, taps save and settles. Success and every
     * refusal go through this path.
     */
    private static void changePassword(Activity screen, String old, String fresh, String repeat) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.et_re_password)).setText(repeat);
        screen.findViewById(R.id.btn_save).performClick();
        AppHost.settle();
    }

    @Test
    public void passwordChangedTwiceThenSignsInWithIt() {
        Activity screen = open(R.id.modify_password_rl);
        Activity main = (Activity) MineFragmentManager.getInstance().getTopFragment().getActivity();
        // The seed account's password is abc123. On success the screen finishes and the server
        // holds the new password.
        changePassword(screen, "abc123", "xyz789", "xyz789");
        assertEquals("密码修改成功", AppHost.lastToast());
        assertTrue(screen.isFinishing());
        assertEquals("xyz789", seedUser().get("password").getAsString());

        View mine = MineFragmentManager.getInstance().getTopFragment().getView();
        // A second change starts from the tab again, and uses the password just set as the old
        // one.
        mine.findViewById(R.id.modify_password_rl).performClick();
        Activity second = AppHost.next(main);
        changePassword(second, "xyz789", "qwe456", "qwe456");
        assertEquals("密码修改成功", AppHost.lastToast());
        assertEquals("qwe456", seedUser().get("password").getAsString());

        // Signing in with the last password must reach MainActivity.
        assertEquals(MainActivity.class, AppHost.signIn("13800000000", "qwe456").getClass());
    }

    @Test
    public void passwordChangeRefusals() {
        Activity screen = open(R.id.modify_password_rl);
        // Each call trips one rule, in this order: empty old password, wrong old password, repeat
        // mismatch, and a new password of 2 characters where 6 to 16 are needed.
        changePassword(screen, "", "xyz789", "xyz789");
        assertEquals("请输入原密码", AppHost.lastToast());
        changePassword(screen, "abc124", "xyz789", "xyz789");
        assertEquals("原密码不正确", AppHost.lastToast());
        changePassword(screen, "abc123", "xyz789", "xyz788");
        assertEquals("两次输入的新密码不一致", AppHost.lastToast());
        changePassword(screen, "abc123", "12", "12");
        assertEquals("新密码须为6-16位字母或数字", AppHost.lastToast());
        // After refusals the screen stays open and the server keeps abc123.
        assertFalse(screen.isFinishing());
        assertEquals("abc123", seedUser().get("password").getAsString());
    }

    @Test
    public void passwordFromRegistrationIsTheOldOne() {
        Activity splash = AppHost.start(SplashActivity.class, new Intent());
        // Registers a new number from the splash screen. The verification code is read from the
        // sms entry the server stored for that number.
        splash.findViewById(R.id.btn_register).performClick();
        Activity reg = AppHost.next(splash);
        ((EditText) reg.findViewById(R.id.et_phone)).setText("13900000009");
        reg.findViewById(R.id.btn_verify).performClick();
        AppHost.settle();
        ((EditText) reg.findViewById(R.id.et_code)).setText(BackOffice.state().getAsJsonObject("sms")
                .getAsJsonObject("13900000009").get("fContent").getAsString());
        ((EditText) reg.findViewById(R.id.et_password)).setText("new123");
        reg.findViewById(R.id.btn_register).performClick();
        AppHost.settle();
        // Registration leads to MainActivity. The password set there must be accepted as the old
        // one on the change screen.
        View mine = mineTab(AppHost.next(reg));
        mine.findViewById(R.id.modify_password_rl).performClick();
        Activity screen = AppHost.next((Activity) mine.getContext());
        changePassword(screen, "new123", "new456", "new456");
        assertEquals("密码修改成功", AppHost.lastToast());
    }

    @Test
    public void feedbackReachesServerAndEmptyIsRefused() {
        Activity screen = open(R.id.mine_feedback_rl);
        // An empty submission is refused with a toast, and nothing reaches the server's feedback
        // array.
        screen.findViewById(R.id.feedback_bt).performClick();
        AppHost.settle();
        assertEquals("请输入反馈内容", AppHost.lastToast());
        assertEquals(0, BackOffice.state().getAsJsonArray("feedback").size());

        ((EditText) screen.findViewById(R.id.feedback_et)).setText("希望增加夜间模式");
        screen.findViewById(R.id.feedback_bt).performClick();
        AppHost.settle();
        assertEquals("感谢您的反馈", AppHost.lastToast());
        assertTrue(screen.isFinishing());
        JsonObject sent = BackOffice.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("希望增加夜间模式", sent.get("fContent").getAsString());
        // The stored entry carries the text and the sender's id 1001.
        assertEquals("1001", sent.get("fUser").getAsString());
    }

    @Test
    public void aboutPageComesFromTheServer() throws Exception {
        Activity about = open(R.id.mine_about_us_rl);
        assertEquals(AboutUsServiceActivity.class, about.getClass());
        assertEquals("关于我们", text(about, R.id.tv_base_title));
        // The WebView's last loaded URL is read from its shadow. Fetching it must return a page
        // titled 关于我们.
        String url = shadowOf((WebView) about.findViewById(R.id.wv_about_service)).getLastLoadedUrl();
        assertEquals(AppHost.server() + "/business/feedback.html", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<title>关于我们</title>"));
        }
    }
}
