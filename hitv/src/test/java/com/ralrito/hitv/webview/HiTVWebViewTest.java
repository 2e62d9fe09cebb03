/*
 * Robolectric tests that drive the web screens the way a page would: a request goes in through the
 * bridge's native interface, and the reply is read back from the last script the web view
 * evaluated. open builds a screen with fixed url and title extras and drains the main looper.
 * findHiTVWebView finds the HiTVWebView, pageSends calls the native side by reflection, and
 * replyTo unwraps the reply meant for a callback id. The launcher's servers start once per class,
 * and before each test the sticky events are cleared and the client and dispatcher are set up.
 * Replies that arrive from other threads are awaited by polling with short sleeps and looper
 * idles.
 */
package com.ralrito.hitv.webview;

import static com.ralrito.hitv.DispatchTestSupport.tap;
import static com.ralrito.hitv.DispatchTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrito.hitv.DispatchTestSupport;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.ui.widget.TabLayout;
import com.ralrito.hitv.api.HiTVClient;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.event.ResultEvent;
import com.ralrito.hitv.common.ui.activity.QRScanCaptureActivity;
import com.ralrito.hitv.maintab.HiTVApplication;
import com.ralrito.hitv.maintab.MainRouter;
import com.ralrito.hitv.maintab.MainTabActivity;
import com.ralrito.hitv.search.SearchResultActivity;
import com.ralrito.hitv.session.c.UserInfoEvent;
import com.ralrito.hitv.session.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import launcher.HiTVLauncher;

/**
 * The web screens with a page's calls through the JsBridge stand-in: the page's title in the
 * toolbar, get_api answered, a search opened, a scan without parameters opening the scanner, a
 * scanned link opened in the page only on the page's own host, get_user_info waiting for the
 * login, Alipay answering unpaid (and 101 to a call without an order), a logged-in page's business token and its refresh, a page's login after a cancel or a
 * logout answered with its outcome, and back walking the page history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LXBaseApplication.class)
public class HiTVWebViewTest {

    private static final String PAGE = "http://127.0.0.1:1/web/index.html";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class, before any screen is opened.
        HiTVLauncher.startServers();
    }

    @Before
    public void clearEvents() {
        // Sticky events posted in an earlier test would otherwise reach subscribers that register
        // in this one.
        EventBus.getDefault().removeAllStickyEvents();
        // As HiTVApplication does at start.
        HiTVClient.getInstance();
        ArticleActionDispatcher.setInstance(new MainRouter());
    }

    /**
     * Each screen gets PAGE as "url" and "活动" as "title". setup() runs create, start and resume,
     * and the idle that follows lets posted work such as the first load finish before any
     * assertion.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Intent intent = new Intent().putExtra("url", PAGE).putExtra("title", "活动");
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /**
     * Runs every task queued on the paused main looper. Bridge replies and event deliveries posted
     * to the main thread only happen here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HiTVWebView findHiTVWebView(Activity activity) {
        // The web view is taken as child 0 of the progress bar's parent, so these tests depend on
        // that order in the layout.
        android.view.ViewGroup progressParent = (android.view.ViewGroup) activity.findViewById(R.id.lib_webview_progress).getParent();
        return (HiTVWebView) progressParent.getChildAt(0);
    }

    /** What the page does: WebViewJavascriptBridge.send(request, callback). */
    private static void pageSends(HiTVWebView view, String request, String callbackId) throws Exception {
        // The shadow records each addJavascriptInterface, so this is the same object the page's
        // script would call by that name.
        Object nativeSide = shadowOf(view.webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method call = nativeSide.getClass().getMethod("call", String.class, String.class, String.class);
        // setAccessible lets invoke work even when the object's class is not public.
        call.setAccessible(true);
        // The first argument goes in empty; the request JSON and the callback id follow. The idle
        // then runs any reply the call posted.
        call.invoke(nativeSide, "", request, callbackId);
        idle();
    }

    /** The reply the page's callback got, or null. */
    private static JsonObject replyTo(HiTVWebView view, String callbackId) {
        // Only the last evaluated script is checked. A reply to one callback is hidden as soon as
        // anything else is evaluated, so each reply must be read before the next call.
        String js = shadowOf(view.webView).getLastEvaluatedJavascript();
        String head = "WebViewJavascriptBridge._handleResponse(\"" + callbackId + "\",";
        // This is null when nothing has been evaluated or when the last script answers a different
        // callback.
        if (js == null || !js.startsWith(head)) {
            return null;
        }
        // Cuts off the head and the two characters that close the call. What remains is a JSON
        // string literal such as "{\"status\":{...}}".
        String quoted = js.substring(head.length(), js.length() - 2);
        // Two parses: the first unquotes the string literal, and the second turns its text into
        // the reply object.
        return JsonParser.parseString(JsonParser.parseString(quoted).getAsString()).getAsJsonObject();
    }

    @Test
    public void bothScreensShowThePageAndItsTitle() {
        // The same checks run on both the sub screen and the pop screen.
        for (Class<? extends Activity> screen : new Class[]{HiTVWebViewSubActivity.class, HiTVWebViewPopActivity.class}) {
            Activity activity = open(screen).get();
            TextView title = activity.findViewById(R.id.text_webview_toolbar_title);
            assertEquals("活动", title.getText().toString());
            HiTVWebView view = findHiTVWebView(activity);
            ShadowWebView shadow = shadowOf(view.webView);
            assertEquals(PAGE, shadow.getLastLoadedUrl());

            // A title reported by the page replaces the one from the intent extras.
            shadow.getWebChromeClient().onReceivedTitle(view.webView, "本地活动页");
            idle();
            assertEquals("本地活动页", title.getText().toString());

            // The page's side of the bridge goes in once the page has loaded.
            shadow.getWebViewClient().onPageFinished(view.webView, PAGE);
            assertTrue(shadow.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));
        }
    }

    @Test
    public void pageCallsReachTheAppAndGetTheirReplies() throws Exception {
        Activity activity = open(HiTVWebViewSubActivity.class).get();
        HiTVWebView view = findHiTVWebView(activity);

        // Logged out: get_user_info waits for the login while the page goes on making calls.
        pageSends(view, "{\"action\":\"get_user_info\",\"data\":{\"app_key\":\"k\"}}", "cb_1");
        // While logged out, get_user_info starts the login screen and holds its reply (143).
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, replyTo(view, "cb_1"));

        // get_api still answers at once while logged out. Its hitv_id is "0" because no user is
        // saved yet.
        pageSends(view, "{\"action\":\"get_api\"}", "cb_2");
        JsonObject api = replyTo(view, "cb_2");
        assertNotNull(api);
        assertEquals(0, api.getAsJsonObject("status").get("code").getAsInt());
        assertEquals("android_phone", api.getAsJsonObject("data").get("device_type").getAsString());
        assertEquals("0", api.getAsJsonObject("data").get("hitv_id").getAsString());

        pageSends(view, "{\"action\":\"no_such_action\"}", "cb_3");
        // An action the app doesn't know gets status code 2000.
        assertEquals(2000, replyTo(view, "cb_3").getAsJsonObject("status").get("code").getAsInt());

        // The callback id is empty, so no reply is checked; only the search screen it starts is.
        pageSends(view, "{\"action\":\"post_search_result_scene\",\"data\":{\"search_keyword\":\"新闻\"}}", "");
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());

        // The login answers the call that waited for it.
        UserSessionStore.saveUser(activity, "小明", "13800000000", "42", "at", "rt");
        UserInfoEvent.post(activity, "42", "小明", "", "at", "13800000000");
        idle();
        JsonObject user = replyTo(view, "cb_1");
        assertNotNull(user);
        assertEquals("小明", user.getAsJsonObject("data").get("user_nickname").getAsString());
        assertEquals("13800000000", user.getAsJsonObject("data").get("user_phone").getAsString());

        // Alipay (the stand-in) answers unpaid: the page gets Alipay's result as it came.
        pageSends(view, "{\"action\":\"get_pay_result\",\"data\":{\"type\":\"alipay\",\"data\":{\"order_string\":\"o1\"}}}", "cb_4");
        // The pay reply comes from another thread. The loop polls for up to 5 s, sleeping 20 ms
        // and idling the looper each round.
        JsonObject pay = null;
        for (long end = System.currentTimeMillis() + 5000; pay == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
            pay = replyTo(view, "cb_4");
        }
        assertNotNull(pay);
        // The result text is passed on unchanged; 6001 is the status it reports for the unpaid
        // order.
        assertTrue(pay.getAsJsonObject("result").get("data").getAsString().contains("resultStatus=6001"));

        // an Alipay call without order_string fails at once, and the page stays
        pageSends(view, "{\"action\":\"get_pay_result\",\"data\":{\"type\":\"alipay\",\"data\":{}}}", "cb_5");
        // Without order_string the call gets 101 right away, and the screen is not closed (182).
        assertEquals(101, replyTo(view, "cb_5").getAsJsonObject("status").get("code").getAsInt());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aScanWithoutParametersOpensTheScanner() throws Exception {
        Activity activity = open(HiTVWebViewSubActivity.class).get();
        // A scan request with no data opens the scanner screen.
        pageSends(findHiTVWebView(activity), "{\"action\":\"get_scan_qr_result\"}", "cb_1");
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertNotNull(scan);
        assertEquals(QRScanCaptureActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void aScannedLinkOpensInThePageOnlyOnThePagesOwnHost() throws Exception {
        HiTVWebView view = findHiTVWebView(open(HiTVWebViewSubActivity.class).get());
        pageSends(view, "{\"action\":\"get_scan_qr_result\",\"data\":{\"type\":\"normal\"}}", "cb_1");
        // The scanned URL is on another host, so the page keeps PAGE as its last loaded URL.
        ResultEvent.post(ResultEvent.ResultCode.SUCCESS, "http://elsewhere.example/pay.html");
        idle();
        assertEquals(PAGE, shadowOf(view.webView).getLastLoadedUrl());

        // Each scan needs its own request; this one returns a URL on PAGE's host, and the page
        // loads it.
        pageSends(view, "{\"action\":\"get_scan_qr_result\",\"data\":{\"type\":\"normal\"}}", "cb_2");
        ResultEvent.post(ResultEvent.ResultCode.SUCCESS, "http://127.0.0.1:1/web/next.html");
        idle();
        assertEquals("http://127.0.0.1:1/web/next.html", shadowOf(view.webView).getLastLoadedUrl());
    }

    @Test
    public void aLoggedInPageGetsABusinessTokenAndRefreshesIt() throws Exception {
        // Logging in first means get_business_token answers without opening the login screen.
        DispatchTestSupport.logIn(RuntimeEnvironment.getApplication());
        HiTVWebView view = findHiTVWebView(open(HiTVWebViewSubActivity.class).get());

        pageSends(view, "{\"action\":\"get_business_token\",\"data\":{}}", "cb_1");
        DispatchTestSupport.waitFor(() -> replyTo(view, "cb_1") != null);
        JsonObject token = replyTo(view, "cb_1").getAsJsonObject("data");
        assertFalse(token.get("access_token").getAsString().isEmpty());

        pageSends(view, "{\"action\":\"refresh_business_token\",\"data\":{}}", "cb_2");
        DispatchTestSupport.waitFor(() -> replyTo(view, "cb_2") != null);
        JsonObject fresh = replyTo(view, "cb_2").getAsJsonObject("data");
        // A refresh gives a new access token but keeps the same refresh token (222).
        assertNotEquals(token.get("access_token").getAsString(), fresh.get("access_token").getAsString());
        assertEquals(token.get("refresh_token").getAsString(), fresh.get("refresh_token").getAsString());
    }

    /** 发现 -> 关于我们 on the main screen: the web page it opens. */
    private static HiTVWebView openAbout(Activity main) {
        // Child 3 of the tab layout is the fourth tab. The list is then given up to 20 s to fill
        // before its first item is tapped.
        tap(((TabLayout) main.findViewById(R.id.tab_layout_main_tab)).getChildAt(3));
        RecyclerView apps = main.findViewById(R.id.list_index_web_app);
        assertTrue(HiTVLauncher.runUntil(() -> apps.getChildCount() > 0, 20000));
        tap(apps.getChildAt(0));
        // The web view is taken from the activity that run(200) returns after the tap.
        return findHiTVWebView(HiTVLauncher.run(200));
    }

    /**
     * Runs under HiTVApplication, so the launch goes through the app's own start.
     */
    @Test
    @Config(application = HiTVApplication.class)
    public void aPageLoginAfterACancelOrALogoutAnswersWithItsOutcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FIRST is committed as false before the launch, so the start reads that value.
        app.getSharedPreferences("com.ralrito.hitv", 0).edit().putBoolean("FIRST", false).commit();
        // Logging in and then out gives the test a phone number that has an account (used at 254),
        // with the session already ended.
        DispatchTestSupport.logIn(app);
        String phone = UserSessionStore.getUserPhone(app);
        LoginActivity.logout(app);
        HiTVLauncher.launch();
        assertTrue(HiTVLauncher.runUntil(() -> HiTVLauncher.front() instanceof MainTabActivity, 20000));
        Activity main = HiTVLauncher.front();

        // the page asks for a token; the login is cancelled (100), then made: the page gets its token
        HiTVWebView page = openAbout(main);
        pageSends(page, "{\"action\":\"get_business_token\",\"data\":{}}", "cb_1");
        // Back on the login screen that the page's call opened cancels it, and the page gets
        // status 100 (251).
        HiTVLauncher.run(200).onBackPressed();
        HiTVLauncher.run(200);
        assertEquals(100, replyTo(page, "cb_1").getAsJsonObject("status").get("code").getAsInt());
        pageSends(page, "{\"action\":\"get_business_token\",\"data\":{}}", "cb_2");
        // A second token request opens the login again. This time the form is filled in and
        // submitted, and the test waits up to 20 s for the reply.
        Activity login = HiTVLauncher.run(200);
        type(login, R.id.text_login_account, phone);
        type(login, R.id.text_login_password, "secret");
        tap(login.findViewById(R.id.btn_login_submit));
        assertTrue(HiTVLauncher.runUntil(() -> replyTo(page, "cb_2") != null, 20000));
        JsonObject token = replyTo(page, "cb_2");
        // The whole reply is used as the failure message, so a status other than 0 shows what came
        // back.
        assertEquals(token.toString(), 0, token.getAsJsonObject("status").get("code").getAsInt());
        assertFalse(token.getAsJsonObject("data").get("access_token").getAsString().isEmpty());

        // logged out in 我的, the page's get_user_info opens the login, and a cancel answers it
        HiTVLauncher.front().onBackPressed();
        HiTVLauncher.run(200);
        tap(((TabLayout) main.findViewById(R.id.tab_layout_main_tab)).getChildAt(4));
        tap(main.findViewById(R.id.btn_user_center_logout));
        DispatchTestSupport.confirmDialog(R.id.ok);
        // A newly opened page calls get_user_info; leaving the login screen with back answers it
        // with 100 (274).
        HiTVWebView again = openAbout(main);
        pageSends(again, "{\"action\":\"get_user_info\",\"data\":{\"app_key\":\"k\"}}", "cb_3");
        Activity relogin = HiTVLauncher.run(200);
        assertTrue(relogin instanceof LoginActivity);
        relogin.onBackPressed();
        HiTVLauncher.run(200);
        assertEquals(100, replyTo(again, "cb_3").getAsJsonObject("status").get("code").getAsInt());
    }

    @Test
    public void backWalksThePageHistoryBeforeItClosesTheScreen() {
        Activity activity = open(HiTVWebViewSubActivity.class).get();
        HiTVWebView view = findHiTVWebView(activity);
        ShadowWebView shadow = shadowOf(view.webView);
        // Two history entries give the first back press a page to return to.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(PAGE + "?page=2");

        activity.onBackPressed();
        // Back calls goBack once and the screen stays open.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Once the view reports no page to go back to, back closes the screen.
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
