/*
 * Drives the prize-redemption tab end to end under Robolectric, against the in-process BackOffice
 * server whose JSON state the tests read and change directly. Each test signs in through AppHost,
 * taps views, and lets AppHost.settle run the queued work. It then checks the next screen, the
 * toasts and the server's stored collections. Scanning is simulated: the test builds
 * CaptureActivity itself, feeds its camera a synthetic preview frame holding a QR code, and hands
 * the scanner's result back to the main activity by hand.
 */
package com.mitatia.business.mitatia.c_prize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltevik.ht.qrcode.client.speedscan.CaptureActivity;
import com.mitatia.business.AppHost;
import com.mitatia.business.R;
import com.mitatia.business.main.MainActivity;
import com.mitatia.business.main.loginactivity.LoginActivity;
import com.mitatia.business.mitatia.c_mine.activity.ApplyTakeNotesActivity;
import com.mitatia.business.mitatia.c_prize.activity.AuctionActivity;
import com.mitatia.business.mitatia.c_prize.activity.AwardingRecordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.BackOffice;

/** The 兑奖 tab, from the app's start signed in as the seed account. */
@RunWith(RobolectricTestRunner.class)
public class PrizeTest {

    /**
     * Extra key under which the platform's permission-request intent carries the permission names;
     * the permission grant is faked by echoing it back with a results array.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private static View tab(Activity main) {
        return main.findViewById(R.id.prize_content);
    }

    /** 兑奖记录, opened from the title icon of the 兑奖 tab. */
    private static Activity records(Activity main) {
        tab(main).findViewById(R.id.tv_base_right).performClick();
        AppHost.settle();
        return AppHost.next(main);
    }

    /** The stand-in server's live entry of {@code coll} whose {@code key} is {@code value}. */
    private static JsonObject stored(String coll, String key, String value) {
        for (JsonElement e : BackOffice.state().getAsJsonArray(coll)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(value);
    }

    /** The screen {@code main} started for a result last (taken off both of Robolectric's lists). */
    private static IntentForResult startedForResult(Activity main) {
        // The wait lets the click's work start the next screen before the lists are read.
        AppHost.settle(200);
        // Robolectric records a startActivityForResult on the plain started list as well, so it is
        // drained here to keep later reads of main's started list from returning this screen
        // again.
        shadowOf(main).getNextStartedActivity();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static IntentForResult tapScan(Activity main) {
        // Without the camera permission this starts the system permission request; once it is
        // granted, it starts the scanner instead.
        tab(main).findViewById(R.id.scanning_rl).performClick();
        return startedForResult(main);
    }

    /** The scanner started for {@code started} sees a QR code of {@code text} (null: the user backs out). */
    private static void scanner(Activity main, IntentForResult started, String text) throws Exception {
        // The app's request code for the scanner; the permission request arrives with a different
        // one, so this catches a call made before the camera was granted.
        assertEquals(6146, started.requestCode);
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        if (text == null) {
            capture.onBackPressed();
        } else {
            // A 640x480 NV21 preview frame has 640*480 luma bytes followed by half as many chroma
            // bytes; filling everything with 128 leaves the chroma neutral (no colour).
            byte[] frame = new byte[640 * 480 * 3 / 2];
            Arrays.fill(frame, (byte) 128);
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // Only the luma plane is redrawn: the 300x300 code is centred at (170, 90), since
            // (640-300)/2 = 170 and (480-300)/2 = 90. For example, i = 640*90 + 170 maps to module
            // (0, 0); dark modules become 0 and everything else becomes 255.
            for (int i = 0; i < 640 * 480; i++) {
                int x = i % 640 - 170, y = i / 640 - 90;
                frame[i] = (byte) (x >= 0 && x < 300 && y >= 0 && y < 300 && qr.get(x, y) ? 0 : 255);
            }
            // The scanner's own camera field is read so the frame reaches the preview callback it
            // registered.
            Camera camera = ReflectionHelpers.getField(capture, "camera");
            shadowOf(camera).invokePreviewCallback(frame);
        }
        // A decode and a back press must both end the scanner; the result is then passed back by
        // hand because Robolectric does not deliver it to main.
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        AppHost.settle();
    }

    /** Signed in, camera allowed, scans {@code text}: the screen the app opens next (null: none). */
    private static Activity scan(Activity main, String text) throws Exception {
        // Granting first makes tapScan start the scanner directly, skipping the permission round
        // trip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner(main, tapScan(main), text);
        return AppHost.next(main);
    }

    /** Drags the pull-to-refresh layout by {@code dy} px (down > 0: refresh, up < 0: load more) and lets go. */
    private static void pull(View layout, float dy) {
        // Every event shares one down and event time. The ten moves spread the drag evenly; with
        // dy = 180 they land at y+18, y+36 and so on up to y+180.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppHost.settle();
    }

    private static List<String> row(ListView list, int position) {
        // setSelection brings the position into view. getChildAt takes an index relative to the
        // first visible row, so position 9 with row 4 first visible reads child 5.
        list.setSelection(position);
        AppHost.settle(100);
        return AppHost.texts(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    private static String day(long millis) {
        // Formats in the test JVM's default time zone, so the expected dates follow the machine
        // running the tests.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    @Test
    public void scanAsksForTheCameraAndOpensTheCodesPrizes() throws Exception {
        Activity main = AppHost.signIn();
        // The first tap, made with no camera permission, must ask for exactly the camera.
        IntentForResult ask = tapScan(main);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.intent.getStringArrayExtra(NAMES));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Mimics the system's reply: the same names plus a granted result for each.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, ask.intent.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        IntentForResult started = startedForResult(main);
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // Backing out of the scanner must open no screen and show no toast.
        int toasts = ShadowToast.shownToastCount();
        scanner(main, started, null);
        assertNull(AppHost.next(main));
        assertEquals(toasts, ShadowToast.shownToastCount());

        Activity auction = scan(main, "PZ0002");
        assertEquals(AuctionActivity.class, auction.getClass());
        // The auction list shows each prize name followed by its quantity.
        assertEquals(Arrays.asList("晴雨伞", "1", "环保购物袋", "2"),
                AppHost.texts(auction.findViewById(R.id.auction_lv)));
    }

    @Test
    public void usedCodeShowsTheServersMessage() throws Exception {
        Activity main = AppHost.signIn();
        // validate.do refuses any code whose stored status is not "new", so the scan opens nothing
        // and only the server's message is shown.
        assertNull(scan(main, "PZ0005"));
        assertEquals("该兑奖码已兑奖", AppHost.lastToast());
    }

    @Test
    public void redeemUsesTheCodeUpAndItsPrizesShowInTheRecords() throws Exception {
        Activity main = AppHost.signIn();
        Activity auction = scan(main, "PZ0006");
        auction.findViewById(R.id.auction_tv).performClick();
        AppHost.settle();
        assertEquals("兑奖成功", AppHost.lastToast());
        assertTrue(auction.isFinishing());
        // cash.do marks the code used and takes the cashed quantity off the shop's stock entry of
        // that prize.
        assertEquals("used", stored("prizeCodes", "fCode", "PZ0006").get("fStatus").getAsString());
        assertEquals("11", stored("stock", "fID", "8001").get("fSum").getAsString());

        ListView list = records(main).findViewById(R.id.awarding_records_lv);
        String today = day(System.currentTimeMillis());
        // records.do lists newest first, so the two records just written lead the list.
        assertEquals(Arrays.asList("保温杯", "数量：", "1", "天河体育中心店", today), row(list, 0));
        assertEquals(Arrays.asList("小台扇", "数量：", "1", "天河体育中心店", today), row(list, 1));
    }

    @Test
    public void codeCashedMeanwhileOpensTheShopsApplications() throws Exception {
        Activity main = AppHost.signIn();
        Activity auction = scan(main, "PZ0003");
        // The code is marked used after validation but before the tap, so cash.do refuses it with
        // code 40010015 and the shop id as data. The app then opens that shop's applications.
        stored("prizeCodes", "fCode", "PZ0003").addProperty("fStatus", "used");
        auction.findViewById(R.id.auction_tv).performClick();
        AppHost.settle();
        assertEquals("该兑奖码已兑奖", AppHost.lastToast());
        Activity applies = AppHost.next(auction);
        assertEquals(ApplyTakeNotesActivity.class, applies.getClass());
        assertEquals("2001", applies.getIntent().getStringExtra("shopId_take"));
        assertEquals(5, ((ListView) applies.findViewById(R.id.my_order_lv)).getAdapter().getCount());
    }

    @Test
    public void recordsComeInPagesWithRefreshAndLoadMore() throws Exception {
        Activity main = AppHost.signIn();
        Activity records = records(main);
        assertEquals(AwardingRecordsActivity.class, records.getClass());
        View layout = records.findViewById(R.id.awarding_records_view);
        ListView list = records.findViewById(R.id.awarding_records_lv);
        // The drag distance: 180 dp converted to pixels at the test display's density.
        float reach = 3 * 60 * layout.getResources().getDisplayMetrics().density;
        // page() defaults to ten items per page, so the first load holds ten rows.
        assertEquals(10, list.getCount());
        assertEquals(Arrays.asList("迷你电饭煲", "数量：", "3", "天河体育中心店", day(1716433200000L)), row(list, 0));

        // Scrolls to the last row first so the upward pull starts from the list's end.
        row(list, 9);
        pull(layout, -reach);
        assertEquals(12, list.getCount());
        assertEquals(Arrays.asList("晴雨伞", "数量：", "2", "天河体育中心店", day(1714705200000L)), row(list, 10));
        // Once every page has been loaded, a further pull adds nothing and the footer shows the
        // no-more-data text.
        pull(layout, -reach);
        assertEquals(12, list.getCount());
        assertTrue(AppHost.texts(layout).contains("没有更多数据了"));

        // Back at the top, a stored record is dropped so that only a real reload shows a different
        // first row. The refresh reloads page 0 alone, which brings the count back to ten.
        row(list, 0);
        BackOffice.state().getAsJsonArray("records").remove(11);
        pull(layout, reach);
        assertEquals(10, list.getCount());
        assertEquals("环保购物袋", row(list, 0).get(0));
    }

    @Test
    public void refusedRefreshLeavesTheListPullable() throws Exception {
        Activity main = AppHost.signIn();
        Activity records = records(main);
        View layout = records.findViewById(R.id.awarding_records_view);
        float reach = 3 * 60 * layout.getResources().getDisplayMetrics().density;
        // While disabled, me() refuses every request, so the refresh fails with this message.
        stored("users", "fID", "1001").addProperty("fStatus", "disable");
        pull(layout, reach);
        assertEquals("该账号已被禁用，请联系厂家", AppHost.lastToast());
        // The second refresh only succeeds if the failed one released the layout from its
        // refreshing state.
        stored("users", "fID", "1001").addProperty("fStatus", "enable");
        BackOffice.state().getAsJsonArray("records").remove(11);
        pull(layout, reach);
        assertEquals("环保购物袋", row(records.findViewById(R.id.awarding_records_lv), 0).get(0));
    }

    @Test
    public void bannerShowsApplicationsUnderWayAndOpensThem() throws Exception {
        Activity main = AppHost.signIn();
        View banner = tab(main).findViewById(R.id.order_not_confirmed_tv);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        AppHost.settle();
        Activity applies = AppHost.next(main);
        assertEquals(ApplyTakeNotesActivity.class, applies.getClass());
        // An empty shop id makes the server gather applications from all of the user's shops.
        assertEquals("", applies.getIntent().getStringExtra("shopId_take"));
        assertEquals(4, ((ListView) applies.findViewById(R.id.my_order_lv)).getAdapter().getCount());
    }

    @Test
    public void noApplicationUnderWayHidesTheBanner() {
        // The state is changed before signing in so that the start's under-way query already sees
        // it.
        AppHost.server();
        for (JsonElement a : BackOffice.state().getAsJsonArray("applies")) {
            // Status 2 is not in the under-way set ("0" or "1"), so that query returns no items.
            a.getAsJsonObject().addProperty("fStatus", "2");
        }
        assertEquals(View.GONE, tab(AppHost.signIn()).findViewById(R.id.order_not_confirmed_tv).getVisibility());
    }

    /** A tap on 兑奖记录 while the start's silent under-way query is still out gets its own answer, and the banner its. */
    @Test
    public void recordsTapWhileTheBannerQueryIsOutGetsItsOwnAnswer() {
        Activity login = AppHost.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        // btn_register is the button that submits the login here.
        login.findViewById(R.id.btn_register).performClick();
        AppHost.settle();
        // The main screen is built by hand from this intent so that it starts while the test holds
        // the server's lock.
        Intent start = shadowOf(login).getNextStartedActivity();
        Activity main;
        // BackOffice.serve handles every request inside this lock, so holding it leaves both the
        // banner query and the records query waiting unanswered.
        synchronized ((Object) ReflectionHelpers.getStaticField(BackOffice.class, "LOCK")) { // the server answers later
            main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            tab(main).findViewById(R.id.tv_base_right).performClick();
            AppHost.settle(300);
        }
        // Once the lock is released, both queued requests are answered and the app settles.
        AppHost.settle();
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.order_not_confirmed_tv).getVisibility());
        assertEquals(10, ((ListView) AppHost.next(main).findViewById(R.id.awarding_records_lv)).getCount());
        // Exactly one screen was opened, so the late banner answer started nothing extra.
        assertNull(AppHost.next(main));
    }
}
