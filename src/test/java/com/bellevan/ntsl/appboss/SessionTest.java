/*
 * Checks the session screens reached from the main screens: the back key's logout question, the
 * account page, the password change, and the about page with its update check. Tests log in
 * through AppTestBase and press dialog buttons. They then read the finishing state, saved
 * preferences, started intents or standIn request counts. Two tests restore the app in a new
 * process and see that a dialog left open closes without acting.
 */
package com.bellevan.ntsl.appboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bellevan.ntsl.uidlg.DlgCheckAppVersion;
import com.bellevan.ntsl.uidlg.DlgModifyUserPwd;
import com.bellevan.ntsl.uidlg.DlgShareSoft;
import com.bellevan.ntsl.uidlg.DlgUpdateApp;
import com.bellevan.ntsl.uidlg.DlgYesNo;
import com.bellevan.ntsl.uidlg.DlglogOut;
import com.bellevan.ntsl.uifm.UiFmCommAbout;
import com.bellevan.ntsl.uifm.UiFmCommAccount;
import com.bellevan.ntsl.uifm.UiFmCommModiyPwd;
import com.bellevan.ntsl.uifm.boosman.UiFmBossMain;
import com.bellevan.ntsl.uifm.sellerman.UiFmMainSellerman;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 5 to 8: log out, my account, change password, about. */
public class SessionTest extends AppTestBase {

    private void back() {
        // Delivers a back key-down straight to the activity's onKeyDown, then calls idle before
        // any dialog is looked up.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private String dialogText(Class<? extends android.support.v4.app.DialogFragment> type, int id) {
        // Reads a TextView by id inside a fragment's dialog; this fails when the dialog is absent,
        // so callers check dialog(type) for null first.
        return ((TextView) dialog(type).getDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void backOnAMainScreenAsksBeforeLoggingOut() {
        loginAs(SELLER, SELLER_PWD, UiFmMainSellerman.class);
        back();
        // The negative button closes the question and keeps the app running.
        press(DlglogOut.class, AlertDialog.BUTTON_NEGATIVE);
        assertNull(dialog(DlglogOut.class));
        assertFalse(activity.isFinishing());
        back();
        press(DlglogOut.class, AlertDialog.BUTTON_POSITIVE);
        // The positive button finishes the activity but keeps the saved password, unlike logging
        // out from the account page.
        assertTrue(activity.isFinishing());
        assertEquals(SELLER_PWD, saved("passwd", ""));
    }

    @Test
    public void myAccountShowsTheLoginAndLogsOutForgettingThePassword() {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.myaccout);
        waitForScreen(UiFmCommAccount.class);
        assertEquals("王老板", text(R.id.user_name));
        assertEquals(BOSS, text(R.id.user_telphone));
        assertEquals(activity.getString(R.string.boos_user_lever2), text(R.id.user_type));
        assertEquals("总部", text(R.id.user_group));
        click(R.id.account_logout);
        // Logging out from the account page clears passwd; the default "x" proves the empty string
        // came from storage.
        press(DlglogOut.class, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals("", saved("passwd", "x"));
    }

    @Test
    public void changePasswordEnablesOnMatchingInputAndChangesItAtTheServer() throws Exception {
        loginAs(SELLER, SELLER_PWD, UiFmMainSellerman.class);
        click(R.id.myaccout);
        waitForScreen(UiFmCommAccount.class);
        click(R.id.user_modlypwd);
        waitForScreen(UiFmCommModiyPwd.class);
        // The button stays disabled until the old password is non-empty and both new entries are
        // equal.
        assertFalse(view(R.id.modifypwd_btn).isEnabled());
        type(R.id.modifypwd_old, "bad");
        type(R.id.modifypwd_new1, "new456");
        type(R.id.modifypwd_new2, "new45");
        assertFalse(view(R.id.modifypwd_btn).isEnabled());
        type(R.id.modifypwd_new2, "new456");
        assertTrue(view(R.id.modifypwd_btn).isEnabled());
        type(R.id.modifypwd_old, "");
        assertFalse(view(R.id.modifypwd_btn).isEnabled());

        // a wrong old password: the stand-in's message, and the screen stays
        type(R.id.modifypwd_old, "bad");
        click(R.id.modifypwd_btn);
        waitFor(() -> dialog(DlgModifyUserPwd.class) != null
                && "原密码错误".equals(shadowOf((AlertDialog) dialog(DlgModifyUserPwd.class).getDialog()).getMessage()));
        waitForNoDialog(DlgModifyUserPwd.class);
        assertTrue(screen() instanceof UiFmCommModiyPwd);
        // The old password still logs in, so nothing changed at the server.
        assertTrue(canLogin(SELLER, SELLER_PWD, ""));

        type(R.id.modifypwd_old, SELLER_PWD);
        click(R.id.modifypwd_btn);
        // Success returns to the account page and saves the new password, which then logs in while
        // the old one no longer does.
        waitForScreen(UiFmCommAccount.class);
        assertEquals("new456", saved("passwd", ""));
        assertTrue(canLogin(SELLER, "new456", ""));
        assertFalse(canLogin(SELLER, SELLER_PWD, ""));
    }

    @Test
    public void aboutShowsTheVersionAndAsksBeforeCallingOrBrowsing() {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.aboutapp);
        waitForScreen(UiFmCommAbout.class);
        // The version line is the version_name text followed by the app's version.
        assertEquals(activity.getString(R.string.version_name) + "1.0.0", text(R.id.boos_about_version));

        click(R.id.about_weixin_mainlayout);
        // Answering no starts nothing, and yes starts a call intent for the about_winxinum number.
        press(DlgYesNo.class, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.about_weixin_mainlayout);
        press(DlgYesNo.class, AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + activity.getString(R.string.about_winxinum), call.getDataString());

        click(R.id.about_web_mainlayout);
        press(DlgYesNo.class, AlertDialog.BUTTON_POSITIVE);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.getString(R.string.about_url), web.getDataString());

        // Share first shows an alert titled about_sharesoft, then DlgShareSoft.
        click(R.id.about_sharesoft_mainlayout);
        assertEquals(activity.getString(R.string.about_sharesoft),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        waitForDialog(DlgShareSoft.class);
    }

    @Test
    public void aQuestionBroughtBackWithTheAppHasLostItsListenerAndCloses() {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.aboutapp);
        waitForScreen(UiFmCommAbout.class);
        click(R.id.about_web_mainlayout);
        waitForDialog(DlgYesNo.class);
        restoreInNewProcess(); // back with the saved login, it logs in again
        waitForScreen(UiFmBossMain.class);
        // The restored question has no listener and must close on its own.
        waitForNoDialog(DlgYesNo.class);
    }

    @Test
    public void aboutCheckUpdateSaysNoUpdateOrOpensTheUpdate() throws Exception {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.aboutapp);
        waitForScreen(UiFmCommAbout.class);
        click(R.id.about_version_mainlayout);
        // With no newer version, the check dialog shows updateapp_noupte, closes, and never opens
        // DlgUpdateApp.
        final String noUpdate = activity.getString(R.string.updateapp_noupte);
        waitFor(() -> dialog(DlgCheckAppVersion.class) != null
                && noUpdate.equals(dialogText(DlgCheckAppVersion.class, R.id.updteapp_content)));
        waitForNoDialog(DlgCheckAppVersion.class);
        assertNull(dialog(DlgUpdateApp.class));

        // A higher server version makes the check fetch the apk once and start an activity for the
        // apk MIME type.
        standIn.app.put("version", "1.1.0");
        click(R.id.about_version_mainlayout);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(1, standIn.hits("/files/appboss.apk"));
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }
}
