/*
 * Exercises the update check across whole app launches driven by HiTVLauncher, which starts the
 * servers once and runs the main looper until a condition holds or a time limit in milliseconds
 * passes. The OFFERED_VERSION system property sets the version the API server offers; here 6.1.0,
 * newer than the installed 6.0.2 that About shows. Each test sets the property before launch, and
 * an @After step clears it. One test ignores the offer and relaunches, one taps update and checks
 * the install intent and its bytes, and one opens About through the user-centre tab.
 */
package com.ralrito.hitv.common.appversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.allenliu.versionchecklib.core.VersionDialogActivity;
import com.ralrito.common.ui.widget.TabLayout;
import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.R;
import com.ralrito.hitv.common.ui.activity.AboutActivity;
import com.ralrito.hitv.maintab.MainTabActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import hitvapi.HiTVApiServer;
import launcher.HiTVLauncher;

/**
 * The update check at the start, with the HiTV API stand-in offering a newer version than the
 * installed one (the manifest's): the update dialog comes, and once "ignore this version" is
 * chosen the next start stays silent; "update" downloads the package and hands it to Android's
 * installer. About shows the installed version, and its manual check, with that version offered,
 * says it is current.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Once for the class; every launch below talks to these servers.
        HiTVLauncher.startServers();
    }

    @After
    public void offerTheAppsOwnVersion() {
        // With the property cleared the server offers the app's own version again, which the About
        // test's manual check relies on whatever order the tests run in.
        System.clearProperty(HiTVApiServer.OFFERED_VERSION);
    }

    @Test
    public void newerVersionBringsTheDialogAtStartAndIgnoreKeepsItAway() {
        System.setProperty(HiTVApiServer.OFFERED_VERSION, "202606010:6.1.0");
        HiTVLauncher.launch();
        // Both parts are needed: the dialog activity can be in front before its dialog is shown,
        // and the button lookup below needs the dialog.
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof AppVersionDialogActivity
                && HiTVLauncher.shownDialog() != null, 20000));
        AlertDialog dialog = (AlertDialog) HiTVLauncher.shownDialog();
        assertEquals("忽略该版本", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The neutral button is "ignore this version"; after it, run(500) must return to the main
        // tabs.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(HiTVLauncher.run(500) instanceof MainTabActivity);

        // Same offered version as before; having been ignored, it must not bring the dialog back.
        HiTVLauncher.launch();
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof MainTabActivity, 20000));
        // Still the main tabs after a further 2000 ms, so a late dialog would also fail the test.
        assertTrue(HiTVLauncher.run(2000) instanceof MainTabActivity);
    }

    @Test
    public void updateDownloadsThePackageAndHandsItToTheInstaller() throws IOException {
        System.setProperty(HiTVApiServer.OFFERED_VERSION, "202606010:6.1.0");
        HiTVLauncher.launch();
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof AppVersionDialogActivity
                && HiTVLauncher.shownDialog() != null, 20000));
        // Kept before tapping because the install intent is started from this activity, and its
        // download URL is read afterwards.
        VersionDialogActivity version = (VersionDialogActivity) HiTVLauncher.front();
        AlertDialog dialog = (AlertDialog) HiTVLauncher.shownDialog();
        assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        DispatchTestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // the installer is no screen of the app: Android is asked for it
        DispatchTestSupport.waitFor(() -> shadowOf(version).peekNextStartedActivity() != null);
        Intent install = shadowOf(version).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // A content URI with a read grant and the package MIME type is the form Android's
        // installer is asked to open.
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Bytes fetched again from the download URL must equal those readable through the granted
        // content URI, proving the whole package was saved.
        try (InputStream served = new URL(version.getDownloadUrl()).openStream();
             InputStream read = version.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(served.readAllBytes(), read.readAllBytes());
        }
        assertTrue(version.isFinishing());
    }

    @Test
    public void aboutShowsTheInstalledVersionAndFindsItCurrent() {
        // commit writes synchronously, so the flag is stored before the launch reads its
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        HiTVLauncher.launch();
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof MainTabActivity, 20000));
        Activity main = HiTVLauncher.front();
        ((TabLayout) main.findViewById(R.id.tab_layout_main_tab)).getChildAt(4).performClick();
        RecyclerView entries = main.findViewById(R.id.list_user_center);
        // Lets the user-centre list lay out before its row is looked up.
        HiTVLauncher.run(200);
        // rows: 我的, 我的收藏, 我的设备, 其他, 关于
        entries.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity about = HiTVLauncher.run(200);
        assertTrue(about instanceof AboutActivity);
        // 6.0.2 is the manifest's installed version, lower than the 6.1.0 used by the other tests.
        assertEquals("6.0.2", ((TextView) about.findViewById(R.id.text_about_version)).getText().toString());

        about.findViewById(R.id.btn_about_check_update).performClick();
        assertTrue(HiTVLauncher.runUntil(() -> "当前版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
