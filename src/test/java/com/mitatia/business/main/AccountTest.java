/*
 * Robolectric tests that drive the account flows through real screens: launch from the launcher
 * icon, forced and optional updates, registration and password reset by SMS code, refused
 * sign-ins, the three home tabs, logout and crash reporting. Most tests type into views, click,
 * and then let AppHost.settle run the queued work before checking anything. Results are read from
 * the next activity AppHost.next reports, the last toast or dialog, the server-side JSON in
 * BackOffice.state(), the app's xUtils database and its share_data preferences. The helpers keep
 * the same typing and click-then-settle order in every test.
 */
package com.mitatia.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.meltevik.library.MonApplication;
import com.mitatia.business.AppHost;
import com.mitatia.business.R;
import com.mitatia.business.main.bean.GoodsBean;
import com.mitatia.business.main.loginactivity.LoginActivity;
import com.mitatia.business.main.loginactivity.RegisterActivity;
import com.mitatia.business.main.loginactivity.bean.UserBean;
import com.mitatia.business.mitatia.c_mine.activity.SubmitMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.x;

import java.io.File;

import cn.jpush.android.api.JPushInterface;
import standin.BackOffice;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Starts the app from its launcher and follows the screens it opens by itself. */
    private static Activity launch() {
        // Uses the same MAIN/LAUNCHER intent a tap on the icon sends, so the app takes its normal
        // start path.
        Activity screen = AppHost.start(FirstStartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Each screen is replaced by the one it starts until AppHost.next answers null. For
        // example, if the first-start screen opens the splash and the splash opens nothing, the
        // loop ends on the splash.
        for (Activity next = AppHost.next(screen); next != null; next = AppHost.next(screen)) {
            screen = next;
        }
        return screen;
    }

    /**
     * Mode 0 is private mode. A missing key reads as the empty string, so a cleared value and a
     * value never written look the same.
     */
    private static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).getString(key, "");
    }

    /**
     * Sets the text directly, without focus or key events, so only text-change listeners or later
     * reads of the field see it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Settles after the click so any request the click starts has answered before the test reads
     * toasts or the next screen.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.settle();
    }

    @Test
    public void launchOpensSplashThenMainOnceSignedInAndRegistersTheDevice() throws Exception {
        // With no saved user, the launch chain stops at the splash. The same launch stores a
        // GoodsBean row keyed by the app_appid string and registers exactly one device with the
        // server.
        assertEquals(SplashActivity.class, launch().getClass());
        GoodsBean device = x.getDb(MonApplication.getDaoConfig()).findById(GoodsBean.class,
                RuntimeEnvironment.getApplication().getString(R.string.app_appid));
        assertNotNull(device);
        assertEquals(1, BackOffice.state().getAsJsonArray("devices").size());

        // After signIn the same launch ends on MainActivity, so the saved login decides the last
        // screen.
        AppHost.signIn();
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void forcedUpdateHasNoCancelAndDownloadsTheApkIntoTheTempFolderAndOpensIt() {
        // The server is set up before its version record is edited, so the edits land in the state
        // the app reads when it starts.
        AppHost.server();
        BackOffice.state().getAsJsonObject("version").addProperty("verCode", "2");
        // Raising compulsionVerCode as well makes the update forced, and the dialog hides its
        // cancel button; compare the next test, which raises only verCode.
        BackOffice.state().getAsJsonObject("version").addProperty("compulsionVerCode", "2");
        Activity first = AppHost.start(FirstStartActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog dialog = AppHost.lastDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());

        dialog.findViewById(R.id.btn_sure).performClick();
        // The longer settle gives the download time to finish before the file is checked.
        AppHost.settle(3000);
        File apk = new File(Environment.getExternalStorageDirectory(), "business/temp/business-1.apk");
        assertTrue(apk.isFile());
        // The install is checked through the ACTION_VIEW intent, which must carry the APK's path
        // and the package-archive MIME type.
        Intent open = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(apk.getAbsolutePath(), open.getData().getPath());
        assertEquals("application/vnd.android.package-archive", open.getType());
    }

    @Test
    public void newerVersionMayBeCancelledToTheSplash() {
        AppHost.server();
        BackOffice.state().getAsJsonObject("version").addProperty("verCode", "2");
        Activity first = AppHost.start(FirstStartActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog dialog = AppHost.lastDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancelling the optional update lets the start path go on to the splash.
        assertEquals(SplashActivity.class, AppHost.next(first).getClass());
    }

    @Test
    public void registerWithTheSmsCodeSavesTheUserAndOpensMain() throws Exception {
        Activity splash = launch();
        click(splash, R.id.btn_register);
        Activity register = AppHost.next(splash);
        assertEquals(RegisterActivity.class, register.getClass());
        String phone = "13912345678";

        // A seven-digit number is refused before any SMS is requested, as the number prompt toast
        // shows.
        type(register, R.id.et_phone, "1391234");
        click(register, R.id.btn_verify);
        assertEquals(register.getString(R.string.loging_number_prompt), AppHost.lastToast());

        type(register, R.id.et_phone, phone);
        click(register, R.id.btn_verify);
        Button verify = register.findViewById(R.id.btn_verify);
        // Once the code is sent, the button is disabled and shows a countdown made of digits
        // followed by s.
        assertFalse(verify.isEnabled());
        assertTrue(verify.getText().toString().matches("\\d+s"));
        // The code the server sent is read back from its sms record, which is keyed by phone
        // number.
        String code = BackOffice.state().getAsJsonObject("sms").getAsJsonObject(phone).get("fContent").getAsString();

        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(register, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        type(register, R.id.et_password, "abc12345");
        click(register, R.id.btn_register);
        assertEquals(register.getString(R.string.loging_verification_error), AppHost.lastToast());

        type(register, R.id.et_code, code);
        // The right code with a four-character password is refused by the password rule, so the
        // code and the password are checked separately.
        type(register, R.id.et_password, "abc1");
        click(register, R.id.btn_register);
        assertEquals(register.getString(R.string.loging_entered_contains), AppHost.lastToast());

        type(register, R.id.et_password, "abc12345");
        click(register, R.id.btn_register);
        assertEquals(MainActivity.class, AppHost.next(register).getClass());
        UserBean user = x.getDb(MonApplication.getDaoConfig()).findFirst(UserBean.class);
        assertEquals(phone, user.getfMobile());
        // A non-empty loging_ukey shows that registering also stored the session key.
        assertNotEquals("", pref("loging_ukey"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndDisabledAccountStaysOut() {
        Activity login = AppHost.start(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_password, "wrong123");
        // On the login screen the login button carries the id btn_register.
        click(login, R.id.btn_register);
        // A refused login opens no screen, and the toast carries the server's own message text.
        assertNull(AppHost.next(login));
        assertEquals("密码错误", AppHost.lastToast());

        // Account 13800000001 is refused with the authority toast. signIn answers null, and a
        // later launch still stops at the splash.
        assertNull(AppHost.signIn("13800000001", "abc123"));
        assertEquals(login.getString(R.string.login_success_authority), AppHost.lastToast());
        assertEquals(SplashActivity.class, launch().getClass());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        Activity login = AppHost.start(LoginActivity.class, new Intent());
        // The forget-password link opens a screen titled login_retrieve_password that reuses the
        // register form's view ids.
        click(login, R.id.tv_forget_password);
        Activity reset = AppHost.next(login);
        assertEquals(reset.getString(R.string.login_retrieve_password),
                ((TextView) reset.findViewById(R.id.tv_base_title)).getText().toString());
        type(reset, R.id.et_phone, "13800000000");
        click(reset, R.id.btn_verify);
        JsonElement code = BackOffice.state().getAsJsonObject("sms").getAsJsonObject("13800000000").get("fContent");
        type(reset, R.id.et_code, code.getAsString());
        type(reset, R.id.et_password, "newpass9");
        click(reset, R.id.btn_register);
        assertEquals(MainActivity.class, AppHost.next(reset).getClass());

        // After the reset the old password fails and the new one signs in.
        assertNull(AppHost.signIn("13800000000", "abc123"));
        assertEquals(MainActivity.class, AppHost.signIn("13800000000", "newpass9").getClass());
    }

    @Test
    public void homeTabsSwitchFragmentsAndColoursAndBackTwiceExits() {
        Activity main = AppHost.signIn();
        ViewGroup footer = main.findViewById(R.id.ll_bottom);
        assertEquals(3, footer.getChildCount());
        int selected = main.getResources().getColor(R.color.color_login_background);
        int idle = main.getResources().getColor(R.color.title_text);
        // For each tab clicked, its name takes color_login_background and the other two take
        // title_text. Only the matching container among prize_content, order_content and
        // mine_content is shown.
        for (int tab = 0; tab < 3; tab++) {
            footer.getChildAt(tab).performClick();
            AppHost.settle(300);
            for (int i = 0; i < 3; i++) {
                TextView name = footer.getChildAt(i).findViewById(R.id.tv_name);
                assertEquals(i == tab ? selected : idle, name.getCurrentTextColor());
            }
            int[] containers = {R.id.prize_content, R.id.order_content, R.id.mine_content};
            for (int i = 0; i < 3; i++) {
                assertEquals(i == tab, main.findViewById(containers[i]).isShown());
            }
        }
        // The first back press only warns with user_sign_out and keeps the activity. A second
        // press finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.user_sign_out), AppHost.lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainRecreatedHoldsOneFragmentPerTabNotTheRestoredOnesToo() {
        AppHost.signIn();
        // MainActivity is built directly and then recreated, which restores its saved fragments.
        // fl_container must still hold exactly three children, one per tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        main.recreate();
        AppHost.settle();
        assertEquals(3, ((ViewGroup) main.get().findViewById(R.id.fl_container)).getChildCount());
    }

    @Test
    public void logOutConfirmsClearsThePasswordAndAliasAndTheNextLaunchShowsTheSplash() {
        Activity main = AppHost.signIn();
        // Signing in as user 1001 sets the push alias to that user id.
        assertEquals("1001", JPushInterface.getAlias());
        ((ViewGroup) main.findViewById(R.id.ll_bottom)).getChildAt(2).performClick();
        AppHost.settle(300);
        // The user name row on the third tab opens SubmitMessageActivity, which holds the logout
        // row.
        click(main, R.id.mine_user_name_rl);
        Activity info = AppHost.next(main);
        assertEquals(SubmitMessageActivity.class, info.getClass());

        click(info, R.id.mine_log_out_rl);
        // Logout waits for the confirm dialog's sure button.
        AppHost.lastDialog().findViewById(R.id.app_dialog_sure_btn).performClick();
        assertEquals(LoginActivity.class, AppHost.next(info).getClass());
        // After logout the stored password is empty, the push alias is null, MainActivity is
        // finishing, and a fresh launch ends on the splash again.
        assertEquals("", pref("loging_password"));
        assertNull(JPushInterface.getAlias());
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class, launch().getClass());
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashFolderAndSentToTheServer() throws Exception {
        AppHost.server();
        File crash = new File(RuntimeEnvironment.getApplication().getFilesDir(), "business/crash");
        // Files are counted before and after, so crash files left from earlier runs in this folder
        // do not upset the check.
        int before = crash.exists() ? crash.listFiles().length : 0;
        // The exception is thrown on its own thread so it reaches the default uncaught-exception
        // handler instead of failing the test thread; join waits for that thread to die.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the log");
        });
        crashing.start();
        crashing.join();
        AppHost.settle();
        assertEquals(before + 1, crash.listFiles().length);
        // The server's logs array must contain the exception message.
        assertTrue(BackOffice.state().getAsJsonArray("logs").toString().contains("crash for the log"));
    }
}
