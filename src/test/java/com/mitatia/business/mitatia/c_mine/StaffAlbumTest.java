/*
 * Tests of the audited shop's staff list and album. open reaches them through StoreTest's helpers
 * after trimming the shops to 2001. The staff test toggles rights, adds a member after a refused
 * short password, and checks that each account then signs in or is refused. The album tests
 * paging, the nine-picture limit on adding, and deleting in the detail screen. After a delete, the
 * grid reloads from the result the back key returns. The other helpers read picture ids from the
 * grid's adapter or from the server's "album" array, so screen and server can be compared.
 */
package com.mitatia.business.mitatia.c_mine;

import static com.mitatia.business.mitatia.c_mine.StoreTest.answer;
import static com.mitatia.business.mitatia.c_mine.StoreTest.pull;
import static com.mitatia.business.mitatia.c_mine.StoreTest.row;
import static com.mitatia.business.mitatia.c_mine.StoreTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitatia.business.AppHost;
import com.mitatia.business.R;
import com.mitatia.business.main.MainActivity;
import com.mitatia.business.mitatia.c_mine.activity.WallImageDetailActivity;
import com.mitatia.business.mitatia.c_mine.bean.StorePictureBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.BackOffice;

/** The audited store's staff (EmployeesListActivity) and album (StorePictureActivity). */
@RunWith(RobolectricTestRunner.class)
public class StaffAlbumTest {

    @Test
    public void staffAreDisabledEnabledAndAddedAndLogInAccordingly() {
        Activity staff = open(R.id.mine_employee_rl);
        AbsListView lv = staff.findViewById(R.id.employees_auction_lv);
        // Each row reads name, nickname and its action label. An active member shows 禁用, the
        // action that is offered.
        assertEquals(Arrays.asList("王磊", "小王", "禁用"), AppHost.texts(row(lv, 0)));
        assertEquals(Arrays.asList("赵丽", "小赵", "启用"), AppHost.texts(row(lv, 1)));
        row(lv, 0).findViewById(R.id.handle_employee_rights_tv).performClick();
        AppHost.settle();
        row(lv, 1).findViewById(R.id.handle_employee_rights_tv).performClick();
        AppHost.settle();
        // After both taps the labels are swapped, showing each member's state was flipped.
        assertEquals(Arrays.asList("启用", "禁用"), Arrays.asList(AppHost.texts(row(lv, 0)).get(2), AppHost.texts(row(lv, 1)).get(2)));

        staff.findViewById(R.id.iv_base_right).performClick();
        Activity add = AppHost.next(staff);
        type(add, R.id.employ_name_et, "周强");
        type(add, R.id.employ_phone_et, "13800000009");
        // The password "abc12" has five characters and is refused with loging_entered_contains.
        // "abc123" is then accepted and the screen finishes.
        type(add, R.id.employ_verify_password_bt, "abc12");
        add.findViewById(R.id.btn_sure).performClick();
        AppHost.settle();
        assertEquals(add.getString(R.string.loging_entered_contains), AppHost.lastToast());
        type(add, R.id.employ_verify_password_bt, "abc123");
        add.findViewById(R.id.btn_sure).performClick();
        AppHost.settle();
        assertTrue(add.isFinishing());
        // The add screen's result is handed back, so the list reloads with the new member as row
        // 2.
        answer(staff, add);
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("周强", AppHost.texts(row(lv, 2)).get(0));

        // The test expects the first staff number to be refused with the authority toast, and the
        // second and the new number to reach MainActivity.
        assertNull(AppHost.signIn("13800000002", "abc123"));
        assertEquals(staff.getString(R.string.login_success_authority), AppHost.lastToast());
        assertEquals(MainActivity.class, AppHost.signIn("13800000003", "abc123").getClass());
        assertEquals(MainActivity.class, AppHost.signIn("13800000009", "abc123").getClass());
    }

    @Test
    public void albumLoadsMoreAddsUpToNineAndLacksTheDeletedAfterTheBackKey() throws Exception {
        Activity album = open(R.id.mine_storealbum_rl);
        AbsListView grid = album.findViewById(R.id.gride_refresh_grideview);
        // The first page holds ten pictures, from 9312 down to 9303.
        assertEquals(Arrays.asList("9312", "9303"), Arrays.asList(ids(grid.getAdapter()).get(0), ids(grid.getAdapter()).get(9)));
        grid.setSelection(9);
        AppHost.settle(300);
        // With the last row selected, an upward pull loads the next page: 12 pictures, ending at
        // 9301.
        pull(album.findViewById(R.id.gride_layout_refresh_view), -400);
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("9301", ids(grid.getAdapter()).get(11));

        StoreTest.photos(10);
        album.findViewById(R.id.iv_base_right).performClick();
        // Ten cells are ticked. The picker refuses the tenth with a toast, so nine are added: 12 +
        // 9 = 21 on screen and on the server.
        StoreTest.pick(album, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("最多选择9张图片", AppHost.lastToast());
        assertEquals(21, grid.getAdapter().getCount());
        assertEquals(21, album("2001").size());

        // Tapping cell 1 starts the detail screen. Its intent is captured and passed through a
        // parcel, as a real start would.
        grid.performItemClick(row(grid, 1), 1, 1);
        Intent asked = shadowOf(album).getNextStartedActivity();
        Activity detail = AppHost.start(WallImageDetailActivity.class, parcelled(asked));
        ViewPager pager = detail.findViewById(R.id.viewPager_img);
        List<String> left = ids(grid.getAdapter());
        // left mirrors the album after each delete. The first delete removes the tapped picture at
        // index 1.
        String first = left.remove(1);
        detail.findViewById(R.id.iv_del).performClick();
        AppHost.settle();
        // The pager's current index is read after the first delete, and it indexes the list that
        // already lacks the first id.
        String second = left.remove(pager.getCurrentItem()); // deleting again deletes the picture then shown
        detail.findViewById(R.id.iv_del).performClick();
        AppHost.settle();
        // The server must hold exactly the 19 pictures left, in any order.
        assertEquals(new HashSet<>(left), new HashSet<>(album("2001")));
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // The back key's result code goes back with no data, and the album reloads its first page
        // of ten without either deleted id.
        shadowOf(album).receiveResult(asked, shadowOf(detail).getResultCode(), null);
        AppHost.settle();
        assertEquals(10, grid.getAdapter().getCount());
        assertTrue(Collections.disjoint(Arrays.asList(first, second), ids(grid.getAdapter())));
    }

    @Test
    public void staffListRefreshesAndLoadsMorePages() {
        Activity staff = open(R.id.mine_employee_rl);
        AbsListView lv = staff.findViewById(R.id.employees_auction_lv);
        for (int i = 10; i < 21; i++) {
            // Eleven deep copies of users[2] named 店员10 to 店员20 are added. Each copy is a separate
            // object, so renaming one leaves the others unchanged.
            JsonObject e = BackOffice.state().getAsJsonArray("users").get(2).getAsJsonObject().deepCopy();
            e.addProperty("fName", "店员" + i);
            BackOffice.state().getAsJsonArray("users").add(e);
        }
        // A downward pull refreshes to one page of ten. Loading more after selecting row 9 brings
        // the total to 13, with 店员20 last.
        pull(staff.findViewById(R.id.employees_auction_view), 400);
        assertEquals(10, lv.getAdapter().getCount());
        lv.setSelection(9);
        AppHost.settle(300);
        pull(staff.findViewById(R.id.employees_auction_view), -400);
        assertEquals(13, lv.getAdapter().getCount());
        assertEquals("店员20", AppHost.texts(row(lv, 12)).get(0));
    }

    // ---- helpers ----

    /** Signed in, only the audited shop 2001 kept, its details open: taps the row, answers the screen it opens. */
    static Activity open(int rowId) {
        Activity main = StoreTest.mine();
        StoreTest.keepShops("2001");
        Activity store = StoreTest.myStore(main);
        store.findViewById(rowId).performClick();
        AppHost.settle();
        return AppHost.next(store);
    }

    /** The intent as the started screen gets it: through a parcel, as Android passes it. */
    static Intent parcelled(Intent intent) {
        // The intent is written to a parcel and read back. setDataPosition(0) rewinds the parcel
        // before reading, and recycle returns it to the pool.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    static List<String> ids(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item must be a StorePictureBean, otherwise the cast throws.
            out.add(((StorePictureBean) adapter.getItem(i)).getfID());
        }
        return out;
    }

    /** The ids of the shop's pictures on the server. */
    static List<String> album(String shop) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : BackOffice.state().getAsJsonArray("album")) {
            // StoreTest.s returns "" for a missing key, so entries without fShop are skipped
            // rather than throwing.
            if (StoreTest.s(e.getAsJsonObject(), "fShop").equals(shop)) {
                out.add(StoreTest.s(e.getAsJsonObject(), "fID"));
            }
        }
        return out;
    }
}
