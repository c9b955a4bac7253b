/*
 * Robolectric tests of the message centre, reached from the personal centre's title icon, and of
 * the screens that its rows and push notifications open. Rows are read by asking the list adapter
 * for a fresh view. Paging is driven by synthetic drags on the pull-to-refresh layout, and row
 * taps go through ListView.performItemClick. Server data in BackOffice.state() is edited in place
 * before the app asks for it. Notification taps are broadcast to the application, and AppHost
 * builds the activity the broadcast starts so its content can be checked.
 */
package com.mitatia.business.mitatia.c_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitatia.business.AppHost;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.activity.ApplyTakeNotesActivity;
import com.mitatia.business.mitatia.c_mine.activity.ListStoresInfoActivity;
import com.mitatia.business.mitatia.c_mine.activity.MessageCenterActivity;
import com.mitatia.business.mitatia.c_mine.activity.MyOrderInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import standin.BackOffice;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Signs in, opens 个人中心 and its title icon; answers the message centre. */
    private static Activity messages() {
        // The mine tab view's context is the main activity, which is the activity that starts the
        // message centre.
        View mine = ProfileTest.mineTab(AppHost.signIn());
        mine.findViewById(R.id.iv_base_right).performClick();
        return AppHost.next((Activity) mine.getContext());
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.my_order_lv);
    }

    private static String title(Activity a, int row) {
        ListView list = list(a);
        // Passing a null convertView inflates a new item, so the title can be read even for rows
        // that are off screen.
        View item = list.getAdapter().getView(row, null, list);
        return ((TextView) item.findViewById(R.id.message_title)).getText().toString();
    }

    /** A finger drag on the pull-to-refresh layout: down to refresh (dy > 0), up to load more (dy < 0). */
    private static void pull(Activity a, int dy) {
        View layout = a.findViewById(R.id.my_order_view);
        // All events share one down time. Ten moves of a tenth of dy each, 10 ms apart, end in an
        // up at 300 + dy; for example, dy 400 moves from y 300 to y 700 over 100 ms, and the up
        // comes at 120 ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        AppHost.settle();
    }

    /** Taps row {@code row} of the message centre; answers the screen it opens. */
    private static Activity tap(Activity center, int row) {
        ListView list = list(center);
        // The row view is built fresh from the adapter, and the row index is passed as the item id
        // too.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AppHost.settle();
        // Answers null when the row opens no screen.
        return AppHost.next(center);
    }

    @Test
    public void messagesInPagesWithRefreshAndLoadMore() {
        Activity center = messages();
        assertEquals("消息中心", ((TextView) center.findViewById(R.id.tv_base_title)).getText().toString());
        // The first page holds ten messages.
        assertEquals(10, list(center).getCount());
        assertEquals("奖品申请已受理", title(center, 0));

        // A copy of the first message gets a new id and title and is appended to the server list.
        // After a pull down it shows in row 0, while the page stays at ten rows.
        JsonObject fresh = BackOffice.state().getAsJsonArray("messages").get(0).getAsJsonObject().deepCopy();
        fresh.addProperty("fID", "9300");
        fresh.addProperty("fTitle", "新消息");
        BackOffice.state().getAsJsonArray("messages").add(fresh);
        pull(center, 400);
        assertEquals(10, list(center).getCount());
        assertEquals("新消息", title(center, 0));

        // The list is scrolled to its last row so that the upward drag counts as load more. The
        // second page adds three rows, 13 in all; a further load from row 12 adds none and shows
        // 没有更多数据了 in the layout.
        list(center).setSelection(9);
        AppHost.settle(300);
        pull(center, -400);
        assertEquals(13, list(center).getCount());
        assertEquals("系统通知", title(center, 12));
        list(center).setSelection(12);
        AppHost.settle(300);
        pull(center, -400);
        assertEquals(13, list(center).getCount());
        assertTrue(AppHost.texts(center.findViewById(R.id.my_order_view)).contains("没有更多数据了"));
    }

    @Test
    public void tapsOpenOrderPrizeAndShopScreens() {
        // Rows, newest first: 0 prize (shop 2002), 1 notice, 2 order 5003, 3 shop.
        Activity order = tap(messages(), 2);
        assertEquals(MyOrderInfoActivity.class, order.getClass());
        // The order screen receives the order as a string extra that contains its order number,
        // and it shows the product name.
        assertTrue(order.getIntent().getStringExtra("my_order_info").contains("PO202406150003"));
        assertTrue(AppHost.texts(order.getWindow().getDecorView()).contains("骨瓷餐具套装"));

        Activity prize = tap(messages(), 0);
        assertEquals(ApplyTakeNotesActivity.class, prize.getClass());
        assertEquals("2002", prize.getIntent().getStringExtra("shopId_take"));

        Activity center = messages();
        // The notice row opens no screen, so tap answers null.
        assertNull(tap(center, 1));
        Activity shops = tap(center, 3);
        assertEquals(ListStoresInfoActivity.class, shops.getClass());
        // The shop row opens the store list, which holds five stores from the seed data.
        assertEquals(5, ((ListView) shops.findViewById(R.id.list_store_lv)).getCount());
    }

    private static Intent push(String type, String id) {
        // The extra is JSON with msgType, msgfId and msgTitle. The tests show that the type picks
        // the screen and the id reaches it as an extra.
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_ALERT, "通知")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"" + type + "\",\"msgfId\":\"" + id + "\",\"msgTitle\":\"t\"}");
    }

    /** Delivers a notification tap as the push client does; answers the screen it opens. */
    private static Activity opened(Intent tap) {
        Application app = RuntimeEnvironment.getApplication();
        // The start shows up on the application's shadow and must carry FLAG_ACTIVITY_NEW_TASK, as
        // any start from outside an activity does.
        app.sendBroadcast(tap);
        AppHost.settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        try {
            // The class comes from the started intent's component. AppHost.start is given that
            // same intent, so its extras reach the screen.
            return AppHost.start(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void notificationTapsOpenTheirScreens() {
        AppHost.signIn();
        // Clears the starts queued by sign-in so that opened sees only the one each broadcast
        // makes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity order = opened(push("orderInfor", "5001"));
        assertEquals(MyOrderInfoActivity.class, order.getClass());
        assertTrue(order.getIntent().getStringExtra("my_order_info").contains("PO202405100001"));
        Activity prize = opened(push("prizeInfor", "2001"));
        assertEquals(ApplyTakeNotesActivity.class, prize.getClass());
        assertEquals("2001", prize.getIntent().getStringExtra("shopId_take"));
        // shopInfor opens the store list and notice opens the message centre; neither needs an id.
        assertEquals(ListStoresInfoActivity.class, opened(push("shopInfor", "")).getClass());
        assertEquals(MessageCenterActivity.class, opened(push("notice", "")).getClass());
    }

    @Test
    public void noShopsOpensTheEmptyStoreList() {
        Activity center = messages();
        JsonArray shops = BackOffice.state().getAsJsonArray("shops");
        // All shops are removed on the server after the centre is already open. Both the row tap
        // and the push then open the store list with zero rows.
        while (shops.size() > 0) {
            shops.remove(0);
        }
        Activity list = tap(center, 3);
        assertEquals(ListStoresInfoActivity.class, list.getClass());
        assertEquals(0, ((ListView) list.findViewById(R.id.list_store_lv)).getCount());

        Activity pushed = opened(push("shopInfor", ""));
        assertEquals(ListStoresInfoActivity.class, pushed.getClass());
        assertEquals(0, ((ListView) pushed.findViewById(R.id.list_store_lv)).getCount());
    }
}
