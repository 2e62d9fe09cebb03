/*
 * Runs the app's start-up through HiTVLauncher's servers and host helpers and through Robolectric
 * activity builders. Privacy consent lives in the "com.ralrito.hitv" preferences under "FIRST".
 * Tests that do not exercise the dialog set it to false before building MainTabActivity; the
 * refusal test checks that it still reads true. Helpers find the privacy dialog by its cancel
 * button, click and then drain the main looper, fetch pages over real HTTP, search every window
 * root for popup views and build a finger swipe from raw touch events.
 */
package com.ralrito.hitv.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dalnorix.gxtv.library.dlna.MultiScreenKeyBoardActivity;
import com.ralrito.common.ui.widget.TabLayout;
import com.ralrito.hitv.DispatchTestSupport;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import launcher.HiTVLauncher;

/**
 * The start of HiTV against the API stand-in: splash, main screen with the home list, the
 * first-launch privacy dialog and its two policy pages, the tabs (a swipe moves no page) and the
 * exit; and the launcher's host part as the screens meet it: a result handed back, a turned
 * screen, window focus.
 */
@RunWith(RobolectricTestRunner.class)
public class HiTVStartTest {

    /**
     * Started once for the class; every test below talks to these servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        HiTVLauncher.startServers();
    }

    /**
     * Returns null when no showing dialog has the cancel button, which the third build in the
     * refusal test relies on.
     */
    private static Dialog privacyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_privacy_cancel) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Requires status 200 before reading, so an error page never reaches the content check.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Drains work posted by the click, such as finishing the activity, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashLeadsToMainScreenWithHomeListAndPrivacyDialog() throws IOException {
        Activity splash = HiTVLauncher.launch();
        assertTrue(splash instanceof HiTVSplashActivity);

        // The splash must have handed over to the main screen by the time this run returns the
        // front activity.
        Activity front = HiTVLauncher.run(4000);

        assertTrue(splash.isFinishing());
        assertTrue(front instanceof MainTabActivity);
        assertEquals("首页", ((TextView) front.findViewById(R.id.title_toolbar_main_tab)).getText().toString());
        final RecyclerView homeList = front.findViewById(R.id.ptr_fragment_index).findViewById(R.id.recycler_ptr_recycle);
        // The 20000 limit bounds the wait; runUntil reports success as a boolean, which the
        // assertion checks.
        assertTrue(HiTVLauncher.runUntil(() -> homeList.getAdapter().getItemCount() > 1, 20000));
        assertNotNull(privacyDialog());
        // the splash's config reply is kept for the next start
        assertTrue(HiTVLauncher.runUntil(() -> !"".equals(CommonPreferences.getInstance()
                .getSharedPreferences(front, "hitv_splash_data", "")), 20000));

        // each policy link opens its page in the phone's browser, which the API stand-in serves
        TextView content = privacyDialog().findViewById(R.id.text_privacy_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(content);
            Intent view = shadowOf(front).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // the page is headed by the link's name, 《用户协议》 or 《隐私政策》
            String name = text.subSequence(text.getSpanStart(link) + 1, text.getSpanEnd(link) - 1).toString();
            assertTrue(fetch(view.getDataString()).contains("<h1>" + name + "</h1>"));
        }

        // the next start shows the cached splash image at once, before the config reply
        EventBus.getDefault().removeAllStickyEvents();
        // Only create and start, not resume, so the check sees the image before later steps run.
        Activity again = Robolectric.buildActivity(HiTVSplashActivity.class).create().start().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.image_splash_screen).getVisibility());
    }

    @Test
    public void refusingPrivacyClosesAppAndConfirmingIsRemembered() {
        // FIRST is unset at this point, so the dialog shows; default true in the later read also
        // covers the key being absent.
        MainTabActivity refused = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        click(privacyDialog(), R.id.btn_privacy_cancel);
        assertTrue(refused.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com.ralrito.hitv", 0).getBoolean("FIRST", true));

        // The refusal stored nothing, so the dialog shows again on the next build.
        MainTabActivity accepted = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        click(privacyDialog(), R.id.btn_privacy_confirm);
        assertFalse(accepted.isFinishing());

        // After confirming, a third build shows no dialog.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertNull(privacyDialog());
    }

    @Test
    public void remoteGamePageTurnsTheScreenAndDisconnectingInSettingsClosesTheRemote() {
        DispatchTestSupport.wakeEventBus();
        // Consent is stored as already given so no dialog covers the screens; logging in comes
        // before launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        DispatchTestSupport.logIn(RuntimeEnvironment.getApplication());
        HiTVLauncher.launch();
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof MainTabActivity, 20000));
        Activity main = HiTVLauncher.front();
        // the remote button opens the keyboard once the box is discovered
        assertTrue(HiTVLauncher.runUntil(() -> {
            if (HiTVLauncher.front() == main) {
                main.findViewById(R.id.btn_remote_control).performClick();
            }
            return HiTVLauncher.front() instanceof MultiScreenKeyBoardActivity;
        }, 20000));
        Activity keyboard = HiTVLauncher.front();
        assertTrue(keyboard.hasWindowFocus());

        keyboard.findViewById(com.library.dlna.R.id.gesture_help_navi).performClick();
        keyboard.findViewById(com.library.dlna.R.id.mult_actionbar_title).performClick();
        // The game item sits in a popup window, not the activity's own view tree, hence popupView.
        popupView(com.library.dlna.R.id.mult_key_top_navi_game).performClick();
        HiTVLauncher.run(200);
        View screen = keyboard.getWindow().getDecorView();
        // Width above height means the game page turned the screen to landscape.
        assertTrue(screen.getWidth() > screen.getHeight());

        keyboard.findViewById(com.library.dlna.R.id.mult_actionbar_right).performClick();
        Activity settings = HiTVLauncher.run(200);
        settings.findViewById(com.library.dlna.R.id.mult_setting_disconnect).performClick();
        ((android.app.AlertDialog) HiTVLauncher.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the settings' result closes the keyboard too
        assertSame(main, HiTVLauncher.run(200));
        assertTrue(keyboard.isFinishing());
        // Focus must come back to the main screen once the keyboard finishes.
        assertTrue(main.hasWindowFocus());
    }

    private static View popupView(int id) {
        // Searches every attached window's root, so views in popups and dialogs are found too.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    /** A finger's swipe from right to left across the view's lower part, as its window gets it. */
    private static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        // Dispatched to the root view so the events travel down the hierarchy as real input would.
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, at[0] + view.getWidth() * (0.9f - i * 0.08f), y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, at[0] + view.getWidth() * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchingTabsChangesTitleAndToolbarButton() {
        // Consent is marked as given so no privacy dialog sits over the tabs.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout_main_tab);
        TextView title = main.findViewById(R.id.title_toolbar_main_tab);
        View searchButton = main.findViewById(R.id.btn_toolbar_search);
        ViewPager pager = main.findViewById(R.id.view_pager_main_tab);

        // a finger swiped across the pages leaves them as they are: the tabs move the pager
        swipeLeft(pager);
        // Both the page index and scrollX stay 0; a partial drag would leave scrollX non-zero.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, pager.getScrollX());
        assertEquals("首页", title.getText().toString());
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        tabs.getChildAt(1).performClick();
        assertEquals("直播", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(2).performClick();
        // Tab 2 leaves the title as tab 1 set it.
        assertEquals("直播", title.getText().toString());
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        tabs.getChildAt(3).performClick();
        assertEquals("发现", title.getText().toString());
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        tabs.getChildAt(4).performClick();
        assertEquals("我的", title.getText().toString());
        // On the last tab the search button is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, searchButton.getVisibility());

        main.onBackPressed();
        // The first back press keeps the screen open; only a second press finishes it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
