/*
 * Exposes native operations to page JavaScript through an XJWebView, and JavaScript calls these
 * methods off the UI thread. Any work on views or activities is therefore posted to the main
 * looper through one shared handler. Reads of build properties, locale, settings and the key-value
 * store run directly and return strings. Loading calls (configLoading, showLoading, hideLoading)
 * act on the owning XJWebView. The two pay calls load a URL into its inner WebView only when a
 * given package is installed, and they report "0" or "1". The printLog flag, set by cloeJsLog and
 * openJsLog, gates only info logging.
 */
package galletix.shortdramadm.js

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import tool.AppTool
import tool.KvStore
import galletix.shortdramadm.js.bean.LoadingInfo
import util.AppUtils
import util.GsonHolder
import java.util.Locale

/**
 * Android端 js 功能类
 *
 */
class AndroidJS(private val web: XJWebView) {
    private val tag = "AndroidJS"

    /**
     * Read only by logi and changeable from JavaScript at runtime; info logging stays on until
     * cloeJsLog runs.
     */
    private var printLog = true

    /**
     * Lazily bound to the main looper, because JavaScript interface methods run on a WebView
     * background thread and views or activities must be touched on the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 关闭 js 输出日志
     */
    @JavascriptInterface
    fun cloeJsLog() {
        logi(::cloeJsLog.name, "close!")
        printLog = false
    }

    /**
     * 关闭 当前 Activity
     */
    @JavascriptInterface
    fun closeActivity() {
        logi(::closeActivity.name, "closeActivity!")
        handler.post {
            // The last entry of AppTool.activityList is treated as the current page, and it is
            // removed from the list before it is finished.
            val activities = AppTool.activityList
            // 只剩最后一个页面时直接退出app
            if (activities.size < 2)
                AppTool.exitApp()
            activities.removeLast().finish()
        }
    }

    /**
     * 配置原生的加载状态样式
     */
    @JavascriptInterface
    fun configLoading(json: String) {
        logi(::showLoading.name, json)
        try {
            // Parsing runs on the calling thread, and a malformed string lands in the outer catch
            // with nothing posted. A null parse result is turned into an exception by the !!
            // inside the post and caught by the inner handler.
            val loadingInfo = GsonHolder.gson.fromJson(json, LoadingInfo::class.java)
            handler.post {
                try {
                    // applyLoadingConfig may silently ignore the config if the indicator is
                    // visible or the config repeats the last one.
                    web.applyLoadingConfig(loadingInfo!!)
                } catch (throwable: Throwable) {
                    loge(::configLoading.name, "layout error!")
                    throwable.printStackTrace()
                }
            }
        } catch (throwable: Throwable) {
            loge(::configLoading.name, "parsing error!")
            throwable.printStackTrace()
        }
    }

    /**
     * 退出app
     */
    @JavascriptInterface
    fun exitApp() {
        logi(::exitApp.name, "exit!")
        handler.post { AppTool.exitApp() }
    }

    /**
     * 返回当前安装包版本号
     */
    @JavascriptInterface
    fun getAppVersion(): String {
        return AppTool.getVersionCode().toString()
    }

    /**
     * 返回当前安装包版本名
     */
    @JavascriptInterface
    fun getAppVersionName(): String {
        var versionName = ""
        try {
            // Both a null versionName and a failed package lookup end in an empty string.
            versionName = AppUtils.getAppContext().packageManager
                .getPackageInfo(AppUtils.getAppContext().packageName, 0).versionName ?: ""
        } catch (throwable: Throwable) {
            Log.e("AppTool", "getApkVersionName error!")
            throwable.printStackTrace()
        }
        return versionName
    }

    /**
     * 获取设备基础信息
     * @return String
     */
    @JavascriptInterface
    fun getDeviceBaseInfo(): String {
        // Produces "key=value" pairs joined by "&", with values appended raw and not URL-encoded.
        val sb = StringBuilder()
        var deviceTail = ""
        try {
            val device = Build.DEVICE
            val model = Build.MODEL
            val manufacturer = Build.MANUFACTURER
            val brand = Build.BRAND
            val board = Build.BOARD
            val product = Build.PRODUCT
            val abi = Build.SUPPORTED_ABIS.joinToString(",")
            val user = Build.USER
            sb.append("Device=").append(device)
                .append("&").append("Model=").append(model)
                .append("&").append("Manufacturer=").append(manufacturer)
                .append("&").append("Brand=").append(brand)
                .append("&").append("Board=").append(board)
                .append("&").append("Product=").append(product)
                .append("&").append("CPU Abi=").append(abi)
                .append("&").append("User=").append(user)
                .append("&").append("Host=").append(Build.HOST)
                .append("&").append("Tags=").append(Build.TAGS)
                .append("&").append("Time=").append(Build.TIME)
                .append("&").append("Type=").append(Build.TYPE)
                .append("&").append("Radio Version=").append(Build.getRadioVersion())
                .append("&").append("Bootloader=").append(Build.BOOTLOADER)
                .append("&").append("Hardware=").append(Build.HARDWARE)
                .append("&").append("Device Code Name=").append(Build.DEVICE)
                .append("&").append("SDK Version=").append(Build.VERSION.SDK)
                .append("&").append("Serial=").append(Build.SERIAL)
                .append("&").append("ID=").append(Build.ID)
                .append("&").append("Display=").append(Build.DISPLAY)
                .append("&").append("Fingerprint=").append(Build.FINGERPRINT)
                .append("&").append("Board=").append(board)
                .append("&").append("User=").append(user)
            // Assigned only after the whole chain succeeds, so an exception returns an empty
            // string rather than a partial one.
            deviceTail = sb.toString()
        } catch (throwable: Throwable) {
            Log.e("DeviceTools", "getDeviceInfo error!")
            throwable.printStackTrace()
        }
        logi(::getDeviceBaseInfo.name, deviceTail)
        return deviceTail
    }

    /**
     * 获取ip
     */
    @JavascriptInterface
    fun getIp(): String {
        try {
            val connectivityManager =
                AppUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                // Wi-Fi uses AppUtils.getWifiIp(), and every other connected type goes to
                // AppUtils.getMobileIp().
                return if (networkInfo.type == ConnectivityManager.TYPE_WIFI) AppUtils.getWifiIp() else AppUtils.getMobileIp()
            }
        } catch (e: Throwable) { e.printStackTrace() }
        // Returned when offline, when no network is active, or when any step throws.
        return "0.0.0.0"
    }

    /**
     * 获取系统的语言; 例如: zh-CN
     */
    @JavascriptInterface
    fun getLanguage(): String {
        var language = ""
        try {
            // For example, a default locale zh_CN gives "zh-CN", and a locale with an empty
            // country such as "en" gives "en-" with a trailing dash.
            language = Locale.getDefault().language + "-" + Locale.getDefault().country
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        logi(::getLanguage.name, language)
        return language
    }

    /**
     * 返回设备 ANDROID_ID
     */
    @JavascriptInterface
    fun getMac(): String {
        val context = AppUtils.getAppContext()
        val deviceId: String? = Settings.Secure.getString(context.contentResolver,
            Settings.Secure.ANDROID_ID)
        Log.i("DeviceTool", "deviceId:$deviceId")
        // A null ANDROID_ID and an empty one both return an empty string.
        if (!deviceId.isNullOrEmpty()) {
            return deviceId
        }
        return ""
    }

    /**
     * 获取手机状态栏高度
     */
    @JavascriptInterface
    fun getStatusHeight(): String {
        val resources = AppUtils.getAppContext().resources
        // If the framework dimen is not found, the id is 0, getDimensionPixelSize throws, and
        // nothing here catches it.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = resources.getDimensionPixelSize(resourceId)
        logi(::getStatusHeight.name, height.toString())
        return height.toString()
    }

    /**
     * 从本地存储中获取key相对应的数据
     *
     * @param key 参数名
     */
    @JavascriptInterface
    fun getVal(key: String): String {
        // 获取数据
        val value = KvStore.getString(key)
        logi(::getVal.name, "value=$key")
        return value
    }

    /**
     * 隐藏loading 动画
     */
    @JavascriptInterface
    fun hideLoading() {
        logi(::hideLoading.name, "hide!")
        // While the indicator is VISIBLE, applyLoadingConfig drops any new config, so hide it
        // before reconfiguring.
        handler.post { web.loading.visibility = View.GONE }
    }

    /**
     * 开启 js 输出日志
     */
    @JavascriptInterface
    fun openJsLog() {
        logi(::openJsLog.name, "open!")
        printLog = true
    }

    /**
     * 将数据保存到本地存储
     *
     * @param key   参数名
     * @param value 数据
     */
    @JavascriptInterface
    fun setVal(key: String, value: String) {
        // While printLog is true, both the key and the stored value are written to logcat.
        logi(::setVal.name, "key=$key, value=$value")
        // 保存数据
        KvStore.putString(key, value)
    }

    /**
     * 显示loading 动画
     */
    @JavascriptInterface
    fun showLoading() {
        logi(::showLoading.name, "show!")
        handler.post { web.loading.visibility = View.VISIBLE }
    }

    /**
     * 微信支付
     */
    @JavascriptInterface
    fun xjwp(payUrl: String): String {
        logi(::xjwp.name, payUrl)
        val code: String
        // "0" is returned as soon as the load is posted, before the page has loaded. "1" means the
        // package is missing and nothing is loaded.
        if (AppTool.isAppInstalled("com.tencent.mm")) {
            handler.post {
                // This load carries an extra Referer header, while the load in xjzp sends none.
                val map = mapOf("Referer" to "https://merchant.example")
                web.layoutBinding.wvWeb.loadUrl(payUrl, map)
            }
            code = "0"
        } else {
            code = "1"
            logw(::xjwp.name, "weixin uninstalled!")
        }
        return code
    }

    /**
     * 支付宝支付
     */
    @JavascriptInterface
    fun xjzp(payUrl: String): String {
        logi(::xjzp.name, payUrl)
        val code: String
        if (AppTool.isAppInstalled("com.eg.android.AlipayGphone")) {
            // Posted for the same thread reason as above, and the result code does not wait for
            // the load.
            handler.post { web.layoutBinding.wvWeb.loadUrl(payUrl) }
            code = "0"
        } else {
            code = "1"
            logw(::xjzp.name, "zhifubao uninstalled!")
        }
        return code
    }

    /**
     * 打印 error 日志
     */
    private fun loge(mName: String, msg: String) = Log.e(tag, "js--->$mName(): $msg")

    /**
     * 打印 info 日志
     */
    private fun logi(mName: String, msg: String) = printLog.let { print ->
        if (print)
            // Output is dropped while printLog is false, while loge and logw always write at error
            // level.
            Log.i(tag, "js--->$mName(): $msg")
    }

    /**
     * 打印 warning 日志
     */
    private fun logw(mName: String, msg: String) = Log.e(tag, "js--->$mName(): $msg")
}
