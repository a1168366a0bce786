/*
 * Tests drive the boss's account screens against the local server standIn: the list's columns and
 * refresh, the add form's checks in order, the modify form with IMEI unbinding, and delete after a
 * confirmation. Each test enters through openAccountList as BOSS and finds rows by phone number
 * with rowOf, so no assertion depends on row order. Results are checked on screen and in
 * standIn.users. canLogin asks the server directly, so a changed account is shown to behave
 * differently, not just to look different.
 */
package com.bellevan.ntsl.appboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellevan.ntsl.uidlg.DlgAddAccount;
import com.bellevan.ntsl.uidlg.DlgYesNo;
import com.bellevan.ntsl.uifm.boosman.UiFmBossAccountManger;
import com.bellevan.ntsl.uifm.boosman.UiFmBossAddAccount;
import com.bellevan.ntsl.uifm.boosman.UiFmBossMain;
import com.bellevan.ntsl.uifm.boosman.UiFmBossModiyAccount;
import com.bellevan.ntsl.uifm.boosman.UiFmBossSalesList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 to 11: the boss's account list, add, modify (with unbinding the IMEI) and delete. */
public class BossAccountTest extends AppTestBase {

    /**
     * Callers pass 6, the row count every test expects from the seeded accounts before any change.
     */
    private ListView openAccountList(final int rows) {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.boss_account_mange);
        waitForScreen(UiFmBossAccountManger.class);
        return waitForRows(rows);
    }

    /**
     * Also used after a form submits and returns; waiting for the account manager screen first
     * makes sure the list view is looked up on that screen and not on the closing form.
     */
    private ListView waitForRows(final int rows) {
        waitForScreen(UiFmBossAccountManger.class);
        return waitForList(R.id.account_listview, rows);
    }

    /**
     * Linear search of the phone column; returns -1 when no row matches, which the delete test
     * uses to prove the row is gone.
     */
    private int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i, R.id.item_phone).equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * getTextOfLatestToast gives only the newest toast, so each call checks the message raised by
     * this one press.
     */
    private void submitExpecting(int button, String toast) {
        click(button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listShowsEveryAccountAndRefreshes() throws Exception {
        // The PAUSED row is checked column by column: name, level text lever0, state text state1
        // in the userAccount_lock color, and group.
        ListView list = openAccountList(6);
        int paused = rowOf(list, PAUSED);
        assertEquals("钱暂停", rowText(list, paused, R.id.item_name));
        assertEquals(activity.getString(R.string.boos_user_lever0), rowText(list, paused, R.id.item_lever));
        assertEquals(activity.getString(R.string.account_state1), rowText(list, paused, R.id.item_state));
        assertEquals(activity.getColor(R.color.userAccount_lock), rowView(list, paused, R.id.item_state).getCurrentTextColor());
        assertEquals("二组", rowText(list, paused, R.id.item_ower));
        assertEquals(activity.getString(R.string.boos_user_lever2), rowText(list, rowOf(list, BOSS), R.id.item_lever));

        // A copy of SELLER2's record with a new uid and name goes straight into the server's list;
        // it only appears after the refresh menu fetches again, giving seven rows.
        standIn.users.add(new JSONObject(user(SELLER2).toString()).put("uid", "9").put("name", "13800000009"));
        click(R.id.accountlist_menu);
        list = waitForRows(7);
        assertTrue(rowOf(list, "13800000009") >= 0);
    }

    @Test
    public void addChecksEachFieldInOrderThenCreatesTheAccount() throws Exception {
        openAccountList(6);
        click(R.id.accountlist_addaccount);
        waitForScreen(UiFmBossAddAccount.class);
        // The freight price field is hidden at first; it shows while level 1 is picked and hides
        // again for level 0.
        assertEquals(View.GONE, view(R.id.freight_price_layout).getVisibility());
        // Each submit leaves one more field wrong, so the toasts prove the check order: name,
        // phone, phone format, password, freight price (level 1 only), group.
        submitExpecting(R.id.btn_add_account, activity.getString(R.string.account_hint_name));
        type(R.id.account_name, "孙新人");
        submitExpecting(R.id.btn_add_account, activity.getString(R.string.account_hint_phone));
        // Ten digits fails the phone format check, while the eleven-digit number typed next moves
        // on to the password check.
        type(R.id.account_phone, "1380000001");
        submitExpecting(R.id.btn_add_account, activity.getString(R.string.account_hint_phone_erro));
        type(R.id.account_phone, "13800000010");
        submitExpecting(R.id.btn_add_account, activity.getString(R.string.account_hint_pwd));
        type(R.id.account_pwd, "new123");
        this.<Spinner>view(R.id.account_lever).setSelection(1);
        waitFor(() -> view(R.id.freight_price_layout).getVisibility() == View.VISIBLE);
        submitExpecting(R.id.btn_add_account, "请输入运价");
        this.<Spinner>view(R.id.account_lever).setSelection(0);
        waitFor(() -> view(R.id.freight_price_layout).getVisibility() == View.GONE);
        submitExpecting(R.id.btn_add_account, activity.getString(R.string.account_hint_goup));
        type(R.id.account_ower, "三组");
        // An existing phone number passes every form check but is refused by the server;
        // DlgAddAccount shows the server's message, closes again, and the form stays open for a
        // correction.
        type(R.id.account_phone, SELLER);
        click(R.id.btn_add_account);
        waitFor(() -> dialog(DlgAddAccount.class) != null
                && "账号已存在".equals(shadowOf((AlertDialog) dialog(DlgAddAccount.class).getDialog()).getMessage()));
        waitForNoDialog(DlgAddAccount.class);
        assertTrue(screen() instanceof UiFmBossAddAccount);

        // Same form, now with a new number, level 1 and a price, so this submit is accepted and
        // the list grows to 7 rows.
        type(R.id.account_phone, "13800000010");
        this.<Spinner>view(R.id.account_lever).setSelection(1);
        waitFor(() -> view(R.id.freight_price_layout).getVisibility() == View.VISIBLE);
        type(R.id.account_freight_pirce, "3.75");
        click(R.id.btn_add_account);
        waitForRows(7);
        JSONObject added = user("13800000010");
        assertEquals("孙新人", added.getString("nickname"));
        assertEquals(1, added.getInt("manlevel"));
        assertEquals("三组", added.getString("group"));
        // Picking level 1 with a price stores manlevel 1, freight flag 1 and the price 3.75 on the
        // server.
        assertEquals(1, added.getInt("freight"));
        assertEquals(3.75, added.getDouble("freightPrice"), 0);
        // The password typed in the form must work for a direct login with an empty IMEI.
        assertTrue(canLogin("13800000010", "new123", ""));

        // The new account joins the boss's freight user list, which then has three rows with it at
        // index 2.
        activity.onBackPressed();
        waitForScreen(UiFmBossMain.class);
        click(R.id.boss_freight);
        waitForScreen(UiFmBossSalesList.class);
        AbsListView freightUsers = waitForList(R.id.salesman_listview, 3);
        assertEquals("孙新人", rowText(freightUsers, 2, R.id.item_name));
    }

    @Test
    public void lookOpensTheFormAndSavesTheChangesAndTheUnbinding() throws Exception {
        // The server record gets an IMEI and a price before the app loads it, so the modify form
        // has values to show.
        user(SELLER).put("imei", "PHONE-A").put("freightPrice", 3.3);
        ListView list = openAccountList(6);
        tapRow(list, rowOf(list, SELLER));
        menu(R.id.menu_look);
        waitForScreen(UiFmBossModiyAccount.class);
        assertEquals("张卖家", text(R.id.account_name));
        assertEquals(SELLER, text(R.id.account_phone));
        // The password field starts empty; after saving, the stored passwd is still SELLER_PWD, so
        // an empty field keeps the old password.
        assertEquals("", text(R.id.account_pwd));
        assertEquals("PHONE-A", text(R.id.account_imei));
        assertEquals(0, this.<Spinner>view(R.id.account_lever).getSelectedItemPosition());
        assertEquals("3.3", text(R.id.account_freight_pirce));
        // While the account is bound to PHONE-A, a login from PHONE-B is refused; the end of the
        // test checks that unbinding lifts this.
        assertFalse(canLogin(SELLER, SELLER_PWD, "PHONE-B"));

        // A non-numeric price blocks the save with the erro_input tip before anything else is
        // checked.
        type(R.id.account_freight_pirce, "abc");
        submitExpecting(R.id.btn_modify_account, activity.getString(R.string.tips_freight_price_erro_input));
        type(R.id.account_freight_pirce, "1.5");
        type(R.id.account_name, "张大卖");
        type(R.id.account_ower, "三组");
        this.<Spinner>view(R.id.account_lever).setSelection(1);
        this.<Spinner>view(R.id.account_state).setSelection(1);
        // Unbinding empties the IMEI field on the form; the server's imei is only cleared by the
        // save that follows.
        click(R.id.account_unbind_imei);
        assertEquals("", text(R.id.account_imei));
        click(R.id.btn_modify_account);

        waitForRows(6);
        JSONObject changed = user(SELLER);
        assertEquals("张大卖", changed.getString("nickname"));
        assertEquals(1, changed.getInt("manlevel"));
        assertEquals(1, changed.getInt("lock"));
        assertEquals("三组", changed.getString("group"));
        assertEquals(1.5, changed.getDouble("freightPrice"), 0);
        assertEquals(SELLER_PWD, changed.getString("passwd"));
        assertEquals("", changed.getString("imei"));
        // The state spinner locked the account, so the lock is undone on the server and the login
        // below depends only on the cleared IMEI.
        changed.put("lock", 0);
        assertTrue(canLogin(SELLER, SELLER_PWD, "PHONE-B"));
    }

    @Test
    public void deleteAsksWithTheNameAndRemovesOnYes() throws Exception {
        ListView list = openAccountList(6);
        tapRow(list, rowOf(list, SELLER2));
        menu(R.id.menu_del);
        AlertDialog ask = (AlertDialog) waitForDialog(DlgYesNo.class).getDialog();
        // The confirmation text is the delaccount string formatted with the tapped account's phone
        // number.
        assertEquals(activity.getString(R.string.dlg_yesno_content_delaccount, SELLER2), shadowOf(ask).getMessage());
        // No closes the dialog and leaves all six rows.
        press(DlgYesNo.class, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(6, list.getAdapter().getCount());

        // The popup menu is gone after the first choice, so the row is tapped again to reach
        // delete.
        tapRow(list, rowOf(list, SELLER2));
        menu(R.id.menu_del);
        press(DlgYesNo.class, AlertDialog.BUTTON_POSITIVE);
        // The row goes only after the server replies, hence the wait for five rows.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals(-1, rowOf(list, SELLER2));
        // A null record proves the server deleted the account, not just the list row.
        assertNull(user(SELLER2));
    }
}
