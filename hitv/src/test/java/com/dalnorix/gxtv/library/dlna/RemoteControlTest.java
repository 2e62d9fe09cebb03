/*
 * Runs the remote-control flow under Robolectric against an in-process SetTopBoxServer that is
 * found through RemoteDeviceManager's multicast discovery and records what it receives. Each test
 * drives the phone side (keyboard activity, gestures, channel search, text input, casting, seek
 * and volume bars, settings) and then polls the box's recorded keys, text, type, service id,
 * position, volume and power state. Replies arrive on other threads, so waitFor alternates
 * main-looper idling with short sleeps. Connection results come through EventBus and cast results
 * through a CastCallback.
 */
package com.dalnorix.gxtv.library.dlna;

import static com.ralrito.hitv.DispatchTestSupport.assertBelowStatusBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnorix.library.dlna.multicast.MultiCastService;
import com.library.dlna.R;
import com.ralrito.hitv.remote.CastCallback;
import com.ralrito.hitv.remote.CastParams;
import com.ralrito.hitv.remote.RemoteConnectionEvent;
import com.ralrito.hitv.remote.RemoteDeviceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.remote.event.PlayStateEvent;
import dlna.device.DeviceInfo2;
import dlna.device.DispatchCallback;
import dlna.device.DlnaManager;
import launcher.HiTVLauncher;
import stb.SetTopBoxServer;

/**
 * The remote control against the set-top box stand-in, found by discovery on loopback; a destroyed
 * discovery service stops listening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteControlTest {
    private Application app;
    private SetTopBoxServer box;

    @Before
    public void startBoxAndDiscovery() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host's part: binding creates the service, as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
        box = SetTopBoxServer.startForApp();
        RemoteDeviceManager.startMultiCast(app);
        // Setup only ends once the first discovered device has this box's address as its control
        // address, so stb() in every test refers to this box.
        waitFor(() -> !RemoteDeviceManager.getDevices(app).isEmpty()
                && box.getAddress().equals(RemoteDeviceManager.getDevices(app).get(0).getCtrlAddress()));
    }

    @After
    public void stopBox() {
        // The DlnaManager singleton is destroyed along with the box, so the next test starts
        // discovery anew.
        box.stop();
        DlnaManager.getInstance(app).destroy();
        // Cleared after every test, though only one sets it, so the address that test writes does
        // not carry into the next.
        System.clearProperty(SetTopBoxServer.DISCOVERY_SETTING);
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void discoveredBoxTurnsTheRemoteOnAndItsStopTurnsItOff() throws Exception {
        Connection connection = new Connection();
        EventBus.getDefault().register(connection);
        // connectFirstDevice reports only through a RemoteConnectionEvent, so the subscriber is
        // registered before the call and unregistered in finally.
        try {
            RemoteDeviceManager.connectFirstDevice(app);
            waitFor(() -> connection.connected != null);
            assertTrue(connection.connected);

            // After the box stops, the same call must report false. connected is reset to null
            // first so the wait sees the new event rather than the earlier true.
            box.stop();
            connection.connected = null;
            RemoteDeviceManager.connectFirstDevice(app);
            waitFor(() -> connection.connected != null);
            assertFalse(connection.connected);
        } finally {
            EventBus.getDefault().unregister(connection);
        }
    }

    @Test
    public void aDestroyedDiscoveryServiceHearsNoMoreAnnouncements() throws Exception {
        // A free loopback port is found by binding port 0. Its number goes into DISCOVERY_SETTING
        // before the service is created, and the socket is closed so the port is free again.
        try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            System.setProperty(SetTopBoxServer.DISCOVERY_SETTING, "127.0.0.1:" + free.getLocalPort());
        }
        // The service is created and destroyed at once. A box then running for a second must leave
        // its device list empty.
        ServiceController<MultiCastService> service = Robolectric.buildService(MultiCastService.class).create();
        service.destroy();
        SetTopBoxServer another = SetTopBoxServer.start(0);
        try {
            Thread.sleep(1000);
        } finally {
            another.stop();
        }
        assertTrue(service.get().getDevices().isEmpty());
    }

    @Test
    public void gestureDigitGameAndFunctionKeysReachTheBox() throws Exception {
        MultiScreenKeyBoardActivity keyboard = openKeyboard();
        keyboard.findViewById(R.id.gesture_help_navi).performClick();
        View pad = keyboard.findViewById(R.id.gesture_open);
        // A downward swipe: DOWN at (100,100), then UP at (100,300) 50 ms later, 200 px lower with
        // no sideways move, recorded by the box as VK_DOWN.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 300, 0));
        // Each key is its own request, so one is awaited before the next is pressed.
        waitFor(() -> box.getKeys().size() >= 1);
        keyboard.findViewById(R.id.vk_digit5).performClick();
        waitFor(() -> box.getKeys().size() >= 2);
        keyboard.findViewById(R.id.mul_game_a).performClick();
        waitFor(() -> box.getKeys().size() >= 3);
        keyboard.findViewById(R.id.vk_mute).performClick();
        waitFor(() -> box.getKeys().size() >= 4);
        assertEquals(Arrays.asList("VK_DOWN", "VK_DIGIT5", "VK_GAME_A", "VK_MUTE"), box.getKeys());
    }

    @Test
    public void gamePadKeepsSendingWhenTheThumbSlidesOffThePadAndBack() throws Exception {
        MultiScreenKeyBoardActivity keyboard = openKeyboard();
        View pad = keyboard.findViewById(R.id.mult_game_left_bg);
        // The touch starts one fifth of the pad's width from its left edge at half height, moves
        // the same distance beyond the left edge, then back. For a pad 500 px wide that is x =
        // 100, -100, 100.
        float left = pad.getWidth() / 5f;
        float y = pad.getHeight() / 2f;
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, left, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, -left, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, left, y, 0));

        // The thumb is lifted only after the box has recorded VK_GAME_LEFT.
        waitFor(() -> box.getKeys().contains("VK_GAME_LEFT"));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, left, y, 0));
    }

    @Test
    public void channelPickedByItsPinyinInitialsPlaysOnTheBox() throws Exception {
        MultiScreenKeyBoardActivity keyboard = openKeyboard();
        KeyGestureFragment gesture = (KeyGestureFragment) keyboard.fragments[0];
        // The channel list loads in the background, and the search has nothing to match until it
        // is filled.
        waitFor(() -> !gesture.channelData.channelData.items.isEmpty());
        keyboard.findViewById(R.id.gesture_channel).performClick();

        // typd are the pinyin initials of 体育频道. The adapter must narrow to exactly that one
        // channel before its row is clicked.
        gesture.channelInput.setText("typd");
        waitFor(() -> gesture.channelInput.getAdapter().getCount() == 1);
        View item = gesture.channelInput.getAdapter().getView(0, null, null);
        // The click goes straight to the listener with a null parent and the adapter's row view,
        // as a tap in the dropdown would.
        gesture.channelInput.getOnItemClickListener().onItemClick(null, item, 0, 0);

        waitFor(() -> "体育频道".contentEquals(gesture.channelText.getText()));
        assertEquals("2003", box.getServiceId());
    }

    @Test
    public void textTypedOnThePhoneReachesTheBox() throws Exception {
        MultiScreenKeyBoardActivity keyboard = openKeyboard();
        // The search key must focus the hidden text field before anything is typed into it.
        keyboard.findViewById(R.id.vk_search).performClick();
        TextView input = keyboard.findViewById(R.id.gone_edit);
        waitFor(input::isFocused);

        input.setText("体育 tv");
        waitFor(() -> "体育 tv".equals(box.getText()));
    }

    @Test
    public void castVideoThenSeekAndVolumeChangeTheBox() throws Exception {
        // The cast starts from a plain Activity. The keyboard activity it opens is built from that
        // activity's next started intent.
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        CastParams params = new CastParams();
        params.videoId = "v42";
        params.serviceId = "2001";
        params.timeLen = "3600";
        // The cast starts 60 s into a 3600 s video; timeLen is passed as text.
        params.initPlayPos = 60;
        Result result = new Result();
        DlnaManager.getInstance(app).setCurrentDevice(stb());
        RemoteDeviceManager.castVideo(player, stb(), params, result);
        waitFor(() -> result.success != null);
        assertTrue(result.success);
        assertEquals("vod", box.getType());

        MultiScreenKeyBoardActivity keyboard = Robolectric.buildActivity(MultiScreenKeyBoardActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        KeyGestureFragment gesture = (KeyGestureFragment) keyboard.fragments[0];
        // The seek bar lives in the fragment's progress popup. Its max becoming 3600 shows the
        // video length has reached the keyboard before the drag.
        SeekBar seek = gesture.progressPopup.getContentView().findViewById(R.id.seeker_progress_pop);
        waitFor(() -> seek.getMax() == 3600);
        // The drag goes to 1800, half of 3600, and the box's position must reach at least that.
        drag(seek, 1800);
        waitFor(() -> box.getPosition() >= 1800);

        drag(gesture.volumePopup.getContentView().findViewById(R.id.seeker_volume), 40);
        waitFor(() -> box.getVolume() == 40);
    }

    @Test
    public void liveCastFromThePlayerPlaysTheChannelOnTheBox() throws Exception {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        CastParams params = new CastParams();
        params.serviceId = "2002";
        // A live cast carries only a service id, and the box must record the type live.
        params.live = true;
        Result result = new Result();
        DlnaManager.getInstance(app).setCurrentDevice(stb());
        RemoteDeviceManager.castVideo(player, stb(), params, result);
        waitFor(() -> result.success != null);

        assertTrue(result.success);
        assertEquals("live", box.getType());
        assertEquals("2002", box.getServiceId());
        assertEquals(MultiScreenKeyBoardActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void powerOffInSettingsTurnsTheBoxOffAndClosesTheRemote() throws Exception {
        // The status bar is shown first, so both screens can be checked to start below it.
        HiTVLauncher.showStatusBar();
        MultiScreenKeyBoardActivity keyboard = openKeyboard();
        assertBelowStatusBar(keyboard.findViewById(R.id.mult_actionbar));
        keyboard.findViewById(R.id.gesture_help_navi).performClick();
        keyboard.findViewById(R.id.mult_actionbar_right).performClick();
        // Settings is opened for a result, and that activity is built from the same intent.
        Intent settingsIntent = shadowOf(keyboard).getNextStartedActivityForResult().intent;
        MultiScreenSettingActivity settings = Robolectric.buildActivity(MultiScreenSettingActivity.class,
                settingsIntent).setup().get();
        assertBelowStatusBar(settings.findViewById(R.id.mult_actionbar));

        // Power-off asks for confirmation, and the dialog's positive button is pressed.
        settings.findViewById(R.id.mult_setting_close_box).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);

        assertFalse(box.isPowerOn());
        // Settings finishes with result code 1. Handing that result to the keyboard activity must
        // close it too.
        assertEquals(1, shadowOf(settings).getResultCode());
        shadowOf(keyboard).receiveResult(settingsIntent, 1, null);
        assertTrue(keyboard.isFinishing());
    }

    @Test
    public void dispatchProbesTheAnnouncedAddressesAndKeepsTheOneThatAnswers() throws Exception {
        DeviceInfo2 device = new DeviceInfo2();
        device.setDeviceId("two-address-box");
        // Two control addresses separated by a comma. Loopback port 1 is listed first, and the
        // dispatcher must end up keeping the box's address as the host address.
        device.setCtrlAddress("127.0.0.1:1," + box.getAddress());
        String[] reply = new String[1];
        DlnaManager.getInstance(app).getDispatcher().dispatch(device, new PlayStateEvent(), new DispatchCallback() {
            @Override
            public void onDispatchSuccess(String data) {
                reply[0] = data;
            }

            @Override
            public void onDispatchError(Exception error) {
                reply[0] = "error";
            }
        });
        waitFor(() -> reply[0] != null);

        assertTrue(reply[0], reply[0].contains("service_id"));
        assertEquals(box.getAddress(), device.getHostAddress());
    }

    /**
     * Opens the keyboard as from a main screen: the manager starts an intent, and the keyboard
     * activity is built from it.
     */
    private MultiScreenKeyBoardActivity openKeyboard() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        RemoteDeviceManager.openRemoteKeyboard(main);
        return Robolectric.buildActivity(MultiScreenKeyBoardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The first discovered device, which setup has checked is this box.
     */
    private DeviceInfo2 stb() {
        return RemoteDeviceManager.getDevices(app).get(0);
    }

    /** A user's drag: progress changes from the user, then the finger lifts. */
    private static void drag(SeekBar bar, int progress) {
        // setProgressInternal(progress, fromUser true, animate false) sets the bar as a touch
        // would, so listeners see a user change. onStopTrackingTouch then acts as the finger
        // lifting.
        ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** 10 s of waiting for the box at most; the main looper's own work is not counted. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // idleFor advances the looper's clock by 100 ms and runs the work due then. The real 20 ms
        // sleep gives other threads time, and only that is summed, so a condition that never holds
        // fails after about 500 rounds.
        long waited = 0;
        while (!condition.getAsBoolean()) {
            if (waited > 10000) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            long start = System.currentTimeMillis();
            Thread.sleep(20);
            waited += System.currentTimeMillis() - start;
        }
    }

    public static class Connection {
        /**
         * volatile because the event may be written on another thread while waitFor reads it. null
         * means no event yet.
         */
        volatile Boolean connected;

        @Subscribe
        public void onEvent(RemoteConnectionEvent event) {
            connected = event.isConnected();
        }
    }

    static class Result extends CastCallback {
        /**
         * null until the cast reports. volatile because the callback may run on another thread.
         */
        volatile Boolean success;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailure() {
            success = false;
        }
    }
}
