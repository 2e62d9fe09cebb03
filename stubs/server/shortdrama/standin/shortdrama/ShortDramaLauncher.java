// Launcher of the short-drama app on Robolectric: it does the host's part only. It starts the
// web site's stand-in, points the app at it, creates the application, starts the launcher
// activity, runs the main looper, then shows what the screen reached: the page the web view was
// given (fetched from the stand-in, as a browser engine would), any dialog, and the frame as PNG.
// Run: mvn -B -q -pl shortdrama -am test -Dtest=ShortDramaLauncher -Dsurefire.failIfNoSpecifiedTests=false
package standin.shortdrama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortDramaLauncher {
    private static ShortDramaServer server;

    /** The stand-in is up, and the setting points at it, before the application is created. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShortDramaServer(0, System.getProperty("offeredVersion", "2"));
        System.setProperty("shortdrama.web", server.url());
    }

    @Test
    public void launch() throws Exception {
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("cn.galletix.shortdramadm", "galletix.shortdramadm.MainActivity");
            Activity activity = Robolectric.buildActivity(Class.forName("galletix.shortdramadm.MainActivity")
                    .asSubclass(Activity.class), main).setup().get();
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            WebView web = findWebView(root);
            String url = shadowOf(web).getLastLoadedUrl();
            System.out.println("screen: " + activity.getClass().getName());
            System.out.println("web view loads: " + url);
            try (InputStream in = new URL(url).openStream()) {
                String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
                System.out.println("page title: " + (title.find() ? title.group(1) : "(none)"));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + text(dialog.getWindow().getDecorView()));
            }
            Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(frame));
            String png = System.getProperty("user.dir") + "/target/shortdrama-screen.png";
            try (FileOutputStream out = new FileOutputStream(png)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("frame: " + png);
        } finally {
            server.stop();
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(text(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
