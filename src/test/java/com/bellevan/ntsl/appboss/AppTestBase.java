package com.bellevan.ntsl.appboss;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bellevan.ntsl.uifm.boosman.UiFmBossAccountManger;
import com.bellevan.ntsl.uifm.boosman.UiFmBossGoodsListNotCheck;
import com.bellevan.ntsl.uifm.boosman.UiFmBossSalesList;
import com.bellevan.ntsl.uifm.salesman.UiFmSellerList;
import com.bellevan.ntsl.uifm.salesman.UiFmSellerListNotCheckgoods;
import com.bellevan.ntsl.uifm.sellerman.UiFmSellerGoodsListNotCheck;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import stubs.ApiStandIn;

/**
 * Starts the server stand-in on a free loopback port for each test, points the JVM's HTTP proxy at
 * it, and drives MainActivity through its real screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String BOSS = "13800000002";
    protected static final String SALESMAN = "13800000003";
    protected static final String SELLER = "13800000004";
    protected static final String SELLER2 = "13800000005";
    protected static final String PAUSED = "13800000006";
    protected static final String BOSS_PWD = "boss123";
    protected static final String SALESMAN_PWD = "sales123";
    protected static final String SELLER_PWD = "seller123";

    protected ApiStandIn standIn;
    protected MainActivity activity;
    private ActivityController<MainActivity> controller;

    /** Each test is a fresh app process: the static state that outlives a test goes. */
    @Before
    public void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {UiFmBossSalesList.class, UiFmBossAccountManger.class,
                UiFmSellerList.class, UiFmSellerListNotCheckgoods.class, UiFmBossGoodsListNotCheck.class,
                UiFmSellerGoodsListNotCheck.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Before
    public void startStandIn() throws Exception {
        standIn = new ApiStandIn(ApiStandIn.SEED);
        standIn.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(standIn.httpsProxyPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiStandIn.tlsContext().getSocketFactory());
    }

    @After
    public void stopStandIn() {
        standIn.stop();
        System.setProperty("http.proxyPort", "9");
        System.setProperty("https.proxyPort", "9");
    }

    protected MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * The system ends the app in the background and later brings it back: the activity's saved
     * state goes through a Parcel into a new MainActivity, which becomes the one the test drives.
     */
    protected void restoreInNewProcess() {
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        synchronized (standIn) { // on a device no reply comes between the resume and the window
            controller = Robolectric.buildActivity(MainActivity.class).setup(restored);
        }
        activity = controller.get();
        idle();
    }

    /**
     * Opens a request dialog through the action and, before the stand-in answers, takes it away
     * as the end of the activity does; then lets the late reply arrive.
     */
    protected void replyAfterDialogIsGone(Class<? extends DialogFragment> type, Runnable action)
            throws InterruptedException {
        final int served;
        synchronized (standIn) { // the stand-in answers only after this block
            served = standIn.hits("/api.do");
            action.run();
            activity.getSupportFragmentManager().beginTransaction().remove(waitForDialog(type))
                    .commitAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        waitFor(() -> standIn.hits("/api.do") > served);
        settle();
    }

    /** Lets replies and downloads that are on their way arrive. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Fills the login screen and presses its login button. */
    protected void login(String name, String pwd) {
        type(R.id.et_login_name, name);
        type(R.id.et_login_pwd, pwd);
        click(R.id.button_login);
    }

    /** Starts the app, logs in and waits for the main screen of that account. */
    protected <T extends Fragment> T loginAs(String name, String pwd, final Class<T> mainScreen) {
        start();
        login(name, pwd);
        return waitForScreen(mainScreen);
    }

    protected <T extends Fragment> T waitForScreen(final Class<T> type) {
        waitFor(() -> type.isInstance(screen()) && screen().isVisible());
        return type.cast(screen());
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) screen().getView().findViewById(id);
    }

    protected String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    protected void type(int id, String text) {
        this.<EditText>view(id).setText(text);
    }

    /** The list or grid of the current screen once it holds that many rows. */
    protected <T extends AbsListView> T waitForList(int id, final int rows) {
        final T list = view(id);
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** A view of a row as the list's adapter draws it. */
    protected TextView rowView(AbsListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    protected String rowText(AbsListView list, int position, int id) {
        return rowView(list, position, id).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper and its clock run until the condition holds (10 s at most). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown dialog fragment of that type, or null. */
    protected <T extends DialogFragment> T dialog(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    protected <T extends DialogFragment> T waitForDialog(final Class<T> type) {
        waitFor(() -> dialog(type) != null);
        return dialog(type);
    }

    protected void waitForNoDialog(final Class<? extends DialogFragment> type) {
        waitFor(() -> dialog(type) == null);
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the shown dialog of that type. */
    protected void press(Class<? extends DialogFragment> type, int which) {
        ((AlertDialog) waitForDialog(type).getDialog()).getButton(which).performClick();
        idle();
    }

    /** Picks an item of the newest popup menu. */
    protected void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Taps a row of a list or grid once it is laid out. */
    protected void tapRow(final AbsListView list, final int position) {
        list.setSelection(position);
        waitFor(() -> list.getChildCount() > 0 && position >= list.getFirstVisiblePosition()
                && position <= list.getLastVisiblePosition());
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }

    /** Scrolls a list to its last row and lets it come to rest, as a user's fling does. */
    protected void scrollToEnd(final AbsListView list) {
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    protected Object saved(String key, Object def) {
        return myDataManger.getData(RuntimeEnvironment.getApplication(), key, def);
    }

    protected JSONObject user(String name) throws Exception {
        for (JSONObject u : standIn.users) {
            if (u.getString("name").equals(name)) {
                return u;
            }
        }
        return null;
    }

    /** Asks the stand-in directly, as a second device would. */
    protected boolean canLogin(String name, String pwd, String imei) throws Exception {
        JSONObject arg = new JSONObject().put("name", name).put("passwd", pwd).put("Imei", imei);
        return standIn.command("key=123456789&m=login&arg=" + arg).getInt("retcode") == 1;
    }
}
