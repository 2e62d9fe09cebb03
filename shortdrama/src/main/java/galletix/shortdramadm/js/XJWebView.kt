/*
 * Inflates a layout holding a WebView and overlays a configurable loading indicator on it.
 * Construction first builds the indicator from a default LoadingInfo. It then configures the
 * WebView with JavaScript, DOM storage and file access, sets its clients, and exposes an AndroidJS
 * instance to page script as "XJAndroid". That bridge calls back into this view. Later configs
 * from JavaScript go through applyLoadingConfig, which either rebuilds and adds a new indicator or
 * only resizes and moves the existing one, depending on what changed since the last config.
 */
package galletix.shortdramadm.js

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import cn.galletix.shortdramadm.databinding.XjwebviewLayoutBinding
import com.wang.avi.AVLoadingIndicatorView
import galletix.shortdramadm.js.bean.LoadingInfo
import util.AppUtils
import webclient.XJWebChromeClient
import webclient.XJWebViewClient

/**
 * WebView 加载loading 容器
 * 可动态配置 loading 状态
 *
 */
class XJWebView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    val logTag = "XJWebView"

    /**
     * Created during construction, because init passes it to addJavascriptInterface.
     */
    private val androidJs by lazy { AndroidJS(this) }

    /**
     * Indicator size in dp, used when a config's size is null.
     */
    private val defaultSize = "100"

    /** Set when a pay app was opened: the page it left ("backUrl") is loaded again on return. */
    var shouldLoadBackUrl = false

    /**
     * Declared before the init block, so it is already inflated and attached to this FrameLayout
     * when init uses wvWeb.
     */
    val layoutBinding = XjwebviewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * WebView 中的 loading 动画
     */
    lateinit var loading: AVLoadingIndicatorView
        private set
    private var loadingAttached = false
    /**
     * Compared with == so that a repeated config is skipped.
     */
    private var lastLoadingInfo: LoadingInfo? = null //  记录上次的 loading 状态信息

    init {
        // Runs before loading is initialized, so lastLoadingInfo is null and the first indicator
        // is built and attached.
        applyLoadingConfig(LoadingInfo("#3F8EF7",
            "BallSpinFadeLoaderIndicator",
            "100"))
        layoutBinding.wvWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        layoutBinding.wvWeb.settings.also {
            it.javaScriptEnabled = true
            it.allowFileAccess = true
            it.cacheMode = WebSettings.LOAD_NO_CACHE //设置不使用缓存
            it.domStorageEnabled = true //设置可以使用localStorage
            it.setGeolocationEnabled(true) // 开启定位
            it.useWideViewPort = true
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            it.loadWithOverviewMode = true
        }
        setBackgroundColor(Color.TRANSPARENT)
        setBackgroundColor(Color.TRANSPARENT)
        layoutBinding.wvWeb.webViewClient = XJWebViewClient(this)
        layoutBinding.wvWeb.webChromeClient = XJWebChromeClient()
        layoutBinding.wvWeb.addJavascriptInterface(androidJs, "XJAndroid")
    }

    /**
     * With attach true, a fresh indicator is created with the given color and style and then
     * added. With attach false, only the layout params of the existing indicator change, so one
     * must already be attached.
     */
    private fun setupLoadingView(info: LoadingInfo, attach: Boolean) {
        info.run {
            if (attach) {
                loading = AVLoadingIndicatorView(context).apply {
                    setIndicatorColor(Color.parseColor(color))
                    setIndicator(style)
                }
            }
            //配置size
            val pixSize = AppUtils.dp2px((size?.toFloat() ?: defaultSize.toFloat()))
            val layoutParams = LayoutParams(pixSize, pixSize)
            (top.isNullOrEmpty() && left.isNullOrEmpty()).let { topLeftEmpty ->
                if (topLeftEmpty) {
                    layoutParams.gravity = Gravity.CENTER
                } else {
                    val topEmpty = top.isNullOrEmpty()
                    if (!topEmpty) {
                        layoutParams.topMargin = AppUtils.dp2px(top!!.toFloat())
                    } else {
                        layoutParams.gravity = Gravity.CENTER_VERTICAL
                    }
                    val leftEmpty = left.isNullOrEmpty()
                    if (!leftEmpty) {
                        layoutParams.leftMargin = AppUtils.dp2px(left!!.toFloat())
                    } else {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
            }
            loading.layoutParams = layoutParams
            if (attach) addView(loading, -1.and(-1))
        }
    }

    /**
     * 应用加载状态的配置信息
     */
    fun applyLoadingConfig(config: LoadingInfo) {
        // loading 正在显示时不修改配置
        if (::loading.isInitialized && loading.visibility == View.VISIBLE) return
        // A config sent while the indicator is visible is dropped, not queued, and an identical
        // repeat does nothing.
        if (config == lastLoadingInfo) return
        val ifAttach =
            lastLoadingInfo.let { lastLoading -> lastLoading == null || config.style != lastLoading.style || config.color != lastLoading.color }
        setupLoadingView(config, ifAttach)
        // Stored only after setupLoadingView returns, so a config that throws is not remembered.
        lastLoadingInfo = config
    }
}
