/*
 * Drives the order tab through Robolectric against the BackOffice JSON state. Each test signs in,
 * opens the tab, then clicks and drags real views. It checks both the screen texts and what
 * BackOffice holds for products, the cart and orders. The helpers below wrap the recurring paths:
 * opening details, the cart and the confirmation, paying, and a screen started for a result. Each
 * helper settles with AppHost.settle, so posted work finishes before the next assertion reads the
 * views or the state.
 */
package com.mitatia.business.mitatia.c_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevik.ht.utils.SharePrefUtil;
import com.meltevik.ht.view.wheel.WheelView;
import com.mitatia.business.AppHost;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_mine.activity.WallImageDetailActivity;
import com.mitatia.business.mitatia.c_order.activity.AddressEditorActivity;
import com.mitatia.business.mitatia.c_order.activity.AddressListActivity;
import com.mitatia.business.mitatia.c_order.activity.ConfirmationListActivity;
import com.mitatia.business.mitatia.c_order.activity.ProductDetailsActivity;
import com.mitatia.business.mitatia.c_order.activity.ShoppingTrolleyActivity;
import com.mitatia.business.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.Consumer;

import standin.BackOffice;

/**
 * The 订货 tab of the seed account: catalogue, cart, product details, buy now, order confirmation and WeChat's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Ten rows come per page. After two pull-ups the count reaches 25, and a third leaves it at 25
     * and shows the no-more-data text, so the catalogue ends at index 24.
     */
    @Test
    public void catalogueShowsPagesOfTenRefreshesAndLoadsMoreUntilTheLastPage() {
        Activity main = orderTab();
        ListView list = main.findViewById(R.id.order_started_lv);
        View pull = main.findViewById(R.id.order_view);
        View first = row(list, 0);
        assertEquals(10, list.getCount());
        assertEquals(Arrays.asList("电饭煲", "佛山美厨电器厂", "MC-FB30", "￥168.00", "加购"), AppHost.texts(first));
        // The image holds a TransitionDrawable whose layer 1 is the one the fade ends on, so a
        // GlideBitmapDrawable there shows the picture itself was loaded.
        Drawable picture = ((TransitionDrawable) ((ImageView) first.findViewById(R.id.goods_style_iv)).getDrawable()).getDrawable(1);
        assertTrue(picture.getCurrent() instanceof GlideBitmapDrawable);

        // Renames product 101 directly in BackOffice state, so only a refresh that fetches page
        // one again can show the new name on row 0.
        product("101").addProperty("fName", "智能电饭煲");
        // A downward 400 px drag on the pull layout is the refresh gesture.
        drag(pull, 0, 400);
        assertEquals("智能电饭煲", ((TextView) row(list, 0).findViewById(R.id.goods_title_tv)).getText().toString());

        for (int count : new int[]{20, 25, 25}) {
            // Scrolls to the last loaded row first so the upward drag happens at the list end,
            // where the pull layout asks for the next page; counts go 10, 20, 25, then stay 25.
            row(list, list.getCount() - 1);
            drag(pull, 0, -400);
            assertEquals(count, list.getCount());
        }
        assertTrue(AppHost.texts(pull).contains("没有更多数据了"));
        assertEquals("保鲜碗", ((TextView) row(list, 24).findViewById(R.id.goods_title_tv)).getText().toString());
    }

    /**
     * Row 2 is product 103. Each tap on its cart icon, and the details screen's add button, adds
     * one to the same server cart line rather than making a new one, giving 1, 2, then 3.
     */
    @Test
    public void addToCartFromARowAndFromTheDetailsGrowsTheLine() {
        Activity main = orderTab();
        ListView list = main.findViewById(R.id.order_started_lv);
        row(list, 2).findViewById(R.id.goods_trolley_iv).performClick();
        AppHost.settle();
        assertEquals("已加入购物车", AppHost.lastToast());
        assertEquals(1, qty("103"));
        row(list, 2).findViewById(R.id.goods_trolley_iv).performClick();
        AppHost.settle();
        assertEquals(2, qty("103"));

        Activity details = details(main, 2);
        details.findViewById(R.id.product_add_cart_bt).performClick();
        AppHost.settle();
        assertEquals("已加入购物车", AppHost.lastToast());
        assertEquals(3, qty("103"));
    }

    @Test
    public void detailsShowTheProductAndItsCarouselWhichOpensAPictureAndStopsWithTheScreen() throws Exception {
        Activity details = details(orderTab(), 0);
        assertEquals(Arrays.asList("电饭煲", "MC-FB30", "佛山美厨电器厂", "￥168.00", "￥239.00", "电饭煲，3L 智能预约，厂家直供，整箱起订。"),
                Arrays.asList(text(details, R.id.product_name_tv), text(details, R.id.size_product_tv),
                        text(details, R.id.company_product_tv), text(details, R.id.selling_price_tv),
                        text(details, R.id.retail_price_tv), text(details, R.id.brief_introduction_tv)));
        // The carousel starts on page 0 with one dot per picture, three here, and only the current
        // page's dot enabled.
        ViewPager pager = details.findViewById(R.id.imageView_product_vp);
        ViewGroup dots = details.findViewById(R.id.ll_dots);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());

        // Waits for the automatic advance in 200 ms settles, giving up after 40 of them; if the
        // page never moved, the assert below fails.
        for (int i = 0; i < 40 && pager.getCurrentItem() == 0; i++) {
            AppHost.settle(200);
        }
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        // ViewPager places page n at a left of n times its width, so the child whose left equals
        // the width is page 1, the one showing now. Its click must open the viewer at position 1
        // with all three pictures.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent picture = shadowOf(details).getNextStartedActivity();
        assertEquals(WallImageDetailActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(1, picture.getIntExtra("position", -1));
        assertEquals("details", picture.getStringExtra("type"));
        assertEquals(3, picture.getParcelableArrayListExtra("pics").size());

        // Reads the private carousel thread before the back tap, so the same thread object can be
        // joined once the screen is finishing.
        Thread carousel = ReflectionHelpers.getField(details, "runThread");
        details.findViewById(R.id.iv_product_base_back).performClick();
        assertTrue(details.isFinishing());
        // Gives the thread up to 4 s to end; if it is still alive, finishing the screen did not
        // stop it and the next assert fails.
        carousel.join(4000);
        assertFalse(carousel.isAlive());
    }

    /**
     * Buy now skips the cart screen. The confirmation lists only the shown product at x1 and
     * totals its single price of 59.00. The server cart line for 103 ends at quantity 1.
     */
    @Test
    public void buyNowOpensTheConfirmationWithThatOneLine() {
        Activity details = details(orderTab(), 2);
        details.findViewById(R.id.product_buy_now_bt).performClick();
        AppHost.settle();
        Activity confirm = AppHost.next(details);
        assertEquals(ConfirmationListActivity.class, confirm.getClass());
        ListView lines = confirm.findViewById(R.id.product_confirmation_lv);
        assertEquals(1, lines.getCount());
        assertEquals(Arrays.asList("电热水壶", "MC-SH17", "￥59.00", "x1"), AppHost.texts(row(lines, 0)));
        assertEquals("￥59.00", text(confirm, R.id.price_pay_tv));
        assertEquals(1, qty("103"));
    }

    @Test
    public void cartTicksCountsSavesDeletesAndRefusesAnEmptySettle() {
        Activity cart = cart(orderTab());
        ListView lines = cart.findViewById(R.id.product_shopping_started_lv);
        assertEquals(2, lines.getCount());
        assertEquals(Arrays.asList("电饭煲", "MC-FB30", "￥168.00", "-", "2", "+"), AppHost.texts(row(lines, 0)));

        row(lines, 0).findViewById(R.id.iv_checked).performClick();
        assertEquals("￥336.00", text(cart, R.id.price_tv));
        cart.findViewById(R.id.product_shopping_rl).performClick();
        assertTrue(((CheckBox) cart.findViewById(R.id.product_shopping_iv)).isChecked());
        assertEquals("￥535.00", text(cart, R.id.price_tv));

        row(lines, 1).findViewById(R.id.amount_plus).performClick();
        AppHost.settle();
        assertEquals(2, qty("105"));
        assertEquals("￥734.00", text(cart, R.id.price_tv));

        // Tapping the quantity opens an input dialog; submitting 5 sets the server line to 5 and
        // the total to 5 x 168 + 398 = 1238.00.
        row(lines, 0).findViewById(R.id.amount_text).performClick();
        Dialog typed = AppHost.lastDialog();
        ((EditText) typed.findViewById(R.id.et_username)).setText("5");
        typed.findViewById(R.id.app_dialog_cancel_btn).performClick();
        AppHost.settle();
        assertEquals(5, qty("101"));
        assertEquals("￥1238.00", text(cart, R.id.price_tv));

        swipeDelete(lines, 0);
        assertEquals(0, qty("101"));
        assertEquals(1, lines.getCount());
        assertEquals("￥398.00", text(cart, R.id.price_tv));

        // Unticking the only remaining line leaves nothing selected, so settle shows a prompt
        // toast and starts no activity.
        row(lines, 0).findViewById(R.id.iv_checked).performClick();
        cart.findViewById(R.id.settle_accounts_bt).performClick();
        assertEquals("请选择商品", AppHost.lastToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void aQuantityChangedBeforeADeleteStaysWithItsOwnLine() {
        Activity main = orderTab();
        row((ListView) main.findViewById(R.id.order_started_lv), 2).findViewById(R.id.goods_trolley_iv).performClick();
        AppHost.settle();
        Activity cart = cart(main);
        ListView lines = cart.findViewById(R.id.product_shopping_started_lv);
        row(lines, 0).findViewById(R.id.amount_plus).performClick();
        AppHost.settle();
        assertEquals(3, qty("101"));
        swipeDelete(lines, 0);

        row(lines, 0).findViewById(R.id.iv_checked).performClick();
        assertEquals(Arrays.asList("空气炸锅", "MC-KZ45", "￥199.00", "-", "1", "+"), AppHost.texts(row(lines, 0)));
        assertEquals("￥199.00", text(cart, R.id.price_tv));
    }

    @Test
    public void anotherShopPickedFromTheListGetsTheOrderWhichStaysUnpaidWithoutWeChat() {
        // The confirmation opens with the account's first shop as consignee and the pick icon
        // visible. 535.00 is both seed lines at their seed quantities.
        Activity confirm = confirmAll(orderTab());
        assertEquals(Arrays.asList("天河体育中心店", "020-38880001", "广东省 广州市 天河区\n天河路208号"),
                Arrays.asList(text(confirm, R.id.product_consignee_tv), text(confirm, R.id.product_contacts_tv),
                        text(confirm, R.id.product_address_tv)));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.modification_get_list_iv).getVisibility());
        assertEquals("￥535.00", text(confirm, R.id.price_pay_tv));

        // Picks row 1 of the two-shop list; the picker's result replaces the consignee and the
        // address.
        forResult(confirm, R.id.modification_get_list_iv, AddressListActivity.class, picker -> {
            ListView shops = picker.findViewById(R.id.address_list_lv);
            assertEquals(2, shops.getCount());
            shops.performItemClick(row(shops, 1), 1, 1);
        });
        assertEquals("南山科技园店", text(confirm, R.id.product_consignee_tv));
        assertEquals("广东省 深圳市 南山区\n科技园南区深南大道9966号", text(confirm, R.id.product_address_tv));
        ((EditText) confirm.findViewById(R.id.product_transaction_tv)).setText("周末送货");
        pay(confirm);

        // The order carries the picked shop's id and fields plus the typed note, and holds both
        // cart lines as entries. Those lines leave the cart, and the order stays unpaid since no
        // WeChat answer has come. Its bill number and pay type stay in shared preferences for that
        // answer.
        JsonObject order = lastOrder();
        assertEquals("2002", s(order, "fShopID"));
        assertEquals("unpaid", s(order, "fStatus"));
        assertEquals(Arrays.asList("南山科技园店", "0755-86660002", "440000", "440300", "440305", "科技园南区深南大道9966号", "周末送货"),
                Arrays.asList(s(order, "fConsignee"), s(order, "fMobile"), s(order, "fProvince"), s(order, "fCity"),
                        s(order, "fCounty"), s(order, "fAddress"), s(order, "fDescription")));
        assertEquals(2, order.getAsJsonArray("entrys").size());
        assertEquals(0, qty("101") + qty("105"));
        assertEquals(s(order, "fBillNo"), SharePrefUtil.getString(confirm, "wechat_order_no", ""));
        assertEquals("Confirmation", SharePrefUtil.getString(confirm, "Pay_Type", ""));
    }

    @Test
    public void anEditedAddressKeepsItsRegionFromTheWheelThroughALaterEditIntoTheOrder() {
        Activity confirm = confirmAll(orderTab());
        // The editor opens filled from the current shop, with region and street in separate
        // fields.
        forResult(confirm, R.id.modification_address_iv, AddressEditorActivity.class, editor -> {
            assertEquals(Arrays.asList("天河体育中心店", "020-38880001", "广东省 广州市 天河区", "天河路208号"),
                    Arrays.asList(text(editor, R.id.et_shop_mustl_editor), text(editor, R.id.et_image_must_editor),
                            text(editor, R.id.tv_shop_address_editor), text(editor, R.id.et_detailed_address_editor)));
            ((EditText) editor.findViewById(R.id.et_shop_mustl_editor)).setText("陈明");
            ((EditText) editor.findViewById(R.id.et_image_must_editor)).setText("13800000000");
            editor.findViewById(R.id.user_shop_address_rl).performClick();
            Dialog wheel = AppHost.lastDialog();
            ((WheelView) wheel.findViewById(R.id.id_district)).setCurrentItem(2);
            wheel.findViewById(R.id.btn_confirm).performClick();
            assertEquals("北京市 朝阳区", text(editor, R.id.tv_shop_address_editor));
            ((EditText) editor.findViewById(R.id.et_detailed_address_editor)).setText("建国路1号");
            editor.findViewById(R.id.tv_base_right).performClick();
        });
        assertEquals("北京市 朝阳区\n建国路1号", text(confirm, R.id.product_address_tv));
        // A second edit changes only the phone. The region chosen on the wheel must survive it, as
        // the unchanged address and the region codes in the order show.
        forResult(confirm, R.id.modification_address_iv, AddressEditorActivity.class, editor -> {
            ((EditText) editor.findViewById(R.id.et_image_must_editor)).setText("13800000009");
            editor.findViewById(R.id.tv_base_right).performClick();
        });
        assertEquals("北京市 朝阳区\n建国路1号", text(confirm, R.id.product_address_tv));
        pay(confirm);

        JsonObject order = lastOrder();
        // fShopID stays the first shop's, since editing changes the address fields without picking
        // another shop.
        assertEquals(Arrays.asList("2001", "陈明", "13800000009", "110000", "110100", "110105", "建国路1号"),
                Arrays.asList(s(order, "fShopID"), s(order, "fConsignee"), s(order, "fMobile"), s(order, "fProvince"),
                        s(order, "fCity"), s(order, "fCounty"), s(order, "fAddress")));
    }

    @Test
    public void weChatsAnswerMarksTheOrderPaidOrShowsCancelAndError() {
        Activity main = orderTab();
        Activity confirm = confirmAll(main);
        pay(confirm);
        JsonObject order = lastOrder();

        // Code 0 marks the order paid and finishes both the entry screen and the confirmation,
        // leaving main open. order was read before the answer, so this check relies on BackOffice
        // changing that same object in place.
        Activity paid = AppHost.start(WXPayEntryActivity.class, answer(0));
        assertEquals("paid", s(order, "fStatus"));
        assertTrue(paid.isFinishing());
        assertTrue(confirm.isFinishing());
        assertFalse(main.isFinishing());

        // Codes -2 and -1 each finish the entry screen at once and differ only in their toast.
        assertTrue(AppHost.start(WXPayEntryActivity.class, answer(-2)).isFinishing());
        assertEquals("支付已取消", AppHost.lastToast());
        assertTrue(AppHost.start(WXPayEntryActivity.class, answer(-1)).isFinishing());
        assertEquals("支付失败，请重试", AppHost.lastToast());
    }

    @Test
    public void anAddressWithoutItsStreetIsRefusedAtPay() {
        Activity main = orderTab();
        // Blanks the street of every shop before the confirmation opens, so whichever shop it
        // fills in has no street.
        for (JsonElement shop : BackOffice.state().getAsJsonArray("shops")) {
            shop.getAsJsonObject().addProperty("fAddress", "");
        }
        Activity confirm = confirmAll(main);
        // Only the pay button is tapped; the street check comes first, so the toast is the
        // street-required string.
        confirm.findViewById(R.id.immediate_pay_bt).performClick();
        assertEquals(confirm.getString(R.string.address_shop_address_detailed), AppHost.lastToast());
    }

    // ---- helpers ----

    /** Signs in as the seed account and opens the 订货 tab. */
    private static Activity orderTab() {
        Activity main = AppHost.signIn();
        ((ViewGroup) main.findViewById(R.id.ll_bottom)).getChildAt(1).performClick();
        AppHost.settle();
        return main;
    }

    /** The catalogue's row at the position, opened. */
    private static Activity details(Activity main, int position) {
        ListView list = main.findViewById(R.id.order_started_lv);
        // The position doubles as the item id passed to the click listener.
        list.performItemClick(row(list, position), position, position);
        AppHost.settle();
        Activity details = AppHost.next(main);
        assertEquals(ProductDetailsActivity.class, details.getClass());
        return details;
    }

    /** The cart, from the catalogue's title icon. */
    private static Activity cart(Activity main) {
        // The cart icon is the right icon of the catalogue's title bar, so it is looked up inside
        // that title view.
        main.findViewById(R.id.order_title).findViewById(R.id.iv_base_right).performClick();
        AppHost.settle();
        Activity cart = AppHost.next(main);
        assertEquals(ShoppingTrolleyActivity.class, cart.getClass());
        return cart;
    }

    /** Every line of the cart ticked and settled. */
    private static Activity confirmAll(Activity main) {
        Activity cart = cart(main);
        // The select-all row ticks every line before settle, so the confirmation receives all
        // lines.
        cart.findViewById(R.id.product_shopping_rl).performClick();
        cart.findViewById(R.id.settle_accounts_bt).performClick();
        Activity confirm = AppHost.next(cart);
        assertEquals(ConfirmationListActivity.class, confirm.getClass());
        return confirm;
    }

    /** Pay, the confirm dialog, then WeChat in PaymentInfoDialog. */
    private static void pay(Activity confirm) {
        // Three taps in a fixed order: pay opens a confirm dialog, its sure button opens the
        // payment dialog, and that dialog's confirm-pay button sends the request. Each lastDialog
        // call must follow the tap that shows its dialog.
        confirm.findViewById(R.id.immediate_pay_bt).performClick();
        AppHost.lastDialog().findViewById(R.id.app_dialog_sure_btn).performClick();
        AppHost.lastDialog().findViewById(R.id.btn_confirm_pay).performClick();
        AppHost.settle();
    }

    /** Opens the screen the click asks a result of, lets it work, and hands its result back. */
    private static void forResult(Activity from, int click, Class<?> opens, Consumer<Activity> work) {
        from.findViewById(click).performClick();
        // The request is peeked, not taken, before AppHost.next opens the screen. Its intent can
        // then go to receiveResult, which uses it to find the request code the caller asked with.
        ShadowActivity.IntentForResult asked = shadowOf(from).peekNextStartedActivityForResult();
        Activity screen = AppHost.next(from);
        assertEquals(opens, screen.getClass());
        work.accept(screen);
        // The work must finish the screen, as a real return of a result would; its result code and
        // intent are then passed back to the caller.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Settles so the views the result updates are current before the caller reads them.
        AppHost.settle(200);
    }

    /**
     * WeChat's answer to the pay request as WeChat sends it to WXPayEntryActivity: the PayResp's bundle, WeChat's token,
     * and the checksum over content, SDK version and package that IWXAPI.handleIntent checks (the SDK's own routine).
     */
    private static Intent answer(int errCode) {
        PayResp resp = new PayResp();
        // errCode is the only varied field; toBundle writes the response into extras under the
        // SDK's keys.
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        int version = 0x26080100;
        // Content, SDK version and package are the inputs the checksum below is built over.
        // Changing one without building it again makes the answer fail handleIntent's check.
        extras.putString(ConstantsAPI.CONTENT, content);
        extras.putInt(ConstantsAPI.SDK_VERSION, version);
        extras.putString(ConstantsAPI.APP_PACKAGE, pkg);
        extras.putByteArray(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, version, pkg));
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return new Intent().putExtras(extras);
    }

    /** The list's row at the position, scrolled into view. */
    private static View row(ListView list, int position) {
        // setSelection scrolls the position into view and settling lets the list lay out.
        // getChildAt counts only visible children, hence the subtraction: position 24 with first
        // visible 20 is child 4.
        list.setSelection(position);
        AppHost.settle(200);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger drag across the view's middle. */
    private static void drag(View v, float dx, float dy) {
        // All events share one down time. Moves come in ten equal steps 10 ms apart and the up at
        // 120 ms, so a 400 px drag moves 40 px per event.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        AppHost.settle();
    }

    /** Swipes the cart line open and taps its delete button. */
    private static void swipeDelete(ListView lines, int position) {
        ViewGroup row = (ViewGroup) row(lines, position);
        // Touches the row at its vertical middle within the list. x goes from 300 to 100 in 20 px
        // steps, a 200 px leftward swipe that opens the line's hidden buttons.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lines.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int i = 1; i <= 10; i++) {
            lines.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - 20 * i, y, 0));
        }
        lines.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y, 0));
        ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
        AppHost.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String s(JsonObject o, String key) {
        // A missing key makes get return null, so this throws rather than returning a default.
        return o.get(key).getAsString();
    }

    /**
     * Finds the product by fID in the live BackOffice array and returns that same object, so edits
     * to it show on the next fetch.
     */
    private static JsonObject product(String id) {
        for (JsonElement p : BackOffice.state().getAsJsonArray("products")) {
            if (s(p.getAsJsonObject(), "fID").equals(id)) {
                return p.getAsJsonObject();
            }
        }
        // An unknown id fails the test with the id as the message.
        throw new AssertionError(id);
    }

    /** The seed account's cart quantity of the product on the server; 0 when not in the cart. */
    private static int qty(String productId) {
        for (JsonElement e : BackOffice.state().getAsJsonArray("cart")) {
            JsonObject c = e.getAsJsonObject();
            // Only lines of user 1001, the seed account, count; fQty is stored as a string and
            // parsed here.
            if (s(c, "fUser").equals("1001") && s(c, "fProduct").equals(productId)) {
                return Integer.parseInt(s(c, "fQty"));
            }
        }
        return 0;
    }

    private static JsonObject lastOrder() {
        JsonArray orders = BackOffice.state().getAsJsonArray("orders");
        // The newest order is the array's last; with no orders, index -1 throws.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }
}
