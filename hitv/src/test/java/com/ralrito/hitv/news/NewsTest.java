/*
 * Exercises the news screens in Robolectric with LXBaseApplication: area selection by location, by
 * letters and on the map, then VodPlayActivity for a given area and date. The class setup fixes
 * the location and the HTTP(S) proxy through system properties, starts the API server and creates
 * the HiTVClient, and clearSettings removes those properties afterwards. The activities are built
 * directly with Robolectric.buildActivity, not through the launcher. waitFor polls the main
 * looper, while texts and shows search the visible view tree for an exact text. playing reads the
 * player view's private videoUrl by reflection, so only the end of each URL is compared.
 */
package com.ralrito.hitv.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.ui.widget.HiTVLoadingView;
import com.ralrito.hitv.maintab.MainRouter;
import com.ralrito.hitv.news.storage.AreaHistory;
import com.ralrito.hitv.news.view.LettersNavigationView;
import com.ralrito.hitv.news.vod.VodPlayActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import hitvapi.HiTVApiServer;
import launcher.HiTVLauncher;

/**
 * News by area against the HiTV API stand-in, with the location stand-in set to a fix in 天河区:
 * the located area, the letters list, a map marker opening that area's list, and the news player
 * stepping back from an empty day (for a week at most), asking on mobile data, and going on to the
 * next news; each day has its own news, and a picked day without any says so; the list's loading
 * view shown again while it fades out stays shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class NewsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The comma-separated fix must resolve to 天河区, which areasByLocationLettersAndMap expects
        // to see at the head of the area list.
        System.setProperty("hitv.location", "23.12,113.36,广州市,天河区,天河路");
        // The AMap map SDK's own requests (key check, tiles) go to a closed port on this machine.
        for (String scheme : new String[]{"http", "https"}) {
            // These are JVM-wide system properties, so they apply to any Java URL connection in
            // this run until clearSettings removes them.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        // Only the API server is started; the screens here are built straight from Robolectric, so
        // the launcher's servers are not needed.
        HiTVApiServer.startForApp();
        // As HiTVApplication does at start.
        HiTVClient.getInstance();
        ArticleActionDispatcher.setInstance(new MainRouter());
    }

    @AfterClass
    public static void clearSettings() {
        // Each property set in startServer is removed, so later test classes in the same JVM are
        // neither located here nor sent to the closed proxy.
        for (String name : new String[]{"hitv.location", "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(name);
        }
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks at most 250 times, sleeping 20 ms before each idle of the main looper, about 5
        // seconds in all. The sleep lets other threads post their replies and the idle runs what
        // they posted. The final assertTrue fails the test if the condition still does not hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Walks the tree depth-first and collects every TextView whose text equals the string exactly
     * and that isShown, so hidden copies of the same text are skipped. Results are in tree order,
     * which is why get(0) takes the first match.
     */
    private static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    private static boolean shows(Activity activity, String text) {
        // The decor view is measured with zero specs before the search.
        activity.getWindow().getDecorView().measure(0, 0);
        // True when at least one shown TextView in the window has exactly this text.
        return !texts(activity.getWindow().getDecorView(), text).isEmpty();
    }

    @Test
    public void areasByLocationLettersAndMap() throws Exception {
        // setup() takes the activity through create, start and resume before the waits begin.
        FragmentActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The located district heads the list, above the hot cities and the A-Z sections.
        waitFor(() -> shows(activity, "天河区") && shows(activity, "热门城市"));
        AreaSelectFragment areas = (AreaSelectFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AreaSelectFragment.class.getName());
        LettersNavigationView letters = null;
        ViewGroup sub = areas.getView().findViewById(R.id.frame_lib_news_sub_view);
        // Each child of the sub view is checked by type; if several are LettersNavigationView, the
        // last one found is kept.
        for (int i = 0; i < sub.getChildCount(); i++) {
            if (sub.getChildAt(i) instanceof LettersNavigationView) {
                letters = (LettersNavigationView) sub.getChildAt(i);
            }
        }
        assertNotNull(letters);
        // The letters field is read directly and compared by its toString, so both the order and
        // any extra letter make this fail.
        assertEquals("[#, B, G, S, T]", letters.letters.toString());

        // A pick from the letters list is kept among the recent areas.
        texts(areas.getView(), "广州").get(0).performClick();
        assertEquals("广州", AreaHistory.getHistory(activity).get(0).area_name);
        // Robolectric records the started intent without running the next screen, so the area id
        // extra can be checked directly.
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(VodPlayActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("440100", news.getStringExtra("key_area_id"));

        // The map tab: its areas came before its view, and a marker opens that area's news.
        activity.findViewById(com.ralrito.common.R.id.tab_right).performClick();
        // Idling lets the tab click and its fragment transaction finish before the fragment is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        MapSelectFragment map = (MapSelectFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MapSelectFragment.class.getName());
        // aMap is private to MapSelectFragment, so it is read by reflection; if the field is
        // renamed this throws NoSuchFieldException.
        Field aMapField = MapSelectFragment.class.getDeclaredField("aMap");
        aMapField.setAccessible(true);
        com.amap.api.maps2d.AMap aMap = (com.amap.api.maps2d.AMap) aMapField.get(map);
        View decor = activity.getWindow().getDecorView();
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
        // Each poll measures, lays out and draws the whole window at 480 by 800 into the bitmap,
        // giving the map view a size and frames to render. The wait ends once getMapScreenMarkers
        // reports any marker.
        waitFor(() -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            decor.draw(new android.graphics.Canvas(frame));
            return !aMap.getMapScreenMarkers().isEmpty();
        });
        Marker tianhe = null;
        // The last marker titled 天河区 is kept; if none matches, tianhe stays null and the next
        // assertion fails.
        for (Marker marker : aMap.getMapScreenMarkers()) {
            if ("天河区".equals(marker.getTitle())) {
                tianhe = marker;
            }
        }
        assertNotNull(tianhe);
        map.onMarkerClick(tianhe);
        // onMarkerClick is called directly instead of through a touch, and idleFor advances the
        // looper clock 500 ms so posts delayed up to then also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> shows(activity, "天河区新闻 第1条"));
    }

    @Test
    public void newsPlayerStepsBackFromAnEmptyDayAndPlaysTheNextNews() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls the month and year over as needed, so the last day of a month still
        // gives a valid next date in the yyyy-MM-dd form the extra uses.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent().putExtra("key_area_id", "440106").putExtra("key_area_name", "天河区")
                .putExtra("key_news_date", new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()));
        VodPlayActivity activity = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();

        // Tomorrow has no news yet, so the list steps back to today and starts the first one.
        Calendar today = Calendar.getInstance();
        String todayTitle = new SimpleDateFormat("yyyy年MM月dd日").format(today.getTime());
        waitFor(() -> shows(activity, "天河区新闻 第1条"));
        // Only the start of the header is compared with today's date in the yyyy年MM月dd日 pattern,
        // so any text after the date is ignored.
        assertTrue(((TextView) activity.findViewById(R.id.text_lib_news_date_vod_list_view)).getText().toString().startsWith(todayTitle));

        // On mobile data the player first asks.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.ralrito.common.R.id.ok).performClick();
        // Only the ending of the URL is compared, so the server's host and port do not matter.
        assertTrue(playing(activity).endsWith("media/news/440106-n1.m3u8"));

        // onVideoCompletion is called directly, in place of the player reaching the end of the
        // stream, and the next news URL is then awaited.
        activity.onVideoCompletion();
        waitFor(() -> playing(activity).endsWith("media/news/440106-n2.m3u8"));
        assertEquals("天河区新闻 第2条", ((TextView) activity.findViewById(R.id.text_vod_title)).getText().toString());
    }

    @Test
    public void eachDayHasItsOwnNewsAndADayWithoutShowsNone() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        Intent intent = new Intent().putExtra("key_area_id", "440106").putExtra("key_area_name", "天河区")
                .putExtra("key_news_date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        VodPlayActivity activity = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();
        waitFor(() -> shows(activity, "天河区昨日新闻 第1条"));
        // Today's item must be absent, which shows that yesterday's list is not mixed with
        // today's.
        assertFalse(shows(activity, "天河区新闻 第1条"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirm is accepted before the date picker opens, so the next getLatestDialog
        // returns the picker and not this dialog.
        ShadowDialog.getLatestDialog().findViewById(com.ralrito.common.R.id.ok).performClick();

        // The day before yesterday, picked, has no news.
        activity.findViewById(R.id.layout_btn_pick_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The Calendar moves one more day back, to the day before yesterday. Calendar.MONTH passes
        // straight to updateDate because both count months from 0.
        day.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) picker.findViewById(com.ralrito.common.R.id.datepicker_lib_dialog_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(com.ralrito.common.R.id.btn_confirm_lib_dialog_picker).performClick();
        waitFor(() -> shows(activity, "无新闻"));
    }

    @Test
    public void anAreaWithoutNewsStopsSteppingBackAndShowsNone() throws Exception {
        // No date extra is given, so the activity picks its own start day. The result must appear
        // within waitFor's limit of about 5 seconds.
        Intent intent = new Intent().putExtra("key_area_id", "450000").putExtra("key_area_name", "无新闻区");
        VodPlayActivity activity = Robolectric.buildActivity(VodPlayActivity.class, intent).setup().get();
        waitFor(() -> shows(activity, "无新闻"));
    }

    @Test
    public void aLoadingViewShownAgainBeforeItsFadeOutEndsStaysShown() {
        // A bare Activity hosts the loading view, so only HiTVLoadingView's own fade is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HiTVLoadingView loading = new HiTVLoadingView(activity);
        activity.setContentView(loading);
        loading.dismiss(true);
        loading.showError(true);
        // dismiss(true) is followed at once by showError(true). Twenty steps of 20 ms, each
        // followed by drawing the windows, give the fade 400 ms of clock and frames to run before
        // the visibility check.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            HiTVLauncher.drawWindows();
        }
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    private static String playing(VodPlayActivity activity) {
        try {
            // The player view is found by id and its videoUrl field is read by reflection.
            Object player = activity.findViewById(R.id.vodplayerview_lib_news_vod_play);
            Field url = player.getClass().getDeclaredField("videoUrl");
            url.setAccessible(true);
            Object value = url.get(player);
            // A null URL becomes an empty string, so the endsWith checks return false and waitFor
            // keeps polling instead of failing on a NullPointerException.
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown as AssertionError so they fail the test without
            // needing a throws clause.
            throw new AssertionError(e);
        }
    }
}
