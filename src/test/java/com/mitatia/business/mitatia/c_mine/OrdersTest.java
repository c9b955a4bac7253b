/*
 * Robolectric tests of the personal centre's prize and order screens: prize stock, prize
 * applications and their records, parcel tracking, my orders in four tabs, order details and
 * calling the seller. Each test seeds or edits rows in BackOffice.state() collections, opens a
 * screen through the home tabs or by starting the activity with a shop id extra, then drives rows,
 * buttons and dialogs. It then checks both the texts on screen and the server rows they changed.
 * The helpers scroll a row into sight before using it, since ListView holds views only for visible
 * rows, and drag the list's parent layout to refresh or load more. Paging is tested by copying a
 * seed row until the list has more than its first page of ten.
 */
package com.mitatia.business.mitatia.c_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevik.ht.utils.SharePrefUtil;
import com.mitatia.business.AppHost;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.activity.ApplyForActivity;
import com.mitatia.business.mitatia.c_mine.activity.ApplyTakeNotesActivity;
import com.mitatia.business.mitatia.c_mine.activity.PrizeInventoryActivity;
import com.mitatia.business.mitatia.c_mine.adapter.ViewPagerAdapter;
import com.mitatia.business.mitatia.c_order.activity.ProductDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.BackOffice;

/** 个人中心: prize stock and applications, parcel tracking, my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    private static List<String> texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static JsonObject find(String coll, String id) {
        // A linear search by fID that answers null when no row matches, so field on a missing id
        // throws NullPointerException.
        for (JsonElement e : BackOffice.state().getAsJsonArray(coll)) {
            if (e.getAsJsonObject().get("fID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String field(String coll, String id, String key) {
        return find(coll, id).get(key).getAsString();
    }

    /** Adds n copies of a seed row (new ids) to a server collection. */
    private static void copies(String coll, String id, int n) {
        // Sets up the server first so the copies land in the state the app reads. Each copy gets
        // the id seed-i; for example, copies("stock", "8001", 2) adds 8001-0 and 8001-1. The
        // lookup always finds the seed itself, because the copies carry other ids.
        AppHost.server();
        for (int i = 0; i < n; i++) {
            JsonObject c = find(coll, id).deepCopy();
            c.addProperty("fID", id + "-" + i);
            BackOffice.state().getAsJsonArray(coll).add(c);
        }
    }

    /** The row view at position, scrolled into sight. */
    private static View row(ListView list, int position) {
        // setSelection plus a settle lays the row out. Its child index is the position minus the
        // first visible position; for example, position 12 with row 3 at the top is child 9.
        list.setSelection(position);
        AppHost.settle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void clickRow(ListView list, int position) {
        // The item id comes from the adapter, so listeners get what a real tap would pass.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        AppHost.settle();
    }

    /** Drags the list's pull-to-refresh layout by dy: down (at the top) refreshes, up (at the end) loads more. */
    private static void pull(ListView list, int dy) {
        // The list is scrolled to its first row before a pull down and to its last row before a
        // pull up, matching where refresh and load more start.
        row(list, dy > 0 ? 0 : list.getCount() - 1);
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Sends down, one move by dy, then up, all with the same time stamp and starting at y 200;
        // for example, dy -300 ends at y -100.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, 200 + e[1], 0));
        }
        AppHost.settle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void confirmDialog() {
        // Confirms the most recent dialog, then lets the request it starts finish.
        AppHost.lastDialog().findViewById(R.id.app_dialog_sure_btn).performClick();
        AppHost.settle();
    }

    /** Signs in and opens 个人中心 → 我的订单. */
    private static Activity myOrders() {
        Activity main = AppHost.signIn();
        ViewGroup footer = main.findViewById(R.id.ll_bottom);
        // The footer tab is found by its 个人中心 text, not by its position.
        for (int i = 0; i < footer.getChildCount(); i++) {
            if (AppHost.texts(footer.getChildAt(i)).contains("个人中心")) {
                footer.getChildAt(i).performClick();
            }
        }
        AppHost.settle();
        main.findViewById(R.id.mine_user_order_rl).performClick();
        return AppHost.next(main);
    }

    /** Taps the tab and answers its order list. */
    private static ListView tab(Activity orders, int index) {
        // The tab strip's first child holds one view per tab, so the tab index is that child's
        // index.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.order_pager_tabs)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        AppHost.settle();
        ViewPager pager = orders.findViewById(R.id.order_viewpager);
        // The list comes from the view of the fragment the pager adapter returns for that index.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.my_order_lv);
    }

    private static Activity applyFor() {
        AppHost.signIn();
        // Both screens are opened for shop 2001.
        return AppHost.start(ApplyForActivity.class, new Intent().putExtra("shopId_apply", "2001"));
    }

    private static Activity records() {
        AppHost.signIn();
        return AppHost.start(ApplyTakeNotesActivity.class, new Intent().putExtra("shopId_take", "2001"));
    }

    // ---- prize stock ----

    @Test
    public void prizeStockInPages() {
        // With eight copies the stock passes one page: ten rows first, then twelve after loading
        // more.
        copies("stock", "8001", 8);
        AppHost.signIn();
        Activity stock = AppHost.start(PrizeInventoryActivity.class, new Intent().putExtra("shopId_Inventory", "2001"));
        ListView list = stock.findViewById(R.id.awarding_records_lv);
        assertEquals(10, list.getCount());
        assertTrue(AppHost.texts(row(list, 0)).containsAll(List.of("保温杯", "12", "天河体育中心店", "2024-06-10")));
        pull(list, -300);
        assertEquals(12, list.getCount());
    }

    // ---- apply for prizes ----

    @Test
    public void applyForPrizesUpToTheLimit() {
        AppHost.server();
        // The server row is edited before applyFor, so the screen loads the changed stock.
        find("prizes", "306").addProperty("fNumber", "0"); // sold out and not ticked: no bar to the others
        Activity apply = applyFor();
        ListView list = apply.findViewById(R.id.product_shopping_started_lv);
        row(list, 0).findViewById(R.id.iv_checked_cb).performClick();
        ((EditText) row(list, 0).findViewById(R.id.item_number_ev)).setText("20");
        // while the list scrolls, each row keeps its place, its tick and its own quantity
        String[] names = {"保温杯", "晴雨伞", "迷你电饭煲", "环保购物袋", "抽纸", "小台扇"};
        // Rows 1 to 5 are visited, then row 0 again after scrolling away. Because ListView reuses
        // row views, a reused view could otherwise show another row's tick or quantity.
        for (int i : new int[]{1, 2, 3, 4, 5, 0}) {
            View r = row(list, i);
            assertEquals(names[i], text(r, R.id.item_shopping_name_prize_tv));
            assertEquals(i == 0 ? "20" : "1", text(r, R.id.item_number_ev));
            assertEquals(i == 0, ((CheckBox) r.findViewById(R.id.iv_checked_cb)).isChecked());
        }
        apply.findViewById(R.id.settle_apply_bt).performClick();
        AppHost.settle();
        assertEquals("奖品申请提交成功", AppHost.lastToast());
        JsonArray applies = BackOffice.state().getAsJsonArray("applies");
        // The seed holds six applications, and the new one is the seventh. Applying for 20 of
        // prize 301 leaves its server stock at 480.
        assertEquals(7, applies.size());
        JsonObject last = applies.get(6).getAsJsonObject();
        assertEquals("301", last.get("fProductId").getAsString());
        assertEquals("20", last.get("fNumber").getAsString());
        assertEquals("480", field("prizes", "301", "fNumber"));
    }

    @Test
    public void applyRefusesOverTheLimitAndNoSelection() {
        Activity apply = applyFor();
        ListView list = apply.findViewById(R.id.product_shopping_started_lv);
        row(list, 1).findViewById(R.id.iv_checked_cb).performClick();
        ((EditText) row(list, 1).findViewById(R.id.item_number_ev)).setText("11");
        apply.findViewById(R.id.settle_apply_bt).performClick();
        assertEquals("晴雨伞的申请数量超出可申请数量", AppHost.lastToast());
        row(list, 1).findViewById(R.id.iv_checked_cb).performClick(); // unticked again: nothing chosen
        apply.findViewById(R.id.settle_apply_bt).performClick();
        assertEquals("请选择申请的奖品", AppHost.lastToast());
        AppHost.settle();
        // There are still six applications, so neither refused attempt reached the server.
        assertEquals(6, BackOffice.state().getAsJsonArray("applies").size());
    }

    // ---- application records ----

    @Test
    public void applicationRecordsCancelAndConfirm() {
        // With eight copies there are 13 records: a page of ten, then three more. The pull down
        // afterwards reloads the first page before rows 8 and 9 are used.
        copies("applies", "9002", 8);
        Activity records = records();
        ListView list = records.findViewById(R.id.my_order_lv);
        assertEquals(10, list.getCount());
        pull(list, -300);
        assertEquals(13, list.getCount());
        pull(list, 300);
        // newest first: 8 copies of 9002, then 9005 (unprocessed), 9004 (shipped, one parcel), 9003 (shipped, two)
        View unprocessed = row(list, 8);
        assertTrue(AppHost.texts(unprocessed).containsAll(List.of("未处理", "保温杯", "x5", "取消申请")));
        // On an unprocessed record the logistics button reads 取消申请 and cancels only after the
        // confirm dialog; the server row then gets fStatus 3.
        unprocessed.findViewById(R.id.item_view_Logistics_tv).performClick();
        assertEquals("确定取消该奖品申请吗？", ((TextView) AppHost.lastDialog().findViewById(R.id.app_dialog_content_tv)).getText().toString());
        confirmDialog();
        assertTrue(AppHost.texts(row(list, 8)).contains("已取消"));
        assertEquals("3", field("applies", "9005", "fStatus"));
        // Confirming receipt of shipped record 9004 sets its fStatus to 2 and turns the row to 已完成
        // with a 查看物流 button. It also raises stock row 8003's fSum to 40.
        row(list, 9).findViewById(R.id.item_confirm_receiving_tv).performClick();
        confirmDialog();
        assertTrue(AppHost.texts(row(list, 9)).containsAll(List.of("已完成", "查看物流")));
        assertEquals("2", field("applies", "9004", "fStatus"));
        assertEquals("40", field("stock", "8003", "fSum"));
        // its one parcel opens straight on its trace
        row(list, 9).findViewById(R.id.item_view_Logistics_tv).performClick();
        Activity parcel = AppHost.next(records);
        assertTrue(texts(parcel).containsAll(List.of("物流信息", "YT3000000001", "快件已到达广州天河网点")));
    }

    // ---- parcel tracking ----

    @Test
    public void severalParcelsListFirstThenTrace() {
        Activity records = records();
        ListView list = records.findViewById(R.id.my_order_lv);
        // Record 9003 has two parcels, so its tracking screen first lists both numbers. Tapping
        // one shows its trace in the same activity, and back returns to the list.
        row(list, 2).findViewById(R.id.item_view_Logistics_tv).performClick();
        Activity parcel = AppHost.next(records);
        ListView numbers = parcel.findViewById(R.id.logistics_wrap_lv);
        assertTrue(texts(parcel).containsAll(List.of("物流列表", "顺丰速运:SF2000000001", "顺丰速运:SF2000000002")));
        clickRow(numbers, 1);
        assertTrue(texts(parcel).containsAll(List.of("物流信息", "SF2000000002", "厂家仓库已揽收")));
        assertFalse(texts(parcel).contains("顺丰速运:SF2000000001"));
        parcel.onBackPressed();
        assertTrue(texts(parcel).containsAll(List.of("物流列表", "顺丰速运:SF2000000001")));
    }

    // ---- my orders ----

    @Test
    public void myOrdersFourTabsInPages() {
        // With nine copies the unpaid tab holds 11 orders: ten first, then one more after loading.
        copies("orders", "5004", 9);
        Activity orders = myOrders();
        ListView unpaid = tab(orders, 0);
        assertEquals(10, unpaid.getCount());
        pull(unpaid, -300);
        assertEquals(11, unpaid.getCount());
        View row = row(unpaid, 10);
        assertTrue(AppHost.texts(row).containsAll(List.of("PO202406200004", "吸尘器", "x1", "合计：￥399.00", "取消订单", "立即付款")));
        // Each of the other three tabs holds one seed order, checked by its number, its line
        // quantities and, for tabs 1 and 2, its action button.
        String[][] tabs = {{"PO202406150003", "x2", "x12", "联系卖家"}, {"PO202406010002", "x4", "确认收货"}, {"PO202405100001", "x5", "x10"}};
        for (int i = 1; i <= 3; i++) {
            ListView list = tab(orders, i);
            assertEquals(1, list.getCount());
            assertTrue(AppHost.texts(row(list, 0)).containsAll(List.of(tabs[i - 1])));
        }
    }

    @Test
    public void aRefusedPullLeavesEachOrderListPullable() {
        Activity orders = myOrders();
        String[] seeds = {"5004", "5003", "5002", "5001"};
        for (int i = 0; i < 4; i++) {
            ListView list = tab(orders, i);
            int shown = list.getCount();
            // Disabling user 1001 gets the first pull refused. After the user is re-enabled and an
            // order is added, a second pull must still work and show one more row, so a refusal
            // cannot leave the list stuck.
            find("users", "1001").addProperty("fStatus", "disable");
            pull(list, 300);
            find("users", "1001").addProperty("fStatus", "enable");
            copies("orders", seeds[i], 1);
            pull(list, 300);
            assertEquals(shown + 1, list.getCount());
        }
    }

    // ---- act on an order ----

    @Test
    public void cancelRepayAndConfirmReceipt() {
        Activity orders = myOrders();
        ListView unpaid = tab(orders, 0);
        // Cancelling the first unpaid order, 5005, removes it from the tab and sets its server
        // status to cancel.
        row(unpaid, 0).findViewById(R.id.cancellation_order_bt).performClick();
        AppHost.settle();
        assertEquals(1, unpaid.getCount());
        assertEquals("cancel", field("orders", "5005", "fStatus"));
        row(unpaid, 0).findViewById(R.id.immediate_pay_bt).performClick();
        AppHost.lastDialog().findViewById(R.id.btn_confirm_pay).performClick();
        AppHost.settle();
        // Paying from the list stores the order number and Pay_Type Obligation in preferences.
        // Paying from the detail screen stores Pay_Type MyOrderInfo, and order 5004 stays unpaid
        // on the server.
        assertEquals("PO202406200004", SharePrefUtil.getString(orders, "wechat_order_no", ""));
        assertEquals("Obligation", SharePrefUtil.getString(orders, "Pay_Type", ""));
        assertEquals(1, unpaid.getCount());
        clickRow(unpaid, 0);
        Activity info = AppHost.next(orders);
        info.findViewById(R.id.immediate_info_pay_bt).performClick();
        AppHost.lastDialog().findViewById(R.id.btn_confirm_pay).performClick();
        AppHost.settle();
        assertEquals("MyOrderInfo", SharePrefUtil.getString(info, "Pay_Type", ""));
        assertEquals("unpaid", field("orders", "5004", "fStatus"));
        ListView shipped = tab(orders, 2);
        // On the shipped tab the same button confirms receipt: 5002 becomes finish and leaves the
        // tab, and a refresh of the done tab shows two orders.
        row(shipped, 0).findViewById(R.id.immediate_pay_bt).performClick();
        AppHost.settle();
        assertEquals(0, shipped.getCount());
        assertEquals("finish", field("orders", "5002", "fStatus"));
        ListView done = tab(orders, 3);
        pull(done, 300);
        assertEquals(2, done.getCount());
    }

    // ---- order details ----

    @Test
    public void orderDetails() {
        Activity orders = myOrders();
        // Opens the details of the done tab's only order.
        clickRow(tab(orders, 3), 0);
        Activity info = AppHost.next(orders);
        assertTrue(texts(info).containsAll(List.of("陈明", "13800000000", "广东省 广州市 天河区 \n天河路208号", "电饭煲", "x5",
                "电热水壶", "x10")));
        ListView lines = info.findViewById(R.id.my_order_info_lv);
        // Row 3 of the detail list shows the order number, date and total. Row 1 opens parcel
        // tracking and row 2 opens the product.
        assertTrue(AppHost.texts(row(lines, 3)).containsAll(List.of("PO202405100001", "2024-05-10", "￥1430.00")));
        row(lines, 1).findViewById(R.id.logistics_information_rl).performClick();
        AppHost.settle();
        Activity parcel = AppHost.next(info);
        assertTrue(texts(parcel).containsAll(List.of("圆通速递物流", "YT9876543210", "已签收，签收人：陈明")));
        clickRow(lines, 2);
        Activity product = AppHost.next(info);
        assertEquals(ProductDetailsActivity.class, product.getClass());
        assertTrue(texts(product).contains("电热水壶"));
    }

    // ---- call the seller ----

    @Test
    public void callTheSellerAfterThePermission() {
        Activity orders = myOrders();
        ListView toShip = tab(orders, 1);
        row(toShip, 0).findViewById(R.id.immediate_pay_bt).performClick();
        AppHost.settle();
        // Without the call permissions the first tap only requests them. After they are granted,
        // the same button starts ACTION_CALL to the seller's number, and the detail screen's
        // button does the same.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(orders).getNextStartedActivity().getAction());
        shadowOf(orders.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        row(toShip, 0).findViewById(R.id.immediate_pay_bt).performClick();
        AppHost.settle();
        Intent call = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01012345678", call.getDataString());
        clickRow(toShip, 0);
        Activity info = AppHost.next(orders);
        info.findViewById(R.id.immediate_info_pay_bt).performClick();
        AppHost.settle();
        assertEquals("tel:01012345678", shadowOf(info).getNextStartedActivity().getDataString());
    }
}
