/*
 * Drives the photo album screens under Robolectric from start to finish. Each test writes
 * generated JPEGs into the emulated DCIM folder, opens the guide activity and polls its fragments'
 * lists until the day, month and cloud views match the photos and the server's records. setUp
 * points the album's network utilities at a locally started AlbumServer, reserves a loopback UDP
 * port for set-top-box discovery, mounts external storage and saves a new user session. tearDown
 * winds down every controller in `started` and, when a test started a box, the box and the DLNA
 * manager. waitFor is the one synchronisation point: it alternates running the main looper with
 * real sleeps, so replies from background network threads can land.
 */
package com.ralrito.hitv.digitalalbum;

import static com.ralrito.hitv.DispatchTestSupport.assertBelowStatusBar;
import static com.ralrito.hitv.DispatchTestSupport.wakeEventBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnorix.library.dlna.multicast.MultiCastService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.digitalalbum.activity.DigitalalbumGuideActivity;
import com.ralrito.hitv.digitalalbum.activity.DigitalalbumPhotoLookActivity;
import com.ralrito.hitv.digitalalbum.activity.DigitalalbumScreenProjectionActivity;
import com.ralrito.hitv.digitalalbum.adapter.CloudShareFragmentAdapter;
import com.ralrito.hitv.digitalalbum.adapter.PhotoLibraryMonthFragmentAdapter;
import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkPhoneUtils;
import com.ralrito.hitv.digitalalbum.network.DigitalalbumNetworkUtils;
import com.ralrito.hitv.digitalalbum.network.base.DigitalalbumNetworkResponder;
import com.ralrito.hitv.digitalalbum.object.NetworkPhotosUploadInfo;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryDayEntity;
import com.ralrito.hitv.digitalalbum.object.PhotoLibraryMonthEntity;
import com.ralrito.hitv.digitalalbum.utils.Constants;
import com.ralrito.hitv.digitalalbum.utils.FileDM5;
import com.ralrito.hitv.digitalalbum.view.fragment.CloudShareFragment;
import com.ralrito.hitv.digitalalbum.view.fragment.PhotoLibraryDayFragmentEx;
import com.ralrito.hitv.digitalalbum.view.fragment.PhotoLibraryFragment;
import com.ralrito.hitv.digitalalbum.view.fragment.PhotoLibraryMonthFragment;
import com.ralrito.hitv.digitalalbum.remote.RemoteControlUtils;
import com.ralrito.hitv.network.HiTVNetworkConfig;
import com.ralrito.hitv.remote.RemoteDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import album.AlbumServer;
import dlna.device.DlnaManager;
import launcher.HiTVLauncher;
import stb.SetTopBoxServer;

/**
 * The photo album against the album server stand-in, with photos put into the device's DCIM folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DigitalalbumTest {
    /**
     * Started lazily by the first setUp and reused by every later test in the same JVM; tearDown
     * never stops it, so tests look up photos by the family id of their own session.
     */
    private static AlbumServer server;
    /**
     * Gives each setUp a distinct user id through pre-increment: the first test saves "hitv-1",
     * the next "hitv-2", and so on.
     */
    private static int users;

    private Application app;
    private File dcim;
    /**
     * Set only by the casting test; it stays null elsewhere, so tearDown skips the box and DLNA
     * teardown.
     */
    private SetTopBoxServer box;
    /**
     * Every activity controller a test sets up, including ones built from captured intents;
     * tearDown winds them down in the order they were added.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        wakeEventBus();
        if (server == null) {
            // Port 0 lets the server take any free port; getBaseUrl then carries that port, so
            // nothing here hardcodes one.
            server = AlbumServer.start(0);
        }
        // The setting that points the album at this machine (HiTVApplication's addresses are not used).
        DigitalalbumNetworkUtils.setPublicNetworkIpAddress(server.getBaseUrl());
        // Both addresses get the same URL, so the album reaches this server whichever of the two
        // it picks.
        DigitalalbumNetworkUtils.setPrivateNetworkIpAddress(server.getBaseUrl());
        // Binding port 0 on loopback only learns a free UDP port number; try-with-resources closes
        // the socket before discovery uses that port.
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty(SetTopBoxServer.DISCOVERY_SETTING, "127.0.0.1:" + free.getLocalPort());
        }
        // The storage must read as mounted before the public DCIM path is resolved and created, so
        // photo() has a folder to write into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // A new user id per test keeps each session's family apart on the shared server.
        UserSessionStore.saveUser(app, "家人", "13800000000", "hitv-" + (++users), "token", "refresh");
        // Cleared so openAlbum can wait until the album sets it again for this session; uploads
        // and server lookups then use the new value.
        Constants.efamily_id = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // pause, stop, destroy follows the real lifecycle order, so each screen gets its
            // normal teardown callbacks.
            controller.pause().stop().destroy();
        }
        if (box != null) {
            box.stop();
            // Released only together with the box, in the one test that started discovery.
            DlnaManager.getInstance(app).destroy();
        }
        // Removes the discovery setting so it does not leak into other test classes in the same
        // JVM.
        System.clearProperty(SetTopBoxServer.DISCOVERY_SETTING);
    }

    /**
     * Two photos taken today. All of the day's photos are selected and shared, selection mode is
     * left while the uploads run, and the test then checks the server, the cloud list and the
     * badges.
     */
    @Test
    public void photosShowByDayAndMonthAndTwoSharedReachTheCloudAlbum() throws Exception {
        photo("a.jpg", 64, Color.RED);
        photo("b.jpg", 48, Color.BLUE);
        DigitalalbumGuideActivity guide = openAlbum();
        PhotoLibraryFragment library = fragment(guide.getSupportFragmentManager().getFragments(), PhotoLibraryFragment.class);
        PhotoLibraryDayFragmentEx day = fragment(library.getChildFragmentManager().getFragments(), PhotoLibraryDayFragmentEx.class);
        PhotoLibraryMonthFragment month = fragment(library.getChildFragmentManager().getFragments(), PhotoLibraryMonthFragment.class);
        // The day list has a header row at position 0, followed by one cell per photo.
        RecyclerView days = day.getView().findViewById(R.id.recycler_view);
        // One "今天" header and the two photos; the month page: the year, then the month with both.
        waitFor(() -> days.getAdapter().getItemCount() == 3 && days.getChildCount() == 3);
        RecyclerView months = month.getView().findViewById(R.id.recycler_view);
        waitFor(() -> months.getAdapter().getItemCount() == 2);
        // With the rows ordered as year then month, type 1 marks the year row and type 2 the month
        // row.
        assertEquals(1, months.getAdapter().getItemViewType(0));
        assertEquals(2, months.getAdapter().getItemViewType(1));
        assertEquals("今天", ((TextView) days.getChildAt(0).findViewById(R.id.text_photo_library_day_section)).getText().toString());

        // 选择, then the day's 选择 picks both photos, then 共享.
        View select = library.getView().findViewById(R.id.action_bar_tab).findViewById(R.id.right_textview);
        // Polls until the 选择 text is drawn in opaque white (ARGB 0xFFFFFFFF) before clicking it.
        waitFor(() -> ((TextView) select).getCurrentTextColor() == 0xFFFFFFFF);
        select.performClick();
        // The header's own 选择 appears only once selection mode is on, so this waits for the
        // previous click to take effect.
        waitFor(() -> "选择".equals(((TextView) days.getChildAt(0).findViewById(R.id.section_or_cancel_section)).getText().toString()));
        days.getChildAt(0).findViewById(R.id.section_or_cancel_section).performClick();
        // Sent as raw down/up touch events rather than performClick, so a listener on touch events
        // receives them.
        touch(barButton(day, 0));
        // 选择 again while they upload, and back out of it: the uploads go on.
        select.performClick();
        guide.onBackPressed();
        // Status is compared as the string "2". Both records must carry it, and the list size must
        // be exactly two for this session's family.
        waitFor(() -> server.getPhotos(Constants.efamily_id).size() == 2
                && "2".equals(server.getPhotos(Constants.efamily_id).get(0).status)
                && "2".equals(server.getPhotos(Constants.efamily_id).get(1).status));

        CloudShareFragment cloud = fragment(guide.getSupportFragmentManager().getFragments(), CloudShareFragment.class);
        RecyclerView cloudList = cloud.getView().findViewById(R.id.recycler_view);
        // The cloud list fills on its own after the shares, without an explicit refresh.
        waitFor(() -> ((CloudShareFragmentAdapter) cloudList.getAdapter()).getData().size() == 2);
        // Back in 选择, both photos carry the "已上传" badge.
        select.performClick();
        // Children 1 and 2 are the two photo cells below the header at 0; their upload layout
        // shows only in selection mode.
        waitFor(() -> days.getChildAt(1).findViewById(R.id.photo_upload_layout).getVisibility() == View.VISIBLE
                && days.getChildAt(2).findViewById(R.id.photo_upload_layout).getVisibility() == View.VISIBLE);
    }

    /**
     * The box is found by discovery. Two photos are uploaded directly through the network utility,
     * and the newer one is opened, cast and unshared.
     */
    @Test
    public void aCloudPhotoOpensFullScreenCastsToTheBoxAndUnsharingRemovesIt() throws Exception {
        // Needed for the assertBelowStatusBar checks on the viewer and the cast screen.
        HiTVLauncher.showStatusBar();
        // The box, found by discovery; its browser answers on 5552 of the announced host.
        MultiCastService service = Robolectric.setupService(MultiCastService.class);
        // Makes bindService on the multicast component return this service's binder, so discovery
        // runs in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MultiCastService.class), service.onBind(null));
        box = SetTopBoxServer.start(0);
        RemoteDeviceManager.startMultiCast(app);
        File first = photo("c.jpg", 40, Color.GREEN);
        File second = photo("d.jpg", 56, Color.YELLOW);
        DigitalalbumGuideActivity guide = openAlbum();
        // Upload times of 1000 and 2000 make the second photo the newer one, so it is listed first
        // and opens at pager index 0.
        upload(first, 1000L);
        upload(second, 2000L);
        CloudShareFragment cloud = fragment(guide.getSupportFragmentManager().getFragments(), CloudShareFragment.class);
        RecyclerView cloudList = cloud.getView().findViewById(R.id.recycler_view);
        // The uploads bypassed the UI, so the cloud list is reloaded by hand before polling it.
        cloud.onRefresh();
        waitFor(() -> ((CloudShareFragmentAdapter) cloudList.getAdapter()).getData().size() == 2 && cloudList.getChildCount() >= 2);

        // The newest, d.jpg, comes first; it opens full screen.
        cloudList.getChildAt(0).findViewById(R.id.image_cloud_share_item).performClick();
        // Robolectric only records the started intent; the viewer is built from that intent by
        // hand and added to `started` so tearDown closes it.
        Intent lookIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(DigitalalbumPhotoLookActivity.class.getName(), lookIntent.getComponent().getClassName());
        ActivityController<DigitalalbumPhotoLookActivity> lookController = Robolectric.buildActivity(DigitalalbumPhotoLookActivity.class, lookIntent).setup();
        started.add(lookController);
        DigitalalbumPhotoLookActivity look = lookController.get();
        assertBelowStatusBar(look.findViewById(R.id.action_bar_view));
        ViewPager pager = look.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // 投屏 on the box's Wi-Fi: the box's browser opens the photo's Tv/ page.
        String verify = FileDM5.getFile1024ByteMD5(second);
        // Casting needs the box to be both addressed and listed as a device before the option is
        // chosen.
        waitFor(() -> RemoteControlUtils.getInstance().getAddress(app).equals("127.0.0.1:5552/") && !RemoteDeviceManager.getDevices(app).isEmpty());
        HiTVNetworkConfig.switchNetworkToPublic(false);
        chooseOption(look, "投屏");
        // The projection screen starts asynchronously. peek leaves the intent in place for the get
        // on the next line.
        waitFor(() -> shadowOf(look).peekNextStartedActivity() != null);
        Intent castIntent = shadowOf(look).getNextStartedActivity();
        assertEquals(DigitalalbumScreenProjectionActivity.class.getName(), castIntent.getComponent().getClassName());
        ActivityController<DigitalalbumScreenProjectionActivity> cast = Robolectric.buildActivity(DigitalalbumScreenProjectionActivity.class, castIntent).setup();
        started.add(cast);
        assertBelowStatusBar(cast.get().findViewById(R.id.action_bar_view));
        // decode maps a still-null page to "", so the check fails and polling continues instead of
        // throwing; the page is URL-encoded, hence the decoding.
        waitFor(() -> decode(box.getBrowserPage()).startsWith(server.getBaseUrl() + "Tv/?_T=")
                && decode(box.getBrowserPage()).endsWith("#/showphoto/" + verify + "/" + Constants.efamily_id));

        // 取消共享: the photo stays cached on the server and leaves the cloud album.
        chooseOption(look, "取消共享");
        waitFor(() -> ((CloudShareFragmentAdapter) cloudList.getAdapter()).getData().size() == 1);
        // The server keeps two records for the family; the one at index 1 now carries status "1".
        assertEquals("1", server.getPhotos(Constants.efamily_id).get(1).status);
        // Unsharing also closes the viewer.
        assertTrue(look.isFinishing());
    }

    /**
     * One photo today and one dated to a fixed past day at noon, so each lands in its own day
     * section and its own year and month rows.
     */
    @Test
    public void anOlderPhotoGetsItsDatedDayAndItsOwnYearAndMonth() throws Exception {
        photo("today.jpg", 32, Color.WHITE);
        File old = photo("old.jpg", 36, Color.BLACK);
        Calendar monday = Calendar.getInstance();
        // Calendar.set leaves the milliseconds from getInstance; only the day matters for the
        // grouping checked here.
        monday.set(2017, Calendar.JUNE, 5, 12, 0, 0);
        // The album dates the photo by this modification time, as the header text asserted below
        // shows.
        old.setLastModified(monday.getTimeInMillis());
        DigitalalbumGuideActivity guide = openAlbum();
        PhotoLibraryFragment library = fragment(guide.getSupportFragmentManager().getFragments(), PhotoLibraryFragment.class);
        PhotoLibraryDayFragmentEx day = fragment(library.getChildFragmentManager().getFragments(), PhotoLibraryDayFragmentEx.class);
        PhotoLibraryMonthFragment month = fragment(library.getChildFragmentManager().getFragments(), PhotoLibraryMonthFragment.class);
        RecyclerView days = day.getView().findViewById(R.id.recycler_view);
        RecyclerView months = month.getView().findViewById(R.id.recycler_view);
        // 今天, its photo and two blanks filling the row; then the dated day and its photo.
        waitFor(() -> days.getAdapter().getItemCount() == 6 && months.getAdapter().getItemCount() == 4);
        // Index 4 follows today's header (0), its photo (1) and the two blank fillers (2, 3).
        PhotoLibraryDayEntity dated = (PhotoLibraryDayEntity) ((BaseQuickAdapter<?, ?>) days.getAdapter()).getData().get(4);
        assertTrue(dated.isHeader);
        assertEquals("2017年06月05日 星期一", dated.header);
        List<PhotoLibraryMonthEntity> monthRows = ((PhotoLibraryMonthFragmentAdapter) months.getAdapter()).getData();
        // Rows 0 and 1 are today's year and month, so the older year and month follow at 2 and 3.
        assertEquals("2017年", monthRows.get(2).getTitle());
        assertEquals("06月", monthRows.get(3).getTitle());
    }

    /**
     * An empty DCIM folder: the day page shows the read-failure text, and the cloud page shows its
     * own empty view.
     */
    @Test
    public void withNoPhotosTheEmptyStateShows() throws Exception {
        DigitalalbumGuideActivity guide = openAlbum();
        PhotoLibraryFragment library = fragment(guide.getSupportFragmentManager().getFragments(), PhotoLibraryFragment.class);
        PhotoLibraryDayFragmentEx day = fragment(library.getChildFragmentManager().getFragments(), PhotoLibraryDayFragmentEx.class);
        View empty = day.getView().findViewById(R.id.null_state_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.read_photo_album_fail),
                ((TextView) empty.findViewById(R.id.profiles)).getText().toString());
        CloudShareFragment cloud = fragment(guide.getSupportFragmentManager().getFragments(), CloudShareFragment.class);
        // Checked without waiting; openAlbum has already waited for the fragments and the family
        // id.
        assertEquals(View.VISIBLE, cloud.getView().findViewById(R.id.null_state_view).getVisibility());
    }

    @Test
    public void aPhotoTakenAfterAnEmptyAlbumShowsOnReturn() throws Exception {
        DigitalalbumGuideActivity guide = openAlbum();
        // openAlbum adds its controller last, so this is the guide's controller.
        ActivityController<?> controller = started.get(started.size() - 1);
        PhotoLibraryFragment library = fragment(guide.getSupportFragmentManager().getFragments(), PhotoLibraryFragment.class);
        PhotoLibraryDayFragmentEx day = fragment(library.getChildFragmentManager().getFragments(), PhotoLibraryDayFragmentEx.class);
        View empty = day.getView().findViewById(R.id.null_state_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The user leaves, takes a photo and comes back: the photo shows, the empty state goes.
        controller.pause();
        photo("new.jpg", 44, Color.CYAN);
        controller.resume();
        RecyclerView days = day.getView().findViewById(R.id.recycler_view);
        // Two items: today's header and the new photo.
        waitFor(() -> days.getAdapter().getItemCount() == 2);
        assertTrue(empty.getVisibility() != View.VISIBLE);
    }

    /**
     * Builds the guide with setup() and waits until the album has its family id and has attached
     * its fragments, since every test reads both.
     */
    private DigitalalbumGuideActivity openAlbum() throws Exception {
        Intent intent = new Intent(app, DigitalalbumGuideActivity.class);
        ActivityController<DigitalalbumGuideActivity> controller = Robolectric.buildActivity(DigitalalbumGuideActivity.class, intent).setup();
        started.add(controller);
        waitFor(() -> Constants.efamily_id != null && !controller.get().getSupportFragmentManager().getFragments().isEmpty());
        return controller.get();
    }

    /** Uploads a photo as shared with the app's own request. */
    private void upload(File file, long timeSeconds) {
        // Fire-and-forget: the result is not awaited here; callers refresh and poll the cloud
        // list. An error reply throws on whichever thread runs the callback.
        DigitalalbumNetworkPhoneUtils.getInstance().photoUpload(Constants.efamily_id, FileDM5.getFile1024ByteMD5(file),
                String.valueOf(timeSeconds), "share", file.getPath(), new DigitalalbumNetworkResponder<NetworkPhotosUploadInfo>() {
                    @Override
                    public void onRequestSuccess(NetworkPhotosUploadInfo data) {
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        throw new AssertionError(message);
                    }
                });
    }

    /**
     * XOR with x*y varies the pixels: at (3, 5), 15 changes the blue byte, and at (63, 63), 3969
     * also reaches the green byte. With distinct colours and sizes, each file's bytes, and so its
     * MD5, differ.
     */
    private File photo(String name, int size, Color color) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, color.getRGB() ^ (x * y));
            }
        }
        File file = new File(dcim, name);
        ImageIO.write(image, "jpg", file);
        // Stamped with the current time so the photo falls under today's section; the older-photo
        // test overrides this afterwards.
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    private static View barButton(PhotoLibraryDayFragmentEx day, int index) {
        ViewGroup bar = day.getView().findViewById(R.id.imageview_textview_button_viewbar);
        // The bar's second child holds the buttons; index 0 is the first of them.
        return ((ViewGroup) bar.getChildAt(1)).getChildAt(index);
    }

    private static void touch(View view) {
        // MotionEvent.obtain takes (downTime, eventTime, action, x, y, metaState); both events hit
        // the view's top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Opens the viewer's "more" menu and picks an option. */
    private static void chooseOption(DigitalalbumPhotoLookActivity look, String option) throws Exception {
        // The action bar's right text opens the viewer's options dialog, which is then the latest
        // one shown.
        look.findViewById(R.id.action_bar_view).findViewById(R.id.right_textview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), option);
        // The option text doubles as the failure message, so a missing option is named in the
        // report.
        assertNotNull(option, found);
        found.performClick();
    }

    /**
     * Depth-first search of the view tree; returns the first TextView whose text equals `text`
     * exactly, or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first fragment of the given type and fails the test naming the type when none is
     * attached.
     */
    private static <T> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String decode(String text) throws Exception {
        // A null text becomes "" so callers can chain startsWith and endsWith while polling.
        return text == null ? "" : URLDecoder.decode(text, "UTF-8");
    }

    /**
     * Like a BooleanSupplier, but allowed to throw, so checks can call methods that declare
     * exceptions.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /** 15 s of waiting for the servers at most; the main looper's own work is not counted. */
    private static void waitFor(Check check) throws Exception {
        long waited = 0;
        while (!check.ok()) {
            if (waited > 15000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            long start = System.currentTimeMillis();
            Thread.sleep(10);
            waited += System.currentTimeMillis() - start;
        }
    }
}
