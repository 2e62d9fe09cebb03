package com.ralrito.hitv.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralrito.common.ui.widget.TabLayout;
import com.ralrito.hitv.common.CommonPreferences;
import com.ralrito.hitv.R;
import com.ralrito.hitv.splash.HiTVSplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import launcher.HiTVLauncher;

/**
 * The start of HiTV against the API stand-in: splash, main screen with the home list, the
 * first-launch privacy dialog, the tabs and the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class HiTVStartTest {

    @BeforeClass
    public static void servers() throws Exception {
        HiTVLauncher.startServers();
    }

    private static Dialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_privacy_cancel) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashLeadsToMainScreenWithHomeListAndPrivacyDialog() {
        Activity splash = HiTVLauncher.launch();
        assertTrue(splash instanceof HiTVSplashActivity);

        Activity front = HiTVLauncher.run(4000);

        assertTrue(splash.isFinishing());
        assertTrue(front instanceof MainTabActivity);
        assertEquals("首页", ((TextView) front.findViewById(R.id.title_toolbar_main_tab)).getText().toString());
        final RecyclerView homeList = front.findViewById(R.id.ptr_fragment_index).findViewById(R.id.recycler_ptr_recycle);
        assertTrue(HiTVLauncher.runUntil(() -> homeList.getAdapter().getItemCount() > 1, 20000));
        assertNotNull(privacyDialog());
        // the splash's config reply is kept for the next start
        assertTrue(HiTVLauncher.runUntil(() -> !"".equals(CommonPreferences.getInstance()
                .getSharedPreferences(front, "hitv_splash_data", "")), 20000));

        // the next start shows the cached splash image at once, before the config reply
        EventBus.getDefault().removeAllStickyEvents();
        Activity again = Robolectric.buildActivity(HiTVSplashActivity.class).create().start().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.image_splash_screen).getVisibility());
    }

    @Test
    public void refusingPrivacyClosesAppAndConfirmingIsRemembered() {
        MainTabActivity refused = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        click(privacyDialog(), R.id.btn_privacy_cancel);
        assertTrue(refused.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com.ralrito.hitv", 0).getBoolean("FIRST", true));

        MainTabActivity accepted = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        click(privacyDialog(), R.id.btn_privacy_confirm);
        assertFalse(accepted.isFinishing());

        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertNull(privacyDialog());
    }

    @Test
    public void switchingTabsChangesTitleAndToolbarButton() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout_main_tab);
        TextView title = main.findViewById(R.id.title_toolbar_main_tab);
        View searchButton = main.findViewById(R.id.btn_toolbar_search);

        tabs.getChildAt(1).performClick();
        assertEquals("直播", title.getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals("直播", title.getText().toString());
        assertEquals(View.INVISIBLE, searchButton.getVisibility());
        tabs.getChildAt(3).performClick();
        assertEquals("发现", title.getText().toString());
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        tabs.getChildAt(4).performClick();
        assertEquals("我的", title.getText().toString());
        assertEquals(View.INVISIBLE, searchButton.getVisibility());

        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
