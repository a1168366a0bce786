/*
 * Covers the launch and login of MainActivity: the permission request, the login form's checks, a
 * successful login at each user level with what it saves, and the close button. start and loginAs
 * come from AppTestBase. Results are read from screens, toasts, started intents and the values
 * saved through myDataManger.
 */
package com.bellevan.ntsl.appboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.bellevan.ntsl.uifm.UiFmCommLogin;
import com.bellevan.ntsl.uifm.boosman.UiFmBossMain;
import com.bellevan.ntsl.uifm.salesman.UiFmMainSalesman;
import com.bellevan.ntsl.uifm.sellerman.UiFmMainSellerman;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: start, log in, close. */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void grantedStartShowsLoginWithSavedNameAndPassword() {
        // The saved name and password fill the login form on start, even a password the server
        // would refuse, and the app stays on the login screen.
        myDataManger.setData(RuntimeEnvironment.getApplication(), "name", SELLER);
        myDataManger.setData(RuntimeEnvironment.getApplication(), "passwd", "wrong");
        start();
        assertTrue(screen() instanceof UiFmCommLogin);
        assertEquals(SELLER, text(R.id.et_login_name));
        assertEquals("wrong", text(R.id.et_login_pwd));
    }

    @Test
    public void refusedStartToastsAndOpensTheSettings() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // READ_PHONE_STATE is the first permission asked for.
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // One denied result out of two is enough to show the failure toast, open the application
        // settings and show no screen.
        activity.onRequestPermissionsResult(100, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_request_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(null, screen());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() {
        start();
        // An empty name or an empty password is refused with its own toast.
        login("", "x");
        assertEquals(activity.getString(R.string.warn_login_input_user), ShadowToast.getTextOfLatestToast());
        login(SELLER, "");
        assertEquals(activity.getString(R.string.warn_login_input_pwd), ShadowToast.getTextOfLatestToast());
        login(SELLER, "wrong");
        // Each server refusal appears as its own toast message.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(PAUSED, "paused123");
        waitFor(() -> "账号已暂停使用".equals(ShadowToast.getTextOfLatestToast()));
        // A maintenance page in place of a reply gives the request-failed toast, keeps the login
        // screen and saves no uid.
        standIn.maintenancePage = "<html>系统维护中</html>";
        login(SELLER, SELLER_PWD);
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen() instanceof UiFmCommLogin);
        assertEquals("", saved("uid", ""));
    }

    @Test
    public void eachLevelReachesItsMainScreenWithTheLoginSaved() {
        loginAs(SELLER, SELLER_PWD, UiFmMainSellerman.class);
        assertEquals("4", saved("uid", ""));
        // The cookie only needs to be non-empty, since its value comes from the server.
        assertFalse(((String) saved("cooke", "")).isEmpty());
        assertEquals("张卖家", saved("nickname", ""));
        assertEquals(0, saved("manlevel", -1));
        assertEquals("一组", saved("group", ""));
        assertEquals(0, saved("freight", -1));
        assertEquals("http://api.example/ad.png", saved("ad_url", ""));
        assertEquals(SELLER, saved("name", ""));
        assertEquals(SELLER_PWD, saved("passwd", ""));
        // The saved ad image is then fetched.
        waitFor(() -> standIn.hits("/ad.png") > 0);

        // a new start would log the saved seller in again
        myDataManger.setData(RuntimeEnvironment.getApplication(), "passwd", "");
        loginAs(SALESMAN, SALESMAN_PWD, UiFmMainSalesman.class);
        // Freight is 0 for the seller and 1 for the salesman, and manlevel is 0 for the seller and
        // 2 for the boss.
        assertEquals(1, saved("freight", -1));
        myDataManger.setData(RuntimeEnvironment.getApplication(), "passwd", "");
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        assertEquals(2, saved("manlevel", -1));
    }

    @Test
    public void closeButtonFinishesTheApp() {
        start();
        // The close button on the login screen finishes the activity.
        click(R.id.button_no);
        assertTrue(activity.isFinishing());
    }
}
