/*
 * Launcher of HiTV in Robolectric: the host's part only. It starts the stand-in servers on
 * loopback (HiTV API, set-top box with its discovery, photo album) and points the app at them,
 * lets Robolectric create the application from the manifest, starts the manifest's launcher
 * activity, runs the main looper (the app's network replies arrive on it), and does what Android
 * does for the app: starts each activity the app asks for (pausing and stopping the screen it
 * covers, giving it window focus; its current focus, getCurrentFocus, is the view focused in its
 * window), closes the finished ones (handing a result set with setResult to the caller's
 * onActivityResult, then restarting and resuming the screen below), creates each service the app
 * starts and calls its onStartCommand (binding creates a service through
 * robolectric.bindRealServices), destroys the stopped ones, turns the screen to landscape
 * while the front activity asks for it, draws every window after each step as a display does,
 * prints each intent handed to another app, and does the
 * device decoder's part for MediaPlayer (decodeMedia: it reads each source the app plays). At the end
 * it prints the texts on the screen reached (and on a dialog over it) and saves the frame as a
 * PNG.
 *
 * Run (from the project root):
 *   mvn -B -q -pl hitv -am test -Dtest=HiTVLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Settings: -Dhitv.launcher.seconds=N (app time to run, default 8),
 *   -Dhitv.launcher.png=FILE (default: hitv-screen.png in the temp folder).
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import album.AlbumServer;
import hitvapi.HiTVApiServer;
import stb.SetTopBoxServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HiTVLauncher {

    private static boolean serversUp;
    private static final List<Screen> screens = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    /** A started activity, and the screen that asked for its result (null for none). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Screen caller;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Screen caller) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
        }
    }

    /**
     * Starts the stand-in servers once and sets the settings that point the app at them. Must run
     * before the application is created (a @BeforeClass does).
     */
    public static synchronized void startServers() throws IOException {
        if (serversUp) {
            return;
        }
        HiTVApiServer.startForApp();
        SetTopBoxServer.startForApp();
        // Binding creates the service, as Android does (the app binds MultiCastService at start).
        System.setProperty("robolectric.bindRealServices", "true");
        if (System.getProperty("hitv.album.public") == null) {
            String album = AlbumServer.start(0).getBaseUrl();
            System.setProperty("hitv.album.public", album);
            System.setProperty("hitv.album.private", album);
        }
        serversUp = true;
    }

    /**
     * Starts the activity that the manifest names as launcher (forgetting the activities and
     * services of an earlier run).
     */
    public static Activity launch() {
        screens.clear();
        services.clear();
        showStatusBar();
        System.setProperty("robolectric.bindRealServices", "true");
        decodeMedia(source -> System.out.println("[launcher] plays " + source));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return start(intent, -1);
    }

    /**
     * Does the device decoder's part for MediaPlayer, whose shadow knows no source by itself: each
     * source is handed to played, then its address read. One that can't be read (no answer, not
     * 200) fails to prepare (MEDIA_ERROR_IO); a playlist that ends (#EXT-X-ENDLIST) lasts the sum
     * of its #EXTINF, one that doesn't (a live channel) plays on, its duration -1 as MediaPlayer
     * gives for live content; shortly after playback starts the first frame is reported drawn.
     * Robolectric forgets this before each test.
     */
    public static void decodeMedia(Consumer<String> played) {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String address = ReflectionHelpers.getField(source, "dataSource");
            played.accept(address);
            String playlist = read(address);
            MediaInfo info;
            if (playlist == null) {
                // It never prepares; the failure is told once the player has asked for preparing.
                MediaInfo failed = info = new MediaInfo(0, -1);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    players.removeIf(player -> player.getState() == ShadowMediaPlayer.State.END);
                    for (ShadowMediaPlayer player : players) {
                        if (player.getMediaInfo() == failed && player.getState() == ShadowMediaPlayer.State.PREPARING) {
                            player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                        }
                    }
                }, 100);
            } else if (playlist.contains("#EXT-X-ENDLIST")) {
                double seconds = 0;
                for (Matcher segment = Pattern.compile("#EXTINF:([0-9.]+)").matcher(playlist); segment.find(); ) {
                    seconds += Double.parseDouble(segment.group(1));
                }
                info = new MediaInfo((int) Math.round(seconds * 1000), 0);
            } else {
                info = new MediaInfo(Integer.MAX_VALUE, 0);
                info.duration = -1;
            }
            info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    /** The text at the address, or null when it gives no answer or not 200. */
    private static String read(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return connection.getResponseCode() == 200 ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : null;
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Gives the screen a phone's status bar (24 dp at the top), which Robolectric leaves out; its
     * SystemUi is not public in 4.18.1.
     */
    public static void showStatusBar() {
        Class<?> systemUi = ReflectionHelpers.loadClass(HiTVLauncher.class.getClassLoader(), "org.robolectric.shadows.SystemUi");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay"), "setStatusBarBehavior",
                ReflectionHelpers.ClassParameter.from(ReflectionHelpers.loadClass(HiTVLauncher.class.getClassLoader(), "org.robolectric.shadows.SystemUi$StatusBarBehavior"),
                        ReflectionHelpers.getStaticField(systemUi, "STANDARD_STATUS_BAR")));
    }

    /**
     * Starts the activity over the front one, which is paused, and stopped unless the new one is
     * translucent; a request code from startActivityForResult makes the front one its caller.
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent, int requestCode) {
        Screen below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null) {
            below.controller.windowFocusChanged(false).pause();
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Screen screen = new Screen(Robolectric.buildActivity(type, intent), intent, requestCode >= 0 ? below : null);
            screens.add(screen);
            screen.controller.setup().windowFocusChanged(true);
            trackFocus(screen.controller.get());
            if (!translucent(screen.controller.get())) {
                for (Screen covered : screens) {
                    if (covered != screen && !covered.stopped) {
                        covered.controller.stop();
                        covered.stopped = true;
                    }
                }
            }
            return screen.controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps the activity's current focus (getCurrentFocus) on the view focused in its window, as
     * Android does: Robolectric's shadow answers only a view set on it.
     */
    private static void trackFocus(Activity activity) {
        View window = activity.getWindow().getDecorView();
        shadowOf(activity).setCurrentFocus(window.findFocus());
        window.getViewTreeObserver().addOnGlobalFocusChangeListener((old, focused) -> shadowOf(activity).setCurrentFocus(focused));
    }

    private static boolean translucent(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Closes a finished activity. The caller that asked for its result gets it; when it was the
     * front one, the screen below is restarted if stopped, resumed and given window focus.
     */
    private static void close(Screen screen) {
        boolean front = screen == screens.get(screens.size() - 1);
        if (front) {
            screen.controller.windowFocusChanged(false).pause();
        }
        screens.remove(screen);
        Screen next = front && !screens.isEmpty() ? screens.get(screens.size() - 1) : null;
        if (next != null && next.stopped) {
            next.controller.restart();
            next.stopped = false;
        }
        if (screen.caller != null && screens.contains(screen.caller)) {
            Activity done = screen.controller.get();
            shadowOf(screen.caller.controller.get()).receiveResult(screen.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        if (next != null) {
            next.controller.resume().windowFocusChanged(true);
        }
        if (!screen.stopped) {
            screen.controller.stop();
        }
        screen.controller.destroy();
    }

    /**
     * Creates the service if it is not running and hands it the start intent.
     */
    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        try {
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    /**
     * Turns the screen to landscape while the front activity asks for it, else back to portrait
     * (the phone held upright); the activity gets the configuration change and its window the new
     * size, or, unless it handles the change itself, is created again with a window of its own.
     */
    private static void turn(ActivityController<? extends Activity> front) {
        boolean land = ActivityInfo.isFixedOrientationLandscape(front.get().getRequestedOrientation());
        if (land != (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            Activity turned = front.get();
            front.configurationChange();
            if (front.get() != turned) {
                front.visible().windowFocusChanged(true);
                trackFocus(front.get());
            } else {
                ShadowViewRootImpl window = Shadow.extract(turned.getWindow().getDecorView().getViewRootImpl());
                window.callDispatchResized();
            }
        }
    }

    /**
     * Runs the main looper for the given app time, in small steps with real pauses so that replies
     * from the app's network threads come in; after each step does the host's part for the
     * activities and services the app started, stopped or finished, and draws every window as a
     * device's display does each frame (scrolling views move on, and views set while drawn, such
     * as a list's sticky header, come up to date). Returns the activity in front
     * (null when every activity has finished).
     */
    public static Activity run(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            Intent service;
            while ((service = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> stopped = services.remove(service.getComponent().getClassName());
                if (stopped != null) {
                    stopped.destroy();
                }
            }
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            for (Map.Entry<String, ServiceController<? extends Service>> running : new ArrayList<>(services.entrySet())) {
                if (shadowOf(running.getValue().get()).isStoppedBySelf()) {
                    services.remove(running.getKey()).destroy();
                }
            }
            // Android starts them in the order asked; Robolectric hands back the last one first.
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                shadowOf(app).getNextStartedActivity();
                started.add(0, next);
            }
            for (IntentForResult next : started) {
                if (next.intent.getComponent() != null) {
                    start(next.intent, next.requestCode);
                } else {
                    System.out.println("[launcher] handed to another app: " + next.intent
                            + (next.intent.getData() != null ? " " + next.intent.getData() : ""));
                }
            }
            for (Screen finished; (finished = finished()) != null; ) {
                close(finished);
            }
            if (!screens.isEmpty()) {
                turn(screens.get(screens.size() - 1).controller);
            }
            drawWindows();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return front();
    }

    /** Draws every window that has a size onto a bitmap of that size, as a display does each frame. */
    public static void drawWindows() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                bitmap.recycle();
            }
        }
    }

    private static Screen finished() {
        for (Screen screen : screens) {
            if (screen.controller.get().isFinishing()) {
                return screen;
            }
        }
        return null;
    }

    /**
     * Runs the main looper in small steps until done holds or the app's other threads (its
     * network replies) have been given the real time given, the looper's own work not counted
     * (on a busy machine one step can take seconds); returns done.
     */
    public static boolean runUntil(BooleanSupplier done, long realMillis) {
        for (long waited = 0; !done.getAsBoolean() && waited < realMillis; waited += 20) {
            run(100);
        }
        return done.getAsBoolean();
    }

    public static Activity front() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    /**
     * The dialog shown last, if it is still showing.
     */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The texts of the text views under root that are on screen, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the activity's window (over the screen below when it is translucent), and a dialog
     * over it (dimmed behind, centred), into a PNG.
     */
    public static void savePng(Activity activity, Dialog dialog, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth()), height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 1; i < screens.size(); i++) {
            if (screens.get(i).controller.get() == activity && translucent(activity)) {
                screens.get(i - 1).controller.get().getWindow().getDecorView().draw(canvas);
            }
        }
        decor.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @BeforeClass
    public static void servers() throws IOException {
        startServers();
    }

    @Test
    public void runHiTV() throws IOException {
        Activity first = launch();
        System.out.println("[launcher] started " + first.getClass().getName());
        Activity front = run(Long.getLong("hitv.launcher.seconds", 8L) * 1000);
        if (front == null) {
            System.out.println("[launcher] the app closed");
            return;
        }
        System.out.println("[launcher] screen: " + front.getClass().getName());
        for (String text : texts(front.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("[launcher] dialog:");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        File png = new File(System.getProperty("hitv.launcher.png",
                new File(System.getProperty("java.io.tmpdir"), "hitv-screen.png").getPath()));
        savePng(front, dialog, png);
        System.out.println("[launcher] frame saved to " + png.getAbsolutePath());
    }
}
