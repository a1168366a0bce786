package com.bellevan.ntsl.appboss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import android.widget.TextView;

import com.bellevan.ntsl.uidlg.DlgCheckAppVersion;
import com.bellevan.ntsl.uidlg.DlgUpdateApp;
import com.bellevan.ntsl.uifm.UiFmCommAbout;
import com.bellevan.ntsl.uifm.boosman.UiFmBossMain;
import com.bellevan.ntsl.util.AppUtil;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** Job 4: the version check after login and the update download. */
public class UpdateTest extends AppTestBase {

    /**
     * Removes the next started intent from the shadow's queue, so a second call won't see it
     * again; gives null when nothing was started.
     */
    private Intent startedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newerVersionDownloadsAndHandsTheFileToTheInstaller() throws Exception {
        standIn.app.put("version", "1.0.10");
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        // Peeking leaves the intent queued, so startedActivity() below can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = startedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content: URI from the app's file provider rather than a file: path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.bellevan.ntsl.appboss.fileProvider", install.getData().getAuthority());
        File apk = new File(AppUtil.getAppRootPath(activity) + "com.bellevan.ntsl.appboss.apk");
        assertArrayEquals(standIn.apkFile, Files.readAllBytes(apk.toPath()));
        waitForNoDialog(DlgUpdateApp.class);
    }

    @Test
    public void equalVersionOpensNothing() throws Exception {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        waitFor(() -> standIn.hits("/api.do") >= 2);
        settle();
        assertNull(dialog(DlgUpdateApp.class));
        assertNull(startedActivity());
    }

    /**
     * Publishes a newer version, asks "check update" on About and holds the stand-in while the
     * update dialog opens, so that the download is still under way inside the block.
     */
    private void openUpdateDialogWhileDownloading(Runnable inside) throws Exception {
        loginAs(BOSS, BOSS_PWD, UiFmBossMain.class);
        click(R.id.aboutapp);
        waitForScreen(UiFmCommAbout.class);
        standIn.app.put("version", "2.0.0");
        click(R.id.about_version_mainlayout);
        final String hasUpdate = activity.getString(R.string.updateapp_hasupteapp);
        waitFor(() -> dialog(DlgCheckAppVersion.class) != null && hasUpdate.equals(((TextView) dialog(
                DlgCheckAppVersion.class).getDialog().findViewById(R.id.updteapp_content)).getText().toString()));
        synchronized (standIn) { // the stand-in answers the download only after this block
            waitForDialog(DlgUpdateApp.class);
            inside.run();
        }
    }

    @Test
    public void failedDownloadClosesTheDialog() throws Exception {
        standIn.app.put("fileurl", "http://api.example/files/missing.apk");
        openUpdateDialogWhileDownloading(() -> { });
        waitForNoDialog(DlgUpdateApp.class);
        // Exactly one request reaches the missing path: the failure is not retried.
        assertEquals(1, standIn.hits("/files/missing.apk"));
        assertNull(startedActivity());
    }

    @Test
    public void stopButtonEndsTheDownload() throws Exception {
        openUpdateDialogWhileDownloading(() -> {
            AlertDialog dlg = (AlertDialog) dialog(DlgUpdateApp.class).getDialog();
            assertEquals(activity.getString(R.string.app_update_stop),
                    dlg.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
            // The press happens while the download request is still held, before any bytes arrive.
            press(DlgUpdateApp.class, AlertDialog.BUTTON_NEGATIVE);
        });
        waitFor(() -> standIn.hits("/files/appboss.apk") == 1);
        settle();
        assertNull(dialog(DlgUpdateApp.class));
        assertNull(startedActivity());
    }
}
