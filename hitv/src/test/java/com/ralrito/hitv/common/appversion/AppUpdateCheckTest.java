package com.ralrito.hitv.common.appversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.common.ui.activity.PrivateActivity;
import com.ralrito.hitv.maintab.HiTVApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import launcher.HiTVLauncher;

/**
 * The automatic update check against the HiTV API stand-in, for an installed version older than
 * the one the stand-in offers: the update dialog comes, and once "ignore this version" is chosen
 * the next check stays silent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HiTVApplication.class)
public class AppUpdateCheckTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HiTVLauncher.startServers();
    }

    /** Runs one automatic check; returns the dialog activity it opened, or null. */
    private static Intent check(Activity screen) {
        Application app = RuntimeEnvironment.getApplication();
        AppUpdateChecker.checkUpdate(screen, false);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), service.getComponent().getClassName());
        ServiceController<AppUpdateService> controller = Robolectric.buildService(AppUpdateService.class, service).create().startCommand(0, 1);
        DispatchTestSupport.waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerVersionBringsTheDialogAndIgnoreKeepsItAway() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        Activity screen = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();

        Intent dialogScreen = check(screen);
        assertNotNull(dialogScreen);
        assertEquals(AppVersionDialogActivity.class.getName(), dialogScreen.getComponent().getClassName());
        Robolectric.buildActivity(AppVersionDialogActivity.class, dialogScreen).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("忽略该版本", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        DispatchTestSupport.waitFor(() -> IgnoredVersionStore.getIgnoredVersions(app).size() == 1);

        assertNull(check(screen));
    }
}
