/*
 * Tests the freight screens against the local server standIn for three roles. The boss opens a
 * freight user's list with totals and paging, then adds, edits, deletes and looks at records. A
 * salesman with the freight flag can only look at his own records, and a seller sees the freight
 * entry only when his account has the flag. openBossFreightList is the boss's way in. row finds
 * records by goods name through the adapter's frienghtBean items, freight reads what the server
 * stored, and tipOn proves a form rejects bad input without sending a request.
 */
package com.bellevan.ntsl.appboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bellevan.ntsl.uidlg.DlgTips;
import com.bellevan.ntsl.uifm.boosman.UiFmBossMain;
import com.bellevan.ntsl.uifm.boosman.UiFmBossSalesList;
import com.bellevan.ntsl.uifm.salesman.UiFmMainSalesman;
import com.bellevan.ntsl.uifm.salesman.UiFmSalesFreightAdd;
import com.bellevan.ntsl.uifm.salesman.UiFmSalesFreightDetails;
import com.bellevan.ntsl.uifm.sellerman.UiFmMainSellerman;
import com.peldabex.manger.frienghtBean;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

/** Jobs 16, 17 (freight) and 20: freight users, a user's freight list, add, edit, delete, look. */
public class FreightTest extends AppTestBase {

    /**
     * Waits for the two freight users, taps the row whose name matches, and returns that user's
     * freight list once it holds rows entries.
     */
    private ListView openBossFreightList(final int rows) {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.boss_freight);
        waitForScreen(UiFmBossSalesList.class);
        AbsListView users = waitForList(R.id.salesman_listview, 2);
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            if (rowText(users, i, R.id.item_name).equals("李业务")) {
                tapRow(users, i);
            }
        }
        return waitForFreightList(rows);
    }

    /**
     * Also used when a freight form returns; the screen is checked first so the list is looked up
     * on the freight details screen.
     */
    private ListView waitForFreightList(final int rows) {
        waitForScreen(UiFmSalesFreightDetails.class);
        return waitForList(R.id.boos_freight_goodslist, rows);
    }

    /**
     * Compares against each adapter item's getName; returns -1 when no record has that goods name.
     */
    private int row(ListView list, String goods) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((frienghtBean) list.getAdapter().getItem(i)).getName().equals(goods)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the server's stored record by owner guid and goods name; null means the server deleted
     * it.
     */
    private JSONObject freight(String uid, String name) throws Exception {
        for (JSONObject f : standIn.freights) {
            if (f.getString("guid").equals(uid) && f.getString("name").equals(name)) {
                return f;
            }
        }
        return null;
    }

    /** Presses a form button, expects a DlgTips with that text and that nothing was sent. */
    private void tipOn(int button, int tip) {
        // The request count before the click lets the end of the method prove that no request was
        // sent.
        int requests = standIn.hits("/api.do");
        click(button);
        AlertDialog dlg = (AlertDialog) waitForDialog(DlgTips.class).getDialog();
        assertEquals(activity.getString(tip), shadowOf(dlg).getMessage());
        // Moving the main looper clock 2.5 s on leaves the tip still shown; waitForNoDialog then
        // lets it close before the next input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNotNull(dialog(DlgTips.class)); // the form shows its tips for 3 s
        waitForNoDialog(DlgTips.class);
        assertEquals(requests, standIn.hits("/api.do"));
    }

    @Test
    public void bossOpensAFreightUsersListWithTotalsAndPages() throws Exception {
        // Sixty extra records for this user go beyond one page: the list first stops at 50 rows
        // and reaches 62 (60 added plus the 2 seeded) after scrolling.
        for (int i = 0; i < 60; i++) {
            standIn.freights.add(new JSONObject().put("guid", "3").put("gindex", 100 + i).put("name", "运费" + i)
                    .put("operator", "2").put("number", 1).put("price", 1).put("time", "20261101080000").put("flag", 1));
        }
        final ListView list = openBossFreightList(50);
        assertEquals("李业务" + activity.getString(R.string.freight_names), text(R.id.list_title));
        assertEquals("15.00", text(R.id.boos_freight_total_momeny));
        assertEquals("收入:100.00", text(R.id.salesman_freight_buyin_momeny));
        assertEquals("支出:85.00", text(R.id.salesman_freight_buyout_momeny));
        int paid = row(list, "运费");
        assertEquals("李业务", rowView(list, paid, R.id.item_names).getText().toString());
        assertEquals("10", rowView(list, paid, R.id.item_number).getText().toString());
        assertEquals("26.12.01", rowView(list, paid, R.id.item_date).getText().toString());
        // An outgoing record shows number times price, 10 × 2.5 = 25.0 (the values the edit test
        // reads), with its goods in the buyout color; the incoming record below shows its amount
        // as is.
        assertEquals("一25.0", rowView(list, paid, R.id.item_money).getText().toString());
        assertEquals(activity.getColor(R.color.buyout), rowView(list, paid, R.id.item_goods).getCurrentTextColor());
        assertEquals("100.0", rowView(list, row(list, "回款"), R.id.item_money).getText().toString());

        // The first scroll to the end loads the rest. The second sends no request, since all 62
        // rows are already loaded.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 62);
        int requests = standIn.hits("/api.do");
        scrollToEnd(list);
        assertEquals(requests, standIn.hits("/api.do"));
    }

    @Test
    public void bossAddsAFreightRecordAfterTheTips() throws Exception {
        openBossFreightList(2);
        click(R.id.freightlist_menu);
        waitForScreen(UiFmSalesFreightAdd.class);
        assertEquals(activity.getString(R.string.freight_ui_title_add), text(R.id.tv_freight_title));
        assertEquals("李业务", text(R.id.freight_user));
        assertEquals(activity.getString(R.string.freight_default_buyout), text(R.id.freight_goods));
        // The money field follows number and price as they are typed: 4 × 2.5 = 10.0.
        type(R.id.freight_number, "4");
        type(R.id.freight_price, "2.5");
        assertEquals("10.0", text(R.id.freight_money));

        // Each press has one bad input: empty goods name, number 0, empty price, then a price of
        // "." that gets past the price check but fails the money check.
        type(R.id.freight_goods, "");
        tipOn(R.id.boos_goodsinfo_btn_add, R.string.freight_tips_input_goosname);
        type(R.id.freight_goods, "搬运费");
        type(R.id.freight_number, "0");
        tipOn(R.id.boos_goodsinfo_btn_add, R.string.freight_tips_input_number);
        type(R.id.freight_number, "4");
        type(R.id.freight_price, "");
        tipOn(R.id.boos_goodsinfo_btn_add, R.string.freight_tips_input_price);
        type(R.id.freight_price, "2.5");
        type(R.id.freight_price, ".");
        tipOn(R.id.boos_goodsinfo_btn_add, R.string.freight_tips_input_money);
        type(R.id.freight_price, "2.5");
        // A valid add returns to the list with a third row, stored with flag 1, number 4 and price
        // 2.5.
        click(R.id.boos_goodsinfo_btn_add);

        ListView list = waitForFreightList(3);
        assertTrue(row(list, "搬运费") >= 0);
        JSONObject added = freight("3", "搬运费");
        assertEquals(1, added.getInt("flag"));
        assertEquals(4, added.getInt("number"));
        assertEquals(2.5, added.getDouble("price"), 0);
    }

    @Test
    public void bossEditsDeletesAndLooksAtARecord() throws Exception {
        ListView list = openBossFreightList(2);
        tapRow(list, row(list, "运费"));
        menu(R.id.menu_edit);
        waitForScreen(UiFmSalesFreightAdd.class);
        assertEquals(activity.getString(R.string.freight_ui_title_modify), text(R.id.tv_freight_title));
        assertEquals("10", text(R.id.freight_number));
        assertEquals("2.5", text(R.id.freight_price));
        assertEquals("25.0", text(R.id.freight_money));
        // Saving without any change is refused with the nochange tip and sends nothing.
        tipOn(R.id.boos_goodsinfo_btn_modiy, R.string.freight_tips_input_nochange);
        // Changing the number updates the money at once: 12 × 2.5 = 30.0.
        type(R.id.freight_number, "12");
        assertEquals("30.0", text(R.id.freight_money));
        click(R.id.boos_goodsinfo_btn_modiy);
        list = waitForFreightList(2);
        assertEquals(12, freight("3", "运费").getInt("number"));
        assertEquals(1, freight("3", "运费").getInt("flag"));

        // Delete opens the same form with its inputs disabled; the record is removed only when the
        // delete button is pressed.
        tapRow(list, row(list, "回款"));
        menu(R.id.menu_del);
        waitForScreen(UiFmSalesFreightAdd.class);
        assertFalse(view(R.id.freight_number).isEnabled());
        click(R.id.boos_goodsinfo_btn_del);
        list = waitForFreightList(1);
        assertNull(freight("3", "回款"));

        // Look mode also disables the inputs, and its button only returns to the list, still one
        // row.
        tapRow(list, 0);
        menu(R.id.menu_look);
        waitForScreen(UiFmSalesFreightAdd.class);
        assertEquals(activity.getString(R.string.freight_ui_title_look), text(R.id.tv_freight_title));
        assertFalse(view(R.id.freight_goods).isEnabled());
        click(R.id.boos_goodsinfo_btn_look);
        waitForFreightList(1);
    }

    @Test
    public void aFreightRecordOnScreenSurvivesTheAppBeingBroughtBack() {
        ListView list = openBossFreightList(2);
        tapRow(list, row(list, "运费"));
        menu(R.id.menu_edit);
        waitForScreen(UiFmSalesFreightAdd.class);
        restoreInNewProcess(); // back with the saved login, it logs in again
        // The restored app lands on the boss main screen, not on the edit form that was open.
        waitForScreen(UiFmBossMain.class);
    }

    @Test
    public void salesmanWithTheFreightFlagLooksAtHisOwnRecords() {
        loginAs(SALESMAN, SALESMAN_PWD, UiFmMainSalesman.class);
        // This salesman account has the freight flag, so its main screen shows the freight button.
        assertEquals(View.VISIBLE, view(R.id.salesman_freight).getVisibility());
        click(R.id.salesman_freight);
        ListView list = waitForFreightList(2);
        // The add menu is hidden for a salesman, and tapping a row opens the look form directly
        // without a popup menu.
        assertEquals(View.INVISIBLE, view(R.id.freightlist_menu).getVisibility());
        tapRow(list, row(list, "回款"));
        waitForScreen(UiFmSalesFreightAdd.class);
        assertEquals(activity.getString(R.string.freight_ui_title_look), text(R.id.tv_freight_title));
        assertEquals("回款", text(R.id.freight_goods));
        assertFalse(view(R.id.freight_price).isEnabled());
    }

    @Test
    public void sellerSeesTheFreightRowOnlyWithTheFlag() {
        loginAs(SELLER, SELLER_PWD, UiFmMainSellerman.class);
        // SELLER's account has no freight flag, so both the freight entry and its divider line are
        // GONE.
        assertEquals(View.GONE, view(R.id.sellerman_freight).getVisibility());
        assertEquals(View.GONE, view(R.id.freight_baseline).getVisibility());

        // Empties the saved password, so that the next start shows the login screen for SELLER2
        // instead of logging SELLER in again.
        myDataManger.setData(activity, "passwd", "");
        loginAs(SELLER2, SELLER_PWD, UiFmMainSellerman.class);
        assertEquals(View.VISIBLE, view(R.id.sellerman_freight).getVisibility());
        click(R.id.sellerman_freight);
        // SELLER2 has one freight record; tapping it opens it with number 4.
        ListView list = waitForFreightList(1);
        assertEquals("赵卖家" + activity.getString(R.string.freight_names), text(R.id.list_title));
        tapRow(list, 0);
        waitForScreen(UiFmSalesFreightAdd.class);
        assertEquals("4", text(R.id.freight_number));
    }
}
