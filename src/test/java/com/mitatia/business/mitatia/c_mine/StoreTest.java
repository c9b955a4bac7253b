/*
 * Robolectric tests for 我的门店: routing between the shop list and one shop's details, the status of
 * each row, the application form and its resubmission, the map pin screen, and editing an audited
 * shop. Tests reshape the "shops" array in BackOffice.state() before opening a screen, then check
 * the UI and the stored fields. Screens are reached by signing in, tapping 我的门店 and taking
 * AppHost.next. Robolectric does not run started screens, so their results are handed back with
 * receiveResult, and pickers are built by hand from the started intent. StaffAlbumTest reuses the
 * helpers here, including photos, pick and pull.
 */
package com.mitatia.business.mitatia.c_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltevik.glide.imagepicker.ui.ImageGridActivity;
import com.meltevik.ht.utils.location.LocationReceiver;
import com.meltevik.ht.view.wheel.WheelView;
import com.mitatia.business.AppHost;
import com.mitatia.business.R;
import com.mitatia.business.mitatia.c_amap.PositionAMapActivity;
import com.mitatia.business.mitatia.c_mine.activity.StoresInfoActivity;
import com.mitatia.business.mitatia.c_mine.activity.UserInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.BackOffice;

/** 个人中心 → 我的门店: routing, store list, application form, map pin, audited store. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void myStoreOpensTheOneAuditedShopElseTheList() {
        Activity main = mine();
        // The seed account has five shops, so 我的门店 opens the list.
        assertEquals(5, ((AbsListView) myStore(main).findViewById(R.id.list_store_lv)).getAdapter().getCount());
        // The audited shop is kept before the removals, so it can be added back on its own later.
        JsonObject audited = shop("天河体育中心店");
        keepShops("2004");
        // With only shop 2004 left, the list still opens, with one row.
        assertEquals(1, ((AbsListView) myStore(main).findViewById(R.id.list_store_lv)).getAdapter().getCount());
        // With no shops, the empty-state text replaces the list.
        keepShops();
        Activity list = myStore(main);
        assertEquals(View.VISIBLE, list.findViewById(R.id.store_tv).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.list_store_lv).getVisibility());
        BackOffice.state().getAsJsonArray("shops").add(audited);
        // With the audited shop alone, 我的门店 opens its details directly. Region and street are
        // split by a newline.
        assertEquals("天河体育中心店|020-38880001|广东省 广州市 天河区\n天河路208号", details(myStore(main)));
    }

    @Test
    public void storeListShowsEachStatusAndRoutesItsRow() {
        Activity list = myStore(mine());
        AbsListView lv = list.findViewById(R.id.list_store_lv);
        assertEquals(Arrays.asList("天河体育中心店", "广东省 广州市 天河区 天河路208号"), AppHost.texts(row(lv, 0)));
        // Expected badges by row: two audited, one in audit, two not passed.
        int[] badges = {R.mipmap.mine_audited, R.mipmap.mine_audited, R.mipmap.mine_in_auditing, R.mipmap.mine_not_pass,
                R.mipmap.mine_not_pass};
        for (int i = 0; i < badges.length; i++) {
            assertEquals(badges[i], shown(row(lv, i).findViewById(R.id.to_examine_state_iv)));
        }
        assertTrue(shown(row(lv, 0).findViewById(R.id.store_photos_iv)).toString().endsWith("/pics/shop-2001.png"));

        // A shop under review only toasts and opens nothing, so AppHost.next answers null.
        tap(lv, 2);
        assertEquals(list.getString(R.string.shop_under_review), AppHost.lastToast());
        assertNull(AppHost.next(list));
        // A rejected shop reopens the application form filled with its data. An audited shop opens
        // StoresInfoActivity.
        tap(lv, 3);
        Activity form = AppHost.next(list);
        assertEquals(UserInformationActivity.class, form.getClass());
        assertEquals("福田中心店", text(form, R.id.et_shop_mustl));
        tap(lv, 0);
        assertEquals(StoresInfoActivity.class, AppHost.next(list).getClass());
    }

    @Test
    public void applicationRefusesWhatIsMissingThenListsTheShopUnderReview() throws Exception {
        Activity main = mine();
        Activity list = myStore(main);
        tap(list.findViewById(R.id.list_store_lv), 3); // a rejected shop's form, left again: its photos don't carry over
        AppHost.next(list).findViewById(R.id.iv_base_back).performClick();
        list.findViewById(R.id.iv_base_right).performClick();
        Activity form = AppHost.next(list);

        // Each submit names the first missing item, in this order: number, address, ID photos, map
        // pin.
        submit(form);
        assertEquals(form.getString(R.string.loging_number_prompt), AppHost.lastToast());
        type(form, R.id.et_image_mustl, "020-87654321");
        type(form, R.id.et_id_mustl, "44010619900101123X");
        type(form, R.id.et_shop_mustl, "珠江新城店");
        submit(form);
        assertEquals(form.getString(R.string.login_not_address_name), AppHost.lastToast());
        form.findViewById(R.id.user_shop_address_ll).performClick();
        // Wheel indices (4, 0, 2) give 广东省 广州市 天河区.
        region(4, 0, 2);
        assertEquals("广东省 广州市 天河区", text(form, R.id.tv_shop_address));
        type(form, R.id.et_detailed_address, "花城大道85号");
        submit(form);
        assertEquals(form.getString(R.string.please_upload_id_card_photos), AppHost.lastToast());

        List<File> photos = photos(4);
        int[] pictures = {R.id.iv_just, R.id.iv_back, R.id.iv_business_license, R.id.iv_shop_door};
        for (int i = 0; i < pictures.length; i++) {
            // Each picture slot is tapped and given picker cell i, so the four slots get four
            // different photos.
            form.findViewById(pictures[i]).performClick();
            pick(form, i);
        }
        submit(form);
        assertEquals(form.getString(R.string.user_label_map), AppHost.lastToast());
        pin(form, "23.1190,113.3210", "广东省广州市天河区花城大道85号");
        type(form, R.id.shop_remarks, "周末营业");
        submit(form);
        assertEquals("提交成功，请等待审核", AppHost.lastToast());
        assertTrue(form.isFinishing());

        JsonObject shop = shop("珠江新城店");
        // fCounty 440106 comes from the chosen district. Address, latitude and longitude come from
        // the pin, not from the typed street.
        assertEquals("submit|020-87654321|44010619900101123X|440106|广东省广州市天河区花城大道85号|23.1190|113.3210|周末营业",
                String.join("|", s(shop, "fStatus"), s(shop, "fTelephone"), s(shop, "fIDCard"), s(shop, "fCounty"), s(shop, "fAddress"),
                        s(shop, "fLatitude"), s(shop, "fLongitude"), s(shop, "fDescription")));
        String[] sent = {s(shop, "fIDCardFront"), s(shop, "fIDCardBack"), s(shop, "fLicencePic"),
                shop.getAsJsonArray("fShopPic").get(0).getAsJsonObject().get("fServerFile").getAsString()};
        // Sets are compared because the order of slots and uploads is not checked. Each photo's
        // content is unique, so four equal sets mean four distinct files were uploaded.
        Set<String> picked = new HashSet<>(), uploaded = new HashSet<>();
        for (int i = 0; i < sent.length; i++) {
            picked.add(new String(Files.readAllBytes(photos.get(i).toPath())));
            uploaded.add(new String(new URL(sent[i]).openStream().readAllBytes()));
        }
        assertEquals(picked, uploaded);

        AbsListView lv = myStore(main).findViewById(R.id.list_store_lv);
        // The new shop is listed sixth, with the in-audit badge.
        assertEquals(6, lv.getAdapter().getCount());
        assertEquals("珠江新城店", AppHost.texts(row(lv, 5)).get(0));
        assertEquals(R.mipmap.mine_in_auditing, shown(row(lv, 5).findViewById(R.id.to_examine_state_iv)));
    }

    @Test
    public void mapPinLocatesAndReturnsTheChosenPoint() {
        // Location permissions are granted before the start, so the permission callback creates
        // the location manager checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        PositionAMapActivity map = AppHost.start(PositionAMapActivity.class, new Intent());
        assertNotNull(ReflectionHelpers.getField(map, "mBDLocationManager")); // the permission's callback started location

        // The map loaded and a fix came, as AMap reports them: the map centres on the fix.
        map.onMapLoaded();
        ((LocationReceiver) map).receiveLocation(113.3224, 23.1372);
        // receiveLocation takes longitude first. After the settle, the camera target must match
        // the fix within 1e-4 degrees.
        AppHost.settle(2500);
        com.amap.api.maps2d.AMap amap = ReflectionHelpers.getField(map, "mAMap");
        assertEquals(23.1372, amap.getCameraPosition().target.latitude, 1e-4);
        assertEquals(113.3224, amap.getCameraPosition().target.longitude, 1e-4);

        // "Choose" asks AMap for the centre's address; AMap's answer, handed back as AMap does, is returned.
        map.findViewById(R.id.ll_choose).performClick();
        // The long settle lets AMap's reverse geocode attempt run and fail.
        AppHost.settle(4000);
        assertEquals(map.getString(R.string.map_address_failed), AppHost.lastToast()); // offline: AMap's search fails
        assertFalse(map.isFinishing());
        // Handing a result with code 1000 finishes the screen. It returns "lat,lon" in coordinates
        // and the formatted address in coorAddress.
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("广东省广州市天河区天河路208号");
        map.onRegeocodeSearched(new RegeocodeResult(new RegeocodeQuery(new LatLonPoint(23.1372, 113.3224), 200, GeocodeSearch.GPS),
                address), 1000);
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("23.1372,113.3224|广东省广州市天河区天河路208号", result.getStringExtra("coordinates") + "|" + result.getStringExtra("coorAddress"));
    }

    @Test
    public void auditedStoreShowsItsDetailsAndTakesANewDoorPhotoPhoneAndAddress() throws Exception {
        Activity main = mine();
        keepShops("2001");
        Activity store = myStore(main);
        assertEquals("天河体育中心店|020-38880001|广东省 广州市 天河区\n天河路208号", details(store));
        // The head picture is the shop's stored picture.
        assertTrue(shown(store.findViewById(R.id.mine_store_head_iv)).toString().endsWith("/pics/shop-2001.png"));

        photos(1);
        store.findViewById(R.id.mine_store_head_iv).performClick();
        // One picked photo replaces the door picture. The stored fShopPic then points at an
        // /upload/ address.
        pick(store, 0);
        assertEquals(store.getString(R.string.mine_modify_avatar_success), AppHost.lastToast());
        assertTrue(s(shop("天河体育中心店"), "fShopPic").contains("/upload/"));

        // mine_gender_tv is the phone row on this screen, as details reads it second.
        store.findViewById(R.id.mine_gender_tv).performClick();
        Activity modify = AppHost.next(store);
        type(modify, R.id.et_id_modify, "020-38889999");
        save(modify, store);
        store.findViewById(R.id.mine_store_address_tv).performClick();
        modify = AppHost.next(store);
        modify.findViewById(R.id.user_modify_address_ll).performClick();
        // Wheel indices (4, 1, 2) give 广东省 深圳市 南山区, stored as 440000, 440300 and 440305.
        region(4, 1, 2);
        type(modify, R.id.et_address_modify, "深南大道9966号");
        save(modify, store);
        assertEquals("天河体育中心店|020-38889999|广东省 深圳市 南山区\n深南大道9966号", details(store));
        JsonObject shop = shop("天河体育中心店");
        assertEquals("020-38889999|440000|440300|440305|深南大道9966号", String.join("|", s(shop, "fTelephone"),
                s(shop, "fProvince"), s(shop, "fCity"), s(shop, "fCounty"), s(shop, "fAddress")));
    }

    @Test
    public void aShopPictureGivenAsAPlainAddressOrEmptyStillOpensTheShop() {
        Activity main = mine();
        JsonObject audited = shop("天河体育中心店");
        // fShopPic normally holds a JSON array of objects with fServerFile. Here it is replaced by
        // that file's plain address, and the other shop's by "".
        audited.addProperty("fShopPic", new JsonParser().parse(s(audited, "fShopPic")).getAsJsonArray().get(0)
                .getAsJsonObject().get("fServerFile").getAsString());
        shop("福田中心店").addProperty("fShopPic", "");
        Activity list = myStore(main);
        tap(list.findViewById(R.id.list_store_lv), 0);
        Activity store = AppHost.next(list);
        assertEquals("天河体育中心店|020-38880001|广东省 广州市 天河区\n天河路208号", details(store));
        assertTrue(shown(store.findViewById(R.id.mine_store_head_iv)).toString().endsWith("/pics/shop-2001.png"));
        // The rejected shop with an empty picture must still open its form.
        tap(list.findViewById(R.id.list_store_lv), 3);
        assertEquals("福田中心店", text(AppHost.next(list), R.id.et_shop_mustl));
    }

    @Test
    public void resubmittingARejectedShopSendsItsFieldsAndTheNewPin() {
        Activity list = myStore(mine());
        tap(list.findViewById(R.id.list_store_lv), 3);
        Activity form = AppHost.next(list);
        type(form, R.id.et_shop_mustl, "福田中心二店");
        // A resubmission is refused until a new pin is given, even with every other field already
        // filled.
        submit(form);
        assertEquals(form.getString(R.string.user_label_map), AppHost.lastToast());
        pin(form, "22.5401,114.0600", "福华三路100号");
        submit(form);
        assertEquals("提交成功，请等待审核", AppHost.lastToast());

        JsonObject shop = shop("福田中心二店");
        // The shop keeps id 2004 and its district, takes the new pin, and keeps its old picture,
        // as the JSON tail shows.
        assertEquals("2004|submit|440304|福华三路100号|22.5401|114.0600", String.join("|", s(shop, "fID"), s(shop, "fStatus"),
                s(shop, "fCounty"), s(shop, "fAddress"), s(shop, "fLatitude"), s(shop, "fLongitude")));
        assertTrue(s(shop, "fShopPic").endsWith("/pics/shop-2004.png\"}]"));
    }

    @Test
    public void changingOnlyTheStreetKeepsTheRegion() {
        Activity main = mine();
        keepShops("2001");
        Activity store = myStore(main);
        store.findViewById(R.id.mine_store_address_tv).performClick();
        Activity modify = AppHost.next(store);
        // The modify screen starts with the current region. Only the street changes, so fCounty
        // stays 440106.
        assertEquals("广东省 广州市 天河区", text(modify, R.id.tv_shop_modify_address));
        type(modify, R.id.et_address_modify, "天河路228号");
        save(modify, store);
        assertEquals("天河体育中心店|020-38880001|广东省 广州市 天河区\n天河路228号", details(store));
        assertEquals("440106|天河路228号", s(shop("天河体育中心店"), "fCounty") + "|" + s(shop("天河体育中心店"), "fAddress"));
    }

    // ---- helpers ----

    /** Signed in as the seed account, on the 个人中心 tab. */
    static Activity mine() {
        // Like ProfileTest.mineTab, but without settling, and it answers MainActivity, not the
        // tab's view.
        Activity main = AppHost.signIn();
        ViewGroup bottom = main.findViewById(R.id.ll_bottom);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (AppHost.texts(bottom.getChildAt(i)).contains("个人中心")) {
                bottom.getChildAt(i).performClick();
            }
        }
        return main;
    }

    /** Taps 我的门店 and answers the screen it opens. */
    static Activity myStore(Activity main) {
        main.findViewById(R.id.mine_user_store_rl).performClick();
        AppHost.settle();
        return AppHost.next(main);
    }

    /** The back office keeps only these of the seed account's shops. */
    static void keepShops(String... ids) {
        JsonArray shops = BackOffice.state().getAsJsonArray("shops");
        // Walking backwards keeps the indexes still to visit valid while entries are removed.
        // Calling it with no ids empties the array.
        for (int i = shops.size() - 1; i >= 0; i--) {
            if (!Arrays.asList(ids).contains(s(shops.get(i).getAsJsonObject(), "fID"))) {
                shops.remove(i);
            }
        }
    }

    static JsonObject shop(String name) {
        for (JsonElement e : BackOffice.state().getAsJsonArray("shops")) {
            if (s(e.getAsJsonObject(), "fName").equals(name)) {
                return e.getAsJsonObject();
            }
        }
        // A missing shop fails the test at once with its name.
        throw new AssertionError("no shop " + name);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The store details screen's name, phone and region with address. */
    static String details(Activity store) {
        return text(store, R.id.mine_nickname_tv) + "|" + text(store, R.id.mine_gender_tv) + "|" + text(store, R.id.mine_store_address_tv);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void submit(Activity form) {
        form.findViewById(R.id.tv_base_right).performClick();
        AppHost.settle();
    }

    /** Saves on ModifyStoreNameActivity, which closes once the server took it, and hands its result back. */
    static void save(Activity modify, Activity store) {
        // The modify screen must close after saving, and its result is handed back so the store
        // screen refreshes.
        submit(modify);
        assertTrue(modify.isFinishing());
        answer(store, modify);
    }

    /** Hands the finished screen's result back to the screen that asked for it, as Android would. */
    static void answer(Activity caller, Activity done) {
        // The finished screen's own start intent stands in as the request, together with its
        // result code and data.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppHost.settle();
    }

    /** Row i of a list as the adapter draws it. */
    static View row(AbsListView lv, int i) {
        // getView with no convertView inflates a fresh row bound to item i. It is not one of the
        // list's attached children.
        return lv.getAdapter().getView(i, null, lv);
    }

    static void tap(AbsListView lv, int i) {
        // The position and the id are both i.
        lv.performItemClick(row(lv, i), i, i);
        AppHost.settle(300);
    }

    /** What Glide was asked to show in the view: a picture's address or a resource id. */
    static Object shown(View v) {
        // The model is an address for photos or an Integer resource id for badges. The settle lets
        // Glide's request be set first.
        AppHost.settle(200);
        return ReflectionHelpers.getField(v.getTag(), "model");
    }

    /** Turns the region dialog's wheels (province, city, district) and confirms. */
    static void region(int province, int city, int district) {
        // The wheels are set by zero-based index and then confirmed. The region dialog must be the
        // last dialog shown.
        Dialog d = AppHost.lastDialog();
        ((WheelView) d.findViewById(R.id.id_province)).setCurrentItem(province);
        ((WheelView) d.findViewById(R.id.id_city)).setCurrentItem(city);
        ((WheelView) d.findViewById(R.id.id_district)).setCurrentItem(district);
        d.findViewById(R.id.btn_confirm).performClick();
    }

    /** The map pin, handed back as PositionAMapActivity returns it. */
    static void pin(Activity form, String coordinates, String address) {
        form.findViewById(R.id.et_detailed_iv).performClick();
        Intent asked = shadowOf(form).getNextStartedActivity();
        // The pin row must start PositionAMapActivity. Its result is faked in the form that screen
        // returns.
        assertEquals(PositionAMapActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("coordinates", coordinates).putExtra("coorAddress", address));
    }

    /** n photos in the media store, each a file of its own bytes; camera permission granted, storage mounted. */
    static List<File> photos(int n) throws Exception {
        // The camera grant and mounted storage are set here, so a tap on a picture slot reaches
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "x.jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File f = new File(c.getString(0));
                f.getParentFile().mkdirs();
                // Each file holds its index and System.nanoTime(), so no two photos share bytes.
                Files.write(f.toPath(), ("photo " + i + " " + System.nanoTime()).getBytes());
                files.add(f);
            }
        }
        return files;
    }

    /** In the picker the screen opened: ticks the cells, taps done, hands the result back. */
    static void pick(Activity from, int... cells) {
        // The settle lets the tap start the picker, whose intent is then taken.
        AppHost.settle(300);
        Intent asked = shadowOf(from).getNextStartedActivity();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, asked).setup().get();
        GridView grid = picker.findViewById(R.id.ip_grid);
        // populateItems creates the grid's children, so getChildAt(i) returns a cell.
        shadowOf(grid).populateItems();
        for (int i : cells) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        picker.findViewById(R.id.ip_done).performClick();
        // The picker's own result code and data go back to the screen that opened it.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppHost.settle();
    }

    /** A finger pulls the content down (dy > 0: refresh) or up (dy < 0: load more) and lets go. */
    static void pull(View layout, int dy) {
        // Every event carries the same time t. The finger starts at y 300 and moves in four equal
        // steps: dy -400 gives 200, 100, 0, -100, then lifts at -100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        AppHost.settle();
    }
}
