/*
 * Robolectric tests that start MainActivity against a local ShortDramaServer, whose URL reaches
 * HttpManager through the "shortdrama.web" system property. page() reaches the inner WebView.
 * pageCalls invokes the bridge object only through methods marked @JavascriptInterface. idleUntil
 * drives the main looper while background work such as the upgrade check and the download
 * finishes.
 */
package galletix.shortdramadm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.lang.reflect.Method;

import galletix.shortdramadm.js.AndroidJS;
import galletix.shortdramadm.js.XJWebView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import standin.shortdrama.ShortDramaServer;
import tool.KvStore;

/** The short-drama app from its start, against the web site's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static ShortDramaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is created once for the class; the tests change its offeredVersion
        // afterwards.
        server = new ShortDramaServer(0, "1");
        // HttpManager reads this property once, when its lazy instance is first built, so it must
        // be set before any activity starts.
        System.setProperty("shortdrama.web", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static ActivityController<MainActivity> launch() {
        // setup() runs the full start lifecycle, including the page load and the upgrade check it
        // triggers.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static WebView page(MainActivity activity) {
        // The page lives in the WebView inside XJWebView's layout binding, not in the XJWebView
        // itself.
        return activity.binding.wvWeb.getLayoutBinding().wvWeb;
    }

    /** Runs the main looper until the condition holds or the time passes. */
    private static void idleUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // Checks the condition before each round, then idles and sleeps 20 ms. A timeout returns
        // quietly, so callers must assert afterwards.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A page's call: Android's web view lets the page reach only the methods marked @JavascriptInterface. */
    private static Object pageCalls(ShadowWebView web, String name, Object... args) throws Exception {
        Object js = web.getJavascriptInterface("XJAndroid");
        for (Method method : js.getClass().getMethods()) {
            // The first method with the given name and the annotation is invoked, so the arguments
            // must fit its parameter types.
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                return method.invoke(js, args);
            }
        }
        throw new AssertionError("the page can't reach " + name);
    }

    @Test
    public void startLoadsThePageFromTheSiteWithItsTime() {
        MainActivity activity = launch().get();

        String url = shadowOf(page(activity)).getLastLoadedUrl();
        // The dots in the server URL are escaped for the regex, and the query must be time=
        // followed only by digits.
        assertTrue(url, url.matches(server.url().replace(".", "\\.") + "/index_app/\\?time=\\d+"));
    }

    @Test
    public void pageCallsReachTheAppAsTheyWould() throws Exception {
        MainActivity activity = launch().get();
        ShadowWebView web = shadowOf(page(activity));
        AndroidJS js = (AndroidJS) web.getJavascriptInterface("XJAndroid");
        XJWebView view = activity.binding.wvWeb;

        // These calls go straight to AndroidJS without the annotation check. A key that was never
        // set reads as "" (702).
        js.setVal("token", "abc");
        assertEquals("abc", js.getVal("token"));
        assertEquals("android", js.getVal("platform"));
        assertEquals("", js.getVal("unknown"));
        assertEquals("1", js.getAppVersion());
        assertEquals("en-US", js.getLanguage());

        js.showLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getLoading().getVisibility());
        js.hideLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getLoading().getVisibility());

        // the page restyles the loading view, and showLoading shows the restyled one
        View first = view.getLoading();
        pageCalls(web, "configLoading", "{\"color\":\"#FF5722\",\"style\":\"BallPulseIndicator\",\"size\":\"60\"}");
        pageCalls(web, "showLoading");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, view.getLoading());
        assertSame(view, view.getLoading().getParent());
        assertEquals(View.VISIBLE, view.getLoading().getVisibility());

        String info = (String) pageCalls(web, "getDeviceBaseInfo");
        // The device info is a list of &-separated fields, and the ABIs are joined with commas.
        assertTrue(info, info.contains("&CPU Abi=" + String.join(",", Build.SUPPORTED_ABIS) + "&"));
    }

    @Test
    public void backAsksThePageAndKeepsTheScreen() {
        MainActivity activity = launch().get();

        // The back key is consumed and hands control to the page's backFun() instead of closing
        // the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        assertEquals("backFun()", shadowOf(page(activity)).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndDeletedOnTheNextStart() throws Exception {
        launch();
        // A condition that never holds makes this simply wait 1.5 s for the upgrade check to
        // answer.
        idleUntil(() -> false, 1500);
        assertNull("the same version is not offered", ShadowDialog.getLatestDialog());

        // From here the server offers 2, which is newer than the installed version, so the start
        // shows the dialog.
        server.offeredVersion = "2";
        MainActivity activity = launch().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting starts the download; the stored "apkpath" becomes non-empty once it has
        // finished.
        idleUntil(() -> !KvStore.INSTANCE.getString("apkpath").isEmpty(), 10000);

        File apk = new File(KvStore.INSTANCE.getString("apkpath"));
        assertTrue(apk.exists());
        // The file is named after the offered version and sits in the app's files directory.
        assertEquals(new File(activity.getFilesDir(), "upgrade_2.apk"), apk);

        // The next start deletes the downloaded file and clears "apkpath" within setup(), before
        // launch() returns.
        server.offeredVersion = "1";
        launch();
        assertFalse(apk.exists());
        assertEquals("", KvStore.INSTANCE.getString("apkpath"));
    }
}
