/*
 * Launcher of HiTV in Robolectric: the host's part only. It starts the stand-in servers on
 * loopback (HiTV API, set-top box with its discovery, photo album) and points the app at them,
 * lets Robolectric create the application from the manifest, starts the manifest's launcher
 * activity, runs the main looper (the app's network replies arrive on it), starts each activity
 * the app asks for, and at the end prints the texts on the screen reached (and on a dialog over
 * it) and saves the frame as a PNG.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import album.AlbumServer;
import hitvapi.HiTVApiServer;
import stb.SetTopBoxServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HiTVLauncher {

    private static boolean serversUp;
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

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
     * Starts the activity that the manifest names as launcher (forgetting the activities of an
     * earlier run).
     */
    public static Activity launch() {
        controllers.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            controllers.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for the given app time, in small steps with real pauses so that replies
     * from the app's network threads come in; starts each activity the app asks for and stops the
     * finished ones. Returns the activity in front (null when every activity has finished).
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
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                }
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
                if (controller.get().isFinishing()) {
                    controllers.remove(controller);
                    controller.pause().stop().destroy();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return front();
    }

    /**
     * Runs the main looper in small steps until done holds or the real time given has passed
     * (the app's network replies come from other threads); returns done.
     */
    public static boolean runUntil(BooleanSupplier done, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(100);
        }
        return done.getAsBoolean();
    }

    public static Activity front() {
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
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
     * Draws the activity's window, and a dialog over it (dimmed behind, centred), into a PNG.
     */
    public static void savePng(Activity activity, Dialog dialog, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth()), height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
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
