/*
 * Hosts a jsbridge WebView inside a Fragment and answers the page's bridge requests for app info,
 * user info, business tokens, location, QR scans and payment through the listener the page hands
 * in. Requests that need another screen or a background task keep their listener in a field
 * (login, business token, QR scan, pay). That listener is completed later by an EventBus event
 * (login, logout, scan result, payment event) or an Alipay result message, and is usually cleared
 * afterwards. EventBus is registered only between onStart and onStop, so sticky subscribers get
 * the last sticky event again on each registration. The WebView clients drive the progress bar and
 * loading overlay through the shared onError and onPause flags.
 */
package com.ralrito.hitv.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.ralrito.common.LXBaseApplication;
import com.ralrito.common.amap.AmapLocator;
import com.ralrito.common.network.NetworkType;
import com.ralrito.common.network.NetworkUtils;
import com.ralrito.common.pay.HiTVPayUtils;
import com.ralrito.common.pay.alipay.PayResult;
import com.ralrito.common.pay.wxapi.WXPayEntryActivity;
import com.ralrito.common.ui.widget.LoadingView;
import com.ralrito.common.utils.AppInfoUtils;
import com.ralrito.hitv.common.UserSessionStore;
import com.ralrito.hitv.common.appconfig.ArticleActionDispatcher;
import com.ralrito.hitv.common.event.ResultEvent;
import com.ralrito.hitv.common.ui.widget.HiTVLoadingView;
import com.ralrito.hitv.data.BusinessTokenObject;
import com.ralrito.hitv.data.VRVideoObject;
import com.ralrito.hitv.data.search.SearchVideoObject;
import com.ralrito.hitv.network.HiTVNetwork;
import com.ralrito.hitv.network.base.HiTVNetworkNonTokenResult;
import com.ralrito.hitv.network.base.HiTVNetworkResult;
import com.ralrito.hitv.network.result.BusinessTokenInfo;
import com.ralrito.hitv.session.c.LogoutEvent;
import com.ralrito.hitv.session.c.UserInfoEvent;
import com.ralrito.hitv.webview.jsbridge.HiTVActionHandler;
import com.ralrito.hitv.webview.jsbridge.HiTVBridgeHandler;
import com.ralrito.hitv.webview.jsbridge.HiTVJavaScriptResponse;
import com.ralrito.hitv.webview.jsbridge.HiTVJavaScriptResponseState;
import com.ralrito.hitv.webview.jsbridge.response.HiTVBusinessTokenResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVGetApiResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVGetGeoResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVGetPayResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVGetQRScanResponse;
import com.ralrito.hitv.webview.jsbridge.response.HiTVGetUserInfoResponse;
import com.ralrito.hitv.webview.jsbridge.dalnorix.WebVideoInfoListener;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 模式的 WebView 页面
 */
public class HiTVWebViewFragment extends Fragment implements WebVideoInfoListener, HiTVActionHandler {

    //INTENT URL 进入参数
    private static final String INTENT_PARAMS_URL       = "url";
    //INTENT URL 的网页标题
    private static final String INTENT_PARAMS_TITLE      = "title";

    /**
     * Values of qrActionType. With "normal", a scanned link on the page's own host is loaded in
     * this WebView. With "callback", the scanned text is handed back to the page.
     */
    private static final String QRACTION_TYPE_NORMAL    = "normal";
    private static final String QRACTION_TYPE_CALLBACK  = "callback";

    private static final String TAG = "HiTVWebViewFragment";

    //加载进度 Bar
    private ProgressBar progressBar;

    /**
     * Overlay that covers the page on error; its retry button reloads startURL.
     */
    private HiTVLoadingView loadingView;

    /**
     * Read from the fragment arguments in onCreateView; if it stays null or empty, refreshData
     * shows the error overlay instead of loading.
     */
    private String startURL;
    private String title;

    /**
     * onPause is true from onPause until onResume, and onPageFinished leaves the overlay untouched
     * while it is set. onError is set by onReceivedError and reset in onPageStarted, so it only
     * reflects the load in progress.
     */
    private boolean onPause    = false;
    private boolean onError    = false;

    /**
     * Set by getQRScanResult before the scanner opens and read by onQRScanSuccess when the result
     * event arrives.
     */
    private String qrActionType;

    //WebView 主体
    private HiTVWebView webView;

    //登录等待事件回调
    private HiTVBridgeHandler.CallBackListener loginCallBackListener;
    /**
     * Pending get/refresh business token request; completed by its own network callback, by the
     * UserInfoEvent handler after a login, or by the LogoutEvent handler.
     */
    private HiTVBridgeHandler.CallBackListener busLoginCallBackListener;
    /**
     * Pending scan request; a new getQRScanResult call replaces it, and onQRScanSuccess or
     * onQRScanFailed clears it after answering.
     */
    private HiTVBridgeHandler.CallBackListener QRScanCallBackListener;
    /**
     * Pending payment request; every payment outcome reaches it only through jsPayResult, which
     * also clears it.
     */
    private HiTVBridgeHandler.CallBackListener payCallBackListener;

    /**
     * The what value of the message the Alipay worker thread sends to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * At most one locator is held; getGeoInfo destroys the previous one before creating a new one,
     * and onDestroy releases the last.
     */
    private AmapLocator amapLocation;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and can reach the bridge listeners from the pay thread's result.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2. The page always gets code 0
                    // here and must read the outcome from the map's text.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    //将支付结果原样回传给前端
                    jsPayResult(0, "", msg.obj.toString());
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * HiTVWeb Client
     */
    class HiTVWebViewClient extends BridgeWebViewClient {

        /**
         * The jsbridge client needs the BridgeWebView to dispatch page messages, so the inner
         * WebView is passed up.
         */
        public HiTVWebViewClient(BridgeWebView webview) {
            super(webview);
        }

        //在个页面加载时的回调
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e(TAG, "onPageStarted: " + url);
            //显示页面加载状态 UI
            loadingView.dismiss(false);
            progressBar.setVisibility(View.VISIBLE);

            //复位用户访问时的页面错误
            onError = false;

            //如果当时是在后台状态
            if (onPause) {
                //后台状态下暂不做处理
            }
        }

        //在个页面加载结束时的回调
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(TAG, "onPageFinished: " + url);
            //停止页面加载状态 UI
            progressBar.setVisibility(View.GONE);
            // Without an activity the fragment is detached, so only the progress bar is updated.
            if (getActivity() == null) {
                return;
            }

            //在后台时不更新加载状态 UI
            if (onPause) {
                // While paused, the overlay is not updated for this load.
                return;
            }

            //加载完成后业务侧的逻辑
            if (!onError) {
                //页面加载成功
                loadingView.dismiss(false);
            } else {
                //页面加载出错误
                loadingView.showError(true);
            }
        }

        //在用户访问页面加载错误的回调
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "onReceivedError: " + failingUrl);
            // Read in onPageFinished to choose the error overlay. Example: a load fails, so the
            // error shows; retry starts a new load, onPageStarted clears the flag, and a clean
            // finish dismisses the overlay.
            onError = true;
        }
    }


    /**
     * WebChromeClient
     */
    WebChromeClient webChromeClient = new WebChromeClient() {

        // newProgress runs from 0 to 100 and is written straight into the bar; onPageFinished
        // hides it.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            //加载进度
            progressBar.setProgress(newProgress);
        }

        // The title goes out as an event so the hosting screen can show it without holding a
        // reference to this fragment.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            //通知网页标题变化
            WebViewReceivedTitleEvent.postWebViewReceivedTitleEvent(title);
        }
    };

    /**
     * Fragment 使用 BUNDLE 方式传入 url
     */
    public static HiTVWebViewFragment newInstance(String url, String title) {
        // Arguments in a Bundle are restored when the system recreates the fragment; onCreateView
        // reads them back by the same keys.
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_PARAMS_URL, url);
        bundle.putString(INTENT_PARAMS_TITLE, title);

        HiTVWebViewFragment fragment = new HiTVWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置 WebView 内重新加载
     */
    public void reload() {
        // webView is only assigned in onCreateView, so this must not be called before the view
        // exists.
        webView.reload();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent; the fragment manager attaches the returned view to the
        // container.
        View contentView = inflater.inflate(R.layout.lib_webview_fragment_main, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            startURL = bundle.getString(INTENT_PARAMS_URL);
            title = bundle.getString(INTENT_PARAMS_TITLE);
        }


        webView = (HiTVWebView)contentView.findViewById(R.id.lib_webview_main);
        // The clients are installed on the BridgeWebView held inside HiTVWebView, so the jsbridge
        // and the page-state callbacks both run.
        webView.webView.setWebViewClient(new HiTVWebViewClient(webView.webView));
        webView.webView.setWebChromeClient(webChromeClient);
        //设置 VR 视频代理
        webView.setWebVideoInfoListener(this);
        //设置 SDK 用户交互业务代理
        webView.setActionHandler(this);


        progressBar = (ProgressBar)contentView.findViewById(R.id.lib_webview_progress);

        loadingView = (HiTVLoadingView)contentView.findViewById(R.id.lib_webview_loadingview);
        // Retry loads startURL directly, bypassing the empty-URL guard in refreshData.
        loadingView.setLoadingViewListener(new LoadingView.LoadingViewListener() {
            @Override
            public void onClickLoadingViewRetry() {
                //重新加载起始页
                webView.loadUrl(startURL);
            }
        });
        // The overlay starts hidden; a missing URL or a failed load makes it visible.
        loadingView.dismiss(false);

        // The first load; with an empty start URL this shows the error overlay instead.
        refreshData(startURL);

        return contentView;
    }

    /**
     * 刷新
     */
    private void refreshData(final String url) {
        //起始 URL 为空时的保护
        if (startURL != null && !startURL.equals("")) {
            // The guard checks the startURL field while the load uses the parameter; the only
            // caller passes startURL, so the two agree.
            webView.loadUrl(url);
        } else {
            //显示错误页
            loadingView.showError(true);
        }

    }

    public String getCurrentWebTitle() {
        return this.webView.webView.getTitle();
    }

    public String getCurrentWebURL() {
        return this.webView.webView.getUrl();
    }

    @Override
    public void onResume() {
        // The flag is cleared before the WebView resumes, so a load finishing right after resume
        // updates the overlay again.
        onPause = false;
        //交给 Web 框架处理
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Set before pausing the WebView so a page finish during pause leaves the overlay alone.
        onPause = true;
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the WebView, then the locator, which is nulled so a later getGeoInfo does not
        // destroy it twice.
        webView.onDestroy();
        if (amapLocation != null) {
            amapLocation.destroy();
            amapLocation = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // EventBus throws if the same subscriber registers twice, so registration is checked.
        // Sticky events posted while stopped are delivered here.
        super.onStart();
        //注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Non-sticky events posted while stopped, such as the WeChat pay event, are not received.
        super.onStop();
        //取消订阅 EventBus
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultWX(WXPayEntryActivity.WXPaySuccessEvent event) {
        // Payment success reported by the payment entry activity, passed to the page with code 0
        // and the event's data.
        jsPayResult(0, "", event.data);
    }

    /**
     * 用户登录完成回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        //在此处发送一次以获取 BusinessToken
        if (busLoginCallBackListener != null) {
            // A login finished while a token request was waiting. The token is fetched with the
            // current page URL, and the waiting listener is answered and cleared in either
            // callback. Because the subscription is sticky, a UserInfoEvent posted earlier is also
            // delivered on the next onStart.
            HiTVNetwork.getDefault().getBusinessToken("", webView.webView.getUrl(), new HiTVNetworkNonTokenResult<BusinessTokenInfo>() {
                @Override
                public void onRequestError(int errcode, String message) {
                    //在这里处理错误消息
                    HiTVJavaScriptResponse response = new HiTVBusinessTokenResponse();
                    // Network failure is reported as code 100 with the server message.
                    response.status.code = 100;
                    response.status.message = message;
                    busLoginCallBackListener.callback(response);
                    busLoginCallBackListener = null;
                }

                @Override
                public void onRequestSuccess(BusinessTokenInfo resp) {
                    HiTVBusinessTokenResponse response = new HiTVBusinessTokenResponse();
                    response.data.access_token = resp.data.access_token;
                    response.data.refresh_token = resp.data.refresh_token;
                    busLoginCallBackListener.callback(response);
                    busLoginCallBackListener = null;
                }
            });
        }

        // A waiting getUserInfo request is answered with the name and phone now held in
        // UserSessionStore.
        if (loginCallBackListener != null) {
            HiTVJavaScriptResponse response = new HiTVGetUserInfoResponse(UserSessionStore.getUserName(LXBaseApplication.getInstance()) , UserSessionStore.getUserPhone(LXBaseApplication.getInstance()));
            loginCallBackListener.callback(response);
            loginCallBackListener = null;
        }
    }

    /**
     * A logout or cancelled login answers both waiting login-type listeners with the same code-100
     * response and clears them.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        //通知等待中的回调：用户取消了登录
        HiTVJavaScriptResponse response = new HiTVJavaScriptResponse();
        response.status.code = 100;
        response.status.message = "用户取消了登录";

        if (loginCallBackListener != null) {
            loginCallBackListener.callback(response);
            loginCallBackListener = null;
        }

        if (busLoginCallBackListener != null) {
            busLoginCallBackListener.callback(response);
            busLoginCallBackListener = null;
        }
    }

    @Override
    public void getApi(HiTVBridgeHandler.CallBackListener callBackListener) {

        // When detached, the page gets a null response rather than no answer.
        if (getActivity() == null) {
            callBackListener.callback(null);
            return;
        }

        int appVersionCode = AppInfoUtils.getVersionCode(getActivity());
        String appVersionName = AppInfoUtils.getVersionName(getActivity());

        String appKey   = HiTVNetwork.getDefault().getAppKey();
        // A logged-out user is reported as "0".
        String userId   = "0";
        if (UserSessionStore.isLoggedIn(getActivity())) {
            userId = UserSessionStore.getUserHitvId(getActivity());
        }

        NetworkType networkType = NetworkUtils.getNetworkType(getActivity());


        // The string array tells the page which bridge method names this app advertises.
        HiTVGetApiResponse response = new HiTVGetApiResponse(appVersionCode,
                appVersionName,
                HiTVGetApiResponse.HiTVDeviceType.PHONE,
                networkType,
                appKey,
                userId,
                new String[]{"get_api", "post_web_scene", "post_search_result_scene", "post_video_scene",
                        "post_radio_scene", "pop_web_scene", "post_share", "get_geo_info", "get_scan_qr_result",
                        "get_business_token", "refresh_business_token", "get_pay_result"});

        callBackListener.callback(response);
    }

    @Override
    public void getUserInfo(String data, final HiTVBridgeHandler.CallBackListener loginCallBackListener) {
        //将登录回调缓存起来
        this.loginCallBackListener = loginCallBackListener;
        //用户点击登录事件
        if (data != null) {
            // Gson throws on malformed JSON text and nothing here catches it; a literal null
            // argument takes the else branch below.
            JsonObject jsonObject = new Gson().fromJson(data, JsonObject.class);
            JsonElement appKeyElement = jsonObject.get("app_key");
            String appKey = "";
            if (appKeyElement != null) {
                appKey = appKeyElement.getAsString();
            }

            //先查询是否登录
            if (UserSessionStore.isLoggedIn(LXBaseApplication.getInstance())) {

            } else {
                // Not logged in, so the login screen opens and the stored listener waits for
                // UserInfoEvent or LogoutEvent.
                ArticleActionDispatcher.getInstance().openLogin(getContext());
                return;
            }

            // Already logged in, so the answer is immediate; the listener field still holds this
            // listener until a later login or logout event replaces or clears it.
            HiTVJavaScriptResponse response = new HiTVGetUserInfoResponse(UserSessionStore.getUserName(LXBaseApplication.getInstance()),
                    UserSessionStore.getUserPhone(LXBaseApplication.getInstance()));

            loginCallBackListener.callback(response);
        } else {
            //数据解析错误
            HiTVJavaScriptResponse response = new HiTVJavaScriptResponse();
            // A null data argument returns code 1000.
            response.status.code = 1000;
            response.status.message = "提交参数格式错误";
            loginCallBackListener.callback(response);
        }
    }

    /**
     * The listener is stored before the login check, so a login opened below can still complete
     * it. The UserInfoEvent handler then fetches the token with the page URL.
     */
    @Override
    public void getBusinessToken(String data, final HiTVBridgeHandler.CallBackListener callBackListener) {
        //将登录回调缓存起来
        this.busLoginCallBackListener = callBackListener;
        Gson json = new Gson();
        JsonObject jsonObj = json.fromJson(data, JsonObject.class);


        //先查询是否登录
        if (UserSessionStore.isLoggedIn(LXBaseApplication.getInstance())) {

        } else {
            ArticleActionDispatcher.getInstance().openLogin(getContext());
            return;
        }

        // One response object is created up front and filled by whichever network callback runs.
        final HiTVBusinessTokenResponse response = new HiTVBusinessTokenResponse();
        HiTVNetwork.getDefault().getBusinessToken("","", new HiTVNetworkResult<BusinessTokenInfo>() {
            @Override
            public void onRequestError(int errcode, String message) {
                //在这里处理错误消息
                response.status.code = 100;
                response.status.message = message;
                callBackListener.callback(response);
                // The answer goes through the captured parameter, and the field is cleared so a
                // later login event does not answer it again.
                busLoginCallBackListener = null;
            }

            @Override
            public void onRequestSuccess(BusinessTokenInfo resp) {
                response.data.access_token = resp.data.access_token;
                response.data.refresh_token = resp.data.refresh_token;
                callBackListener.callback(response);
                busLoginCallBackListener = null;
            }

            @Override
            public void onSessionExpired() {
                // On an expired session only the login screen opens. The listener field stays set,
                // so the later UserInfoEvent or LogoutEvent completes the request.
                ArticleActionDispatcher.getInstance().openLogin(getContext());
            }
        });

    }

    /**
     * Same flow as getBusinessToken, but it calls the network refresh endpoint.
     */
    @Override
    public void refreshBusinessToken(String data, final HiTVBridgeHandler.CallBackListener callBackListener) {
        //将登录回调缓存起来
        this.busLoginCallBackListener = callBackListener;
        Gson json = new Gson();
        JsonObject jsonObj = json.fromJson(data, JsonObject.class);


        //先查询是否登录
        if (UserSessionStore.isLoggedIn(LXBaseApplication.getInstance())) {

        } else {
            ArticleActionDispatcher.getInstance().openLogin(getContext());
            return;
        }

        final HiTVBusinessTokenResponse response = new HiTVBusinessTokenResponse();
        HiTVNetwork.getDefault().refreshBusinessToken("","", new HiTVNetworkResult<BusinessTokenInfo>() {
            @Override
            public void onRequestError(int errcode, String message) {
                //在这里处理错误消息
                response.status.code = 100;
                response.status.message = message;
                callBackListener.callback(response);
                busLoginCallBackListener = null;
            }

            @Override
            public void onRequestSuccess(BusinessTokenInfo resp) {
                response.data.access_token = resp.data.access_token;
                response.data.refresh_token = resp.data.refresh_token;
                callBackListener.callback(response);
                busLoginCallBackListener = null;
            }

            @Override
            public void onSessionExpired() {
                ArticleActionDispatcher.getInstance().openLogin(getContext());
            }
        });

    }

    @Override
    public void getGeoInfo(final HiTVBridgeHandler.CallBackListener callBackListener) {
        //开始定位获取用户的地区位置信息
        if (amapLocation != null) {
            amapLocation.destroy();
        }
        // Each request builds a fresh locator on the application context, so it does not hold the
        // activity.
        amapLocation = new AmapLocator(LXBaseApplication.getInstance());
        amapLocation.requestLocation(new AmapLocator.LocationCallback() {
            @Override
            public void onLocationError(int code, String message) {
                HiTVJavaScriptResponse response = new HiTVGetGeoResponse();
                // The locator's code 12 is reported to the page as 101; every other location error
                // becomes 100. The locator's message is passed through.
                if (code == 12) {
                    response.status.code = 101;
                } else {
                    response.status.code = 100;
                }

                response.status.message = message;
                callBackListener.callback(response);
            }

            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // Latitude and longitude doubles are sent as strings produced by String.valueOf.
                final HiTVGetGeoResponse response =
                        new HiTVGetGeoResponse(aMapLocation.getCity(), String.valueOf(aMapLocation.getLatitude()), String.valueOf(aMapLocation.getLongitude()));
                callBackListener.callback(response);
            }
        });
    }

    @Override
    public void getQRScanResult(String data, final HiTVBridgeHandler.CallBackListener callBackListener) {
        Log.e("HiTVWebViewFragment", "getQRScanResult: " + data);
        // Empty or null data becomes an empty object, which then falls to the normal mode.
        if (TextUtils.isEmpty(data)) {
            data = "{}";
        }

        Gson json = new Gson();
        JsonObject jsonObj = json.fromJson(data, JsonObject.class);

        // A missing type means normal. Any other string is stored as given, but onQRScanSuccess
        // only acts on normal and callback; for other values it just clears the listener.
        if (jsonObj.get("type") == null) {
            qrActionType = QRACTION_TYPE_NORMAL;
        } else {
            qrActionType = jsonObj.get("type").getAsString();
        }

        // The listener is stored before the scanner opens, because the scanner's result comes back
        // only through ResultEvent.
        QRScanCallBackListener = callBackListener;
        //打开二维码扫描页面
        ArticleActionDispatcher.getInstance().openQRScan(getContext());
    }

    /**
     * 收到扫描结果的回调，直接通过 EventBus 传递
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultEvent event) {
        // The scan screen posts a sticky ResultEvent that maps to page codes: cancel 100, no
        // permission 101, unreadable 102. It is removed after handling so the next onStart does
        // not replay it.
        switch (event.getResult()) {
            case SUCCESS:
                onQRScanSuccess(event.getMessage());
                break;
            case USER_CANCEL:
                //用户取消了相机扫描页面
                onQRScanFailed(100, "用户取消");
                break;
            case NO_PERMISSION:
                //用户没给权限
                onQRScanFailed(101, "无相机权限");
                break;
            case FAILED:
                //识别失败
                onQRScanFailed(102, "无法识别的二维码");
                break;
            default:
                break;
        }

        //消费完后清除 sticky 事件
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 成功扫码
     */
    private void onQRScanSuccess(String data) {
        Log.e(TAG, "onQRScanSuccess: " + data);

        // In normal mode, a result counts as a link only if it starts with "http" (which covers
        // https) and its host equals the current page's host. Such a link is loaded here without
        // calling the listener; anything else, such as plain text or another host, gets a null
        // response.
        if (TextUtils.equals(qrActionType, QRACTION_TYPE_NORMAL)) {
            // Only a link on the asking page's own host opens here, where the bridge serves it.
            if (data.startsWith("http") && TextUtils.equals(Uri.parse(data).getHost(), Uri.parse(webView.webView.getUrl()).getHost())) {
                webView.loadUrl(data);
            } else {
                //扫码的如果不是一个正常的链接（或是别的网站的），不处理扫码结果，直接消费掉
                if (QRScanCallBackListener != null) {
                    QRScanCallBackListener.callback(null);
                }

            }
        } else if (TextUtils.equals(qrActionType, QRACTION_TYPE_CALLBACK)) {
            if (QRScanCallBackListener != null) {
                // In callback mode, the raw scanned text is returned to the page unchanged.
                HiTVGetQRScanResponse response = new HiTVGetQRScanResponse(data);
                QRScanCallBackListener.callback(response);
            }
        }

        // Cleared in every branch, including modes other than normal and callback.
        QRScanCallBackListener = null;
    }

    /**
     * 二维码扫描失败
     */
    private void onQRScanFailed(int code, String message) {
        // Failures send empty scan data with the code and message chosen by the ResultEvent
        // handler.
        HiTVGetQRScanResponse response = new HiTVGetQRScanResponse("");
        response.status.code = code;
        response.status.message = message;
        if (QRScanCallBackListener != null) {
            QRScanCallBackListener.callback(response);
        }

        QRScanCallBackListener = null;
    }

    /**
     * 微信支付
     */
    private void weChatPay(String data) {
        // Empty data returns with no answer, so payCallBackListener stays set until a later pay
        // result arrives.
        if (data == null || data.isEmpty()) {
            return;
        }

        try {
            // Success arrives later as a WXPaySuccessEvent; only a thrown exception is reported
            // from here, as code 101.
            HiTVPayUtils.payWeChat(data, getContext());
        } catch (Exception e) {
            //微信支付，错误处理
            jsPayResult(101, "支付失败", "");
        }
    }

    /**
     * 支付宝支付
     */
    private void aliPay(final String data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        // data is the JSON text of the page's data element, read leniently; only its order_string
        // field is used. Example: {"order_string":"X"} gives orderInfo "X".
        final JsonElement order = new GsonBuilder().setLenient().serializeNulls().disableHtmlEscaping().create().fromJson(data, JsonObject.class).get("order_string");
        // A JSON null and a missing field are both treated as no order and reported as code 101.
        final String orderInfo = order == null || order.isJsonNull() ? null : order.getAsString();

        if (orderInfo == null) {
            //支付宝支付，错误处理
            jsPayResult(101, "支付失败", "orderInfo 识别失败");
            return;
        }
        Log.e("orderInfo", orderInfo);

        // PayTask.payV2 blocks while the payment UI runs, so it runs on a worker thread. Both the
        // result and any exception go back through mHandler so jsPayResult runs on the handler's
        // thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // getActivity() is read on the worker thread when the task starts, not when
                    // aliPay was called.
                    PayTask alipay = new PayTask(getActivity());
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.e("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Log.e("Exception", String.valueOf(e.getMessage()));
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            jsPayResult(101, "支付失败", "");
                        }
                    });
                }
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 支付统一调用结果接口
     */
    private void jsPayResult(int code, String message, String data) {
        // Every payment path ends here. The response is delivered only if a request is waiting,
        // and the field is then cleared, so a second result for the same request is dropped.
        final HiTVGetPayResponse response = new HiTVGetPayResponse(data);
        response.status.code = code;
        response.status.message = message;
        if (payCallBackListener != null) {
            payCallBackListener.callback(response);
        }

        payCallBackListener = null;
    }

    @Override
    public void getPayResult(String data, final HiTVBridgeHandler.CallBackListener callBackListener) {
        //发起支付
        this.payCallBackListener = callBackListener;
        Gson json = new Gson();
        // Gson returns null for null or empty text, so the fallback below makes that case behave
        // like an object with no fields.
        JsonObject jsonObj = json.fromJson(data, JsonObject.class);
        if (jsonObj == null) {
            jsonObj = new JsonObject();
        }

        Log.e("data", String.valueOf(data));

        String payActionType = "";

        // A missing type defaults to "wx"; any other value goes to aliPay.
        if (jsonObj.get("type") == null) {
            payActionType = "wx";
        } else {
            payActionType = jsonObj.get("type").getAsString();
        }

        Log.e("payActionType", payActionType);

        String payData = "";
        if (jsonObj.get("data") == null) {
            payData = "";
        } else {
            // toString keeps the element as JSON text. Example:
            // {"type":"ali","data":{"order_string":"X"}} passes {"order_string":"X"} to aliPay.
            payData = jsonObj.get("data").toString();
        }

        Log.e("payData", payData);
        if (payActionType.equals("wx")) {
            weChatPay(payData);
        } else {
            aliPay(payData);
        }
    }

    @Override
    public void popWebScene() {
        // The page closes its own scene by finishing the hosting activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The host activity must forward back presses here; WebView history is walked first, and the
     * activity finishes only when it is empty.
     */
    public void onBackPressed() {
        if (webView.webView.canGoBack()) {
            webView.webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    //<editor-fold desc="WebView Open Scene">

    @Override
    public void postWebScene(@Nullable String url, @Nullable String title) {
        // Each post*Scene call hands the page's arguments to ArticleActionDispatcher, which opens
        // the matching native screen.
        ArticleActionDispatcher.getInstance().openSubWebView(getContext(), url, title);
    }

    @Override
    public void postSearchScene(@Nullable String keyword) {
        ArticleActionDispatcher.getInstance().openSearchResult(getContext(), keyword);
    }

    @Override
    public void postVideoScene(@Nullable String videoId, @Nullable String title, @Nullable String thumbUrl, @Nullable String mediaBeginTime, @Nullable String mediaTimeLength, @Nullable String mediaDate) {
        // Catch-up play of the page's video, the same screen as a search hit.
        SearchVideoObject video = new SearchVideoObject();
        // The page's title is stored as the channel name.
        video.video_id = videoId;
        video.channel_name = title;
        video.video_time_begin = mediaBeginTime;
        video.video_time_length = mediaTimeLength;
        video.video_date = mediaDate;
        ArticleActionDispatcher.getInstance().openSearchVideo(getContext(), video);
    }

    @Override
    public void postRadioScene(@Nullable String businessId, @Nullable String businessKey, @Nullable String title) {
        ArticleActionDispatcher.getInstance().openRadioDetails(getContext(), businessId, businessKey, title);
    }

    @Override
    public void postDeviceBindingScene(@Nullable String deviceId, @Nullable String showExamPay, @Nullable String showChargePay) {
        // Opens device binding and closes this screen; when detached, nothing happens.
        if (getActivity() != null) {
            ArticleActionDispatcher.getInstance().openDeviceBinding(getContext(), deviceId, showExamPay, showChargePay);
            getActivity().finish();
        }
    }

    //</editor-fold>

    //<editor-fold desc="WebVideoInfoListener">

    @Override
    public void openWebVideo(String stsWebVideoInfo) {
        // The page passes a JSON description that VRVideoObject parses before the VR player opens.
        final VRVideoObject object = VRVideoObject.createByJSON(stsWebVideoInfo);
        ArticleActionDispatcher.getInstance().openVRVideo(getContext(), object);
    }

    //</editor-fold>

    //<editor-fold desc="Social Action">

    @Override
    public void postShare(@Nullable String shareFrom, String shareId, @Nullable String content, @Nullable String shareUrl) {
        // The helper takes its arguments in a different order: shareId, shareUrl, shareFrom,
        // content.
        HiTVWebViewUtils.shareWeb(this.getActivity(), shareId, shareUrl, shareFrom, content);
    }

    //</editor-fold>
}
