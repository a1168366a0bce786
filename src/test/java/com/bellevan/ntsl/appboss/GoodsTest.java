/*
 * Drives the goods screens through Robolectric for the boss, salesman and seller logins. Each test
 * seeds or reads goods records in standIn.goods and logs in with loginAs. It walks menus and rows
 * through AppTestBase helpers, then checks what the screen shows or the record the app submitted,
 * found again by owner guid and name. Paging tests rely on a first page of 50 rows and a total of
 * 62 once 60 extra goods join seller 4's two seeded ones. The helpers here turn adapter contents
 * into name lists, so rows are found by name rather than by position.
 */
package com.bellevan.ntsl.appboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellevan.ntsl.uidlg.DlgAddGoods;
import com.bellevan.ntsl.uidlg.DlgGoodsList;
import com.bellevan.ntsl.uifm.boosman.UiFmBossAddGoods;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsInfo;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsListChecked;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsListNotCheck;
import com.bellevan.ntsl.uifm.boosman.UiFmBossMain;
import com.bellevan.ntsl.uifm.salesman.UiFmMainSalesman;
import com.bellevan.ntsl.uifm.salesman.UiFmSellerList;
import com.bellevan.ntsl.uifm.salesman.UiFmSellerListNotCheckgoods;
import com.bellevan.ntsl.uifm.sellerman.UiFmMainSellerman;
import com.bellevan.ntsl.uifm.sellerman.UiFmSellerGoodsListChecked;
import com.bellevan.ntsl.uifm.sellerman.UiFmSellerGoodsListNotCheck;
import com.peldabex.manger.goodsInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Jobs 12 to 15, 17 (goods) and 18, 19: goods lists, add, detail, filter. */
public class GoodsTest extends AppTestBase {

    /** More goods for one owner, sent at 1 x 1.0 each. */
    private void addGoods(String guid, int state, int count) throws Exception {
        // Each record gets gindex 100 + i and name "货" + i, so a count of 3 gives gindex 100, 101
        // and 102 and names "货0" to "货2". Number 1 is sent at price 1 with the given audit state;
        // the tests use state 2 for checked lists and state 1 for lists being checked.
        for (int i = 0; i < count; i++) {
            standIn.goods.add(new JSONObject().put("guid", guid).put("gindex", 100 + i).put("gname", "货" + i)
                    .put("gnumber", 1).put("gweight", 0).put("gprice", 1).put("gtime", "20261101080000")
                    .put("gbuyin", 0).put("gauditstate", state).put("gauditreson", "").put("gOperId", "2")
                    .put("goperator", "王老板").put("hide", 0).put("freightPrice", 0));
        }
    }

    /**
     * Returns the first record in standIn.goods whose owner guid and name both match, or null when
     * none does; the delete and failed-submit tests rely on that null.
     */
    private JSONObject goods(String guid, String name) throws Exception {
        for (JSONObject g : standIn.goods) {
            if (g.getString("guid").equals(guid) && g.getString("gname").equals(name)) {
                return g;
            }
        }
        return null;
    }

    /**
     * Casts every adapter item to goodsInfo, so this works only on goods lists and keeps the
     * adapter's order; the seller grid is read through rowText instead.
     */
    private List<String> names(AbsListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((goodsInfo) list.getAdapter().getItem(i)).getGname());
        }
        return names;
    }

    /**
     * Zero-based position of the first row with this name, or -1 when the list lacks it.
     */
    private int row(AbsListView list, String name) {
        return names(list).indexOf(name);
    }

    /** Opens a row's look / edit / delete item and waits for the detail screen. */
    private void openGoods(ListView list, String name, int menuItem) {
        tapRow(list, row(list, name));
        menu(menuItem);
        waitForScreen(UiFmBossGoodsInfo.class);
    }

    /**
     * Waits for the seller list screen, then for its grid to hold the given number of rows;
     * callers here pass 3.
     */
    private AbsListView sellerGrid(int rows) {
        waitForScreen(UiFmSellerList.class);
        return waitForList(R.id.seller_listview, rows);
    }

    /**
     * Compares the item_name text of each grid row and returns -1 when no seller has that
     * nickname.
     */
    private int sellerRow(AbsListView grid, String nickname) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (rowText(grid, i, R.id.item_name).equals(nickname)) {
                return i;
            }
        }
        return -1;
    }

    /** As the boss: the seller list, then 张卖家's checked goods. */
    private ListView openBossCheckedGoods(int rows) {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.boss_sellerman_list);
        AbsListView grid = sellerGrid(3);
        tapRow(grid, sellerRow(grid, "张卖家"));
        waitForScreen(UiFmBossGoodsListChecked.class);
        return waitForList(R.id.boos_check_goodslist, rows);
    }

    @Test
    public void bossOpensASellersCheckedGoodsWithTotalsAndPages() throws Exception {
        // Sixty extra checked goods for seller 4 push the list past its first page.
        addGoods("4", 2, 60);
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.boss_sellerman_list);
        AbsListView grid = sellerGrid(3);
        int zhang = sellerRow(grid, "张卖家");
        // The seller's grid cell shows its counts, and its mainbg marker is visible while the
        // other seller's marker is GONE.
        assertEquals("3", rowText(grid, zhang, R.id.item_number));
        assertEquals("1", rowText(grid, zhang, R.id.item_noprice));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(zhang, null, grid).findViewById(R.id.mainbg).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(sellerRow(grid, "赵卖家"), null, grid)
                .findViewById(R.id.mainbg).getVisibility());

        tapRow(grid, zhang);
        waitForScreen(UiFmBossGoodsListChecked.class);
        // Only 50 of the 62 checked goods load at first.
        ListView list = waitForList(R.id.boos_check_goodslist, 50);
        assertEquals("张卖家的已审核货物", text(R.id.list_title));
        // Totals are compared as exact formatted strings with two decimals.
        assertEquals("一36.00", text(R.id.boos_checkedgoods_total_momeny));
        assertEquals("收货:131.00", text(R.id.salesman_checkedgoods_buyin_momeny));
        assertEquals("派货:95.00", text(R.id.salesman_checkedgoods_buyout_momeny));
        // row is zero-based, so the +1 checks that the named goods sits in the second row.
        assertEquals(2, row(list, "梨") + 1);

        // Scrolling to the end loads the second page: 2 seeded rows plus 60 added rows makes 62.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 62);
        // With every row loaded, another scroll must send no request, so the /api.do hit count
        // stays the same.
        int requests = standIn.hits("/api.do");
        scrollToEnd(list);
        assertEquals(requests, standIn.hits("/api.do"));
        assertEquals(62, list.getAdapter().getCount());

        // The list's own menu also leads to the add screen.
        click(R.id.goodslist_menu);
        menu(R.id.action_add);
        waitForScreen(UiFmBossAddGoods.class);
    }

    @Test
    public void approvalListHoldsEveryGoodsBeingCheckedHiddenOnesToo() {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.boss_notcheck_goodslist);
        waitForScreen(UiFmBossGoodsListNotCheck.class);
        // The boss's list of goods being checked holds four rows, including the hidden one.
        ListView list = waitForList(R.id.salesman_notcheck_goodslist, 4);
        assertTrue(names(list).containsAll(List.of("香蕉", "西瓜", "橙子", "白菜")));
        int hidden = row(list, "橙子");
        // The hidden goods is still listed for the boss, with its mainbg marker shown.
        assertEquals(View.VISIBLE, list.getAdapter().getView(hidden, null, list).findViewById(R.id.mainbg).getVisibility());
        // A goods with no price shows the privce_wait text where its price would be.
        assertEquals(activity.getString(R.string.privce_wait), rowText(list, row(list, "西瓜"), R.id.item_price));
    }

    @Test
    public void addGoodsWorksOutWeightAndMoneyAndSubmits() throws Exception {
        openBossCheckedGoods(2);
        click(R.id.goodslist_menu);
        menu(R.id.action_add);
        waitForScreen(UiFmBossAddGoods.class);

        // send mode: money = number x price; no price offers only "wait"
        type(R.id.boos_goodsinfo_number, "3");
        // With a number typed but no price, only the wait button is offered.
        assertEquals(View.VISIBLE, view(R.id.boos_goodsinfo_btn_wait).getVisibility());
        type(R.id.boos_goodsinfo_price, "1.5");
        // Money is 3 x 1.5 = 4.5; once a price exists, the add button shows and wait hides.
        assertEquals("4.5", text(R.id.boos_goodsinfo_money));
        assertEquals(View.VISIBLE, view(R.id.boos_goodsinfo_btn_add).getVisibility());
        assertEquals(View.GONE, view(R.id.boos_goodsinfo_btn_wait).getVisibility());

        // receive mode: weight = number x 31 + sub weight, money = weight x price
        click(R.id.boos_goodsinfo_recvgoods);
        // Receive mode traced: weight is 2 x 31 + 3.5 = 65.5, and money is 65.5 x 2 = 131.0.
        type(R.id.boos_goodsinfo_number, "2");
        // A lone "." typed on the way to "3.5" must not spoil the sums checked below.
        type(R.id.boos_goodsinfo_subweight, ".");
        type(R.id.boos_goodsinfo_subweight, "3.5");
        type(R.id.boos_goodsinfo_price, "2");
        assertEquals("65.5", text(R.id.boos_goodsinfo_weight));
        assertEquals("131.0", text(R.id.boos_goodsinfo_money));

        // Submitting with no name is refused by a toast that names the missing field.
        click(R.id.boos_goodsinfo_btn_add);
        assertEquals("请输入" + activity.getString(R.string.boos_goodsinfo_name), ShadowToast.getTextOfLatestToast());
        type(R.id.boos_goodsinfo_name, "李子");
        // A fractional count such as 2.5 is refused the same way, so the number must be whole.
        type(R.id.boos_goodsinfo_number, "2.5");
        click(R.id.boos_goodsinfo_btn_add);
        assertEquals("请输入" + activity.getString(R.string.boos_goodsinfo_number), ShadowToast.getTextOfLatestToast());
        type(R.id.boos_goodsinfo_number, "2");
        click(R.id.boos_goodsinfo_btn_add);
        waitForScreen(UiFmBossGoodsListChecked.class);
        // The stored record carries the receive-mode weight and price, gbuyin 1 for receive mode,
        // audit state 1 and the logged-in boss (id 2) as operator.
        JSONObject added = goods("4", "李子");
        assertEquals(65.5, added.getDouble("gweight"), 0);
        assertEquals(2, added.getInt("gnumber"));
        assertEquals(2.0, added.getDouble("gprice"), 0);
        assertEquals(1, added.getInt("gbuyin"));
        assertEquals(1, added.getInt("gauditstate"));
        assertEquals("2", added.getString("gOperId"));
        assertEquals("王老板", added.getString("goperator"));

        // "wait" submits price 0; the name reaches the server as typed
        click(R.id.goodslist_menu);
        menu(R.id.action_add);
        waitForScreen(UiFmBossAddGoods.class);
        // The + and & in the name must reach the server unchanged, since the record is looked up
        // by this exact string.
        type(R.id.boos_goodsinfo_name, "樱桃+1&2");
        type(R.id.boos_goodsinfo_number, "4");
        click(R.id.boos_goodsinfo_btn_wait);
        waitForScreen(UiFmBossGoodsListChecked.class);
        // Wait submits price 0, and gbuyin 0 shows the screen started in send mode.
        assertEquals(0.0, goods("4", "樱桃+1&2").getDouble("gprice"), 0);
        assertEquals(0, goods("4", "樱桃+1&2").getInt("gbuyin"));
    }

    @Test
    public void anAddGoodsDialogBroughtBackWithTheAppSendsNothingAgain() throws Exception {
        openBossCheckedGoods(2);
        click(R.id.goodslist_menu);
        menu(R.id.action_add);
        waitForScreen(UiFmBossAddGoods.class);
        type(R.id.boos_goodsinfo_name, "李子");
        type(R.id.boos_goodsinfo_number, "2");
        // the server is down, and the app is ended while the dialog shows the failure
        standIn.maintenancePage = "<html>系统维护中</html>";
        // With maintenancePage set the request fails, and DlgAddGoods shows the failure message.
        click(R.id.boos_goodsinfo_btn_wait);
        waitFor(() -> dialog(DlgAddGoods.class) != null
                && "请求失败".equals(shadowOf((AlertDialog) dialog(DlgAddGoods.class).getDialog()).getMessage()));
        // Cleared before the restore so that the automatic login can succeed.
        standIn.maintenancePage = null;
        restoreInNewProcess(); // back with the saved login, it logs in again
        waitForScreen(UiFmBossMain.class);
        // The restored dialog must close without resending, so no record for the name may exist.
        waitForNoDialog(DlgAddGoods.class);
        assertNull(goods("4", "李子"));
    }

    @Test
    public void detailLooksEditsAndDeletes() throws Exception {
        ListView list = openBossCheckedGoods(2);

        // Look mode shows the stored values read-only: money 35.0, the formatted date, a disabled
        // name and no modify or delete buttons.
        openGoods(list, "苹果", R.id.menu_look);
        assertEquals("苹果", text(R.id.boos_goodsinfo_name));
        assertEquals("35.0", text(R.id.boos_goodsinfo_money));
        assertEquals("2026年12月01日 08:30", text(R.id.boos_goodsinfo_date));
        assertFalse(view(R.id.boos_goodsinfo_name).isEnabled());
        assertEquals(View.GONE, view(R.id.boos_goodsinfo_btn_modiy).getVisibility());
        assertEquals(View.GONE, view(R.id.boos_goodsinfo_btn_del).getVisibility());
        activity.onBackPressed();
        waitForScreen(UiFmBossGoodsListChecked.class);

        list = waitForList(R.id.boos_check_goodslist, 2);
        openGoods(list, "苹果", R.id.menu_edit);
        // A fractional number is refused on the screen with a toast, and the unchanged /api.do
        // count shows that no request was sent.
        int requests = standIn.hits("/api.do");
        type(R.id.boos_goodsinfo_number, "2.5");
        click(R.id.boos_goodsinfo_btn_modiy);
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, standIn.hits("/api.do"));
        type(R.id.boos_goodsinfo_number, "10");
        type(R.id.boos_goodsinfo_name, "青苹果");
        type(R.id.boos_goodsinfo_price, "4");
        // givemoney and hideBtn make the saved record carry audit state 3 and hide 1.
        click(R.id.boos_goodsinfo_givemoney);
        click(R.id.hideBtn);
        click(R.id.boos_goodsinfo_btn_modiy);
        waitForScreen(UiFmBossGoodsListChecked.class);
        JSONObject edited = goods("4", "青苹果");
        assertEquals(4.0, edited.getDouble("gprice"), 0);
        assertEquals(3, edited.getInt("gauditstate"));
        assertEquals(1, edited.getInt("hide"));
        // gtime keeps the time the date field showed, so an edit does not restamp it.
        assertEquals("20261201083000", edited.getString("gtime"));

        // The edited goods no longer shows in this list, which leaves one row.
        list = waitForList(R.id.boos_check_goodslist, 1);
        openGoods(list, "梨", R.id.menu_del);
        // Deleting removes the record from standIn.goods and empties the list.
        click(R.id.boos_goodsinfo_btn_del);
        waitForScreen(UiFmBossGoodsListChecked.class);
        assertNull(goods("4", "梨"));
        waitForList(R.id.boos_check_goodslist, 0);
    }

    @Test
    public void salesmanWorksOnASellersGoodsBeingChecked() throws Exception {
        // The salesman picks a seller from the grid and reaches that seller's goods being checked.
        loginAs(SALESMAN, SALESMAN_PWD, UiFmMainSalesman.class);
        click(R.id.salesman_checking_goodslist);
        AbsListView grid = sellerGrid(3);
        tapRow(grid, sellerRow(grid, "张卖家"));
        waitForScreen(UiFmSellerListNotCheckgoods.class);
        assertEquals("张卖家的审核中货物", text(R.id.list_title));
        // The hidden goods is left out here, so the list has two rows where the boss saw four.
        ListView list = waitForList(R.id.salesman_notcheck_goodslist, 2);
        assertFalse(names(list).contains("橙子"));

        openGoods(list, "西瓜", R.id.menu_edit);
        // Editing as the salesman hides the audit-state control and shows the salesman as manager.
        assertEquals(View.GONE, view(R.id.boos_goodsinfo_checkstate).getVisibility());
        assertEquals("李业务", text(R.id.boos_goodsinfo_manger));
        type(R.id.boos_goodsinfo_price, "3");
        click(R.id.boos_goodsinfo_btn_modiy);
        waitForScreen(UiFmSellerListNotCheckgoods.class);
        // The save records the salesman's id 3 as operator, with audit state 1.
        JSONObject edited = goods("4", "西瓜");
        assertEquals(3.0, edited.getDouble("gprice"), 0);
        assertEquals("3", edited.getString("gOperId"));
        assertEquals(1, edited.getInt("gauditstate"));

        list = waitForList(R.id.salesman_notcheck_goodslist, 2);
        click(R.id.goodslist_menu);
        menu(R.id.action_add);
        // The salesman adds through the same UiFmBossAddGoods screen, returns to the being-checked
        // list and is recorded as operator.
        waitForScreen(UiFmBossAddGoods.class);
        type(R.id.boos_goodsinfo_name, "葡萄干");
        type(R.id.boos_goodsinfo_number, "2");
        type(R.id.boos_goodsinfo_price, "5");
        click(R.id.boos_goodsinfo_btn_add);
        waitForScreen(UiFmSellerListNotCheckgoods.class);
        assertEquals("3", goods("4", "葡萄干").getString("gOperId"));
        list = waitForList(R.id.salesman_notcheck_goodslist, 3);

        // A record added outside the app shows only after the update menu item reloads the list: 3
        // + 1 = 4 rows.
        addGoods("4", 1, 1);
        click(R.id.goodslist_menu);
        menu(R.id.action_update);
        waitForList(R.id.salesman_notcheck_goodslist, 4);

        // Deleting one of the four rows leaves three.
        openGoods(list, "香蕉", R.id.menu_del);
        click(R.id.boos_goodsinfo_btn_del);
        waitForScreen(UiFmSellerListNotCheckgoods.class);
        assertNull(goods("4", "香蕉"));
        waitForList(R.id.salesman_notcheck_goodslist, 3);
    }

    @Test
    public void aGoodsListReplyAfterItsDialogIsGoneIsDropped() throws Exception {
        loginAs(SALESMAN, SALESMAN_PWD, UiFmMainSalesman.class);
        click(R.id.salesman_checking_goodslist);
        AbsListView grid = sellerGrid(3);
        // The tap runs inside replyAfterDialogIsGone with DlgGoodsList, and the screen must still
        // end up as the seller's being-checked list.
        replyAfterDialogIsGone(DlgGoodsList.class, () -> tapRow(grid, sellerRow(grid, "张卖家")));
        assertTrue(screen() instanceof UiFmSellerListNotCheckgoods);
    }

    @Test
    public void sellerSeesHisCheckedGoodsWithTotalsPagesAndRefresh() throws Exception {
        // Seller 5's goods reuse the names "货0" to "货2" from seller 4, so only the row count of 62
        // shows that they stay out of this seller's list.
        addGoods("4", 2, 60);
        addGoods("5", 2, 3);
        loginAs(SELLER, SELLER_PWD, UiFmMainSellerman.class);
        click(R.id.sellerman_checked_goodslist);
        waitForScreen(UiFmSellerGoodsListChecked.class);
        ListView list = waitForList(R.id.boos_check_goodslist, 50);
        assertEquals("一36.00", text(R.id.boos_checkedgoods_total_momeny));
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 62);
        // Goods of other sellers are absent from this seller's list.
        assertFalse(names(list).contains("土豆"));

        // The refresh button fetches the one added record: 62 + 1 = 63.
        addGoods("4", 2, 1);
        click(R.id.goodslist_update);
        waitFor(() -> list.getAdapter().getCount() == 63);

        // For the seller a row tap opens the detail directly, with price disabled and the hide
        // button gone.
        tapRow(list, row(list, "苹果"));
        waitForScreen(UiFmBossGoodsInfo.class);
        assertEquals("苹果", text(R.id.boos_goodsinfo_name));
        assertFalse(view(R.id.boos_goodsinfo_price).isEnabled());
        assertEquals(View.GONE, view(R.id.hideBtn).getVisibility());
    }

    @Test
    public void sellerFiltersHisCheckedGoodsByNameOperatorAndDate() {
        // Each call filters on one spinner and goes back to the main screen, so the next filter
        // starts from the full list.
        loginAs(SELLER, SELLER_PWD, UiFmMainSellerman.class);
        filter(R.id.Spinner1, "梨", List.of("梨"));
        filter(R.id.Spinner2, "李业务", List.of("苹果"));
        filter(R.id.Spinner3, "20261202090000", List.of("梨"));
    }

    /**
     * Opens the checked list from the seller's main screen, picks one value of one spinner of the
     * filter panel, starts the filter, sees the list hold just the expected goods and goes back.
     */
    private void filter(int spinnerId, String value, final List<String> expected) {
        click(R.id.sellerman_checked_goodslist);
        waitForScreen(UiFmSellerGoodsListChecked.class);
        final ListView list = waitForList(R.id.boos_check_goodslist, 2);
        click(R.id.goodslist_fifter);
        // The filter panel lives in its own window, so its root is found among
        // WindowManagerGlobal's views read through reflection. The last shown root that holds
        // Spinner1 wins.
        View panel = null;
        for (View root : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (root.isShown() && root.findViewById(R.id.Spinner1) != null) {
                panel = root;
            }
        }
        Spinner spinner = panel.findViewById(spinnerId);
        Adapter adapter = spinner.getAdapter();
        // Selects the adapter item equal to the value; if none matches, the selection does not
        // change to it and the assert below fails.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (value.equals(adapter.getItem(i))) {
                spinner.setSelection(i);
            }
        }
        assertEquals(value, spinner.getSelectedItem());
        panel.findViewById(R.id.button1).performClick();
        // After the filter button, the names must equal expected in order.
        waitFor(() -> names(list).equals(expected));
        activity.onBackPressed();
        waitForScreen(UiFmMainSellerman.class);
    }

    @Test
    public void sellerSeesHisGoodsBeingCheckedButNoHiddenOnesAndTapsTheRowAfterOne() throws Exception {
        // One more being-checked record for seller 4 joins the two visible seeded ones, and the
        // three appear in this order without the hidden goods.
        addGoods("4", 1, 1);
        loginAs(SELLER, SELLER_PWD, UiFmMainSellerman.class);
        click(R.id.sellerman_checking_goodslist);
        waitForScreen(UiFmSellerGoodsListNotCheck.class);
        ListView list = waitForList(R.id.salesman_notcheck_goodslist, 3);
        assertEquals(List.of("香蕉", "西瓜", "货0"), names(list));

        // A row tap opens the detail read-only for the seller.
        tapRow(list, row(list, "货0"));
        waitForScreen(UiFmBossGoodsInfo.class);
        assertEquals("货0", text(R.id.boos_goodsinfo_name));
        assertFalse(view(R.id.boos_goodsinfo_name).isEnabled());
    }

    @Test
    public void aRowReusedFromAnUnpricedGoodsLosesTheWaitingColour() {
        loginAs(SELLER, SELLER_PWD, UiFmMainSellerman.class);
        click(R.id.sellerman_checking_goodslist);
        waitForScreen(UiFmSellerGoodsListNotCheck.class);
        ListView list = waitForList(R.id.salesman_notcheck_goodslist, 2);
        Adapter adapter = list.getAdapter();
        // An unpriced row draws its name in color_goods_waite.
        View reused = adapter.getView(row(list, "西瓜"), null, list);
        int waiting = activity.getColor(R.color.color_goods_waite);
        assertEquals(waiting, ((TextView) reused.findViewById(R.id.item_name)).getCurrentTextColor());
        View fresh = adapter.getView(row(list, "香蕉"), null, list);
        // Passing that view as convertView for a priced row must return the same view, with every
        // text colour matching a freshly built priced row.
        assertEquals(reused, adapter.getView(row(list, "香蕉"), reused, list));
        for (int id : new int[] {R.id.item_name, R.id.item_number, R.id.item_weight, R.id.item_price,
                R.id.item_money, R.id.item_manger, R.id.item_time}) {
            assertEquals(((TextView) fresh.findViewById(id)).getCurrentTextColor(),
                    ((TextView) reused.findViewById(id)).getCurrentTextColor());
        }
        // A fresh priced row does not use the waiting colour, so the matches above show the colour
        // was reset.
        assertNotEquals(waiting, ((TextView) fresh.findViewById(R.id.item_name)).getCurrentTextColor());
    }

    @Test
    public void goodsBeingCheckedComeInPages() throws Exception {
        // Sixty being-checked goods plus the two visible seeded ones make 62 rows. A set of 62
        // distinct names shows that no page was loaded twice.
        addGoods("4", 1, 60);
        loginAs(SELLER, SELLER_PWD, UiFmMainSellerman.class);
        click(R.id.sellerman_checking_goodslist);
        waitForScreen(UiFmSellerGoodsListNotCheck.class);
        final ListView list = waitForList(R.id.salesman_notcheck_goodslist, 50);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 62);
        assertEquals(62, new HashSet<>(names(list)).size());
    }
}
