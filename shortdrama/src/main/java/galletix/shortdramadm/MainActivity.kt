/*
 * Hosts the app's web page in the binding's web view and passes the back key and lifecycle events
 * to the page's JavaScript through JsTool. On init it deletes the upgrade package recorded under
 * "apkpath", starts an upgrade check whose result goes to AppTool.showUpgrade, stores the platform
 * tag and loads the index page. When the web view's shouldLoadBackUrl flag is set, onResume
 * reloads the stored "backUrl" once; otherwise it calls goForeStatus. onStop calls goBackStatus.
 */
package galletix.shortdramadm

import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import bridge.JsTool
import cn.galletix.shortdramadm.databinding.ActivityMainBinding
import http.HttpManager
import java.io.File
import kotlinx.coroutines.launch
import tool.AppTool
import tool.KvStore
import galletix.shortdramadm.base.BaseActivity
import galletix.shortdramadm.bean.ApkInfo

class MainActivity : BaseActivity<ActivityMainBinding>() {
    override fun init() {
        // 删除上次下载的升级包
        AppTool.activityList.apply {
            // The key is reset only when the file existed, so a path whose file is already gone
            // stays stored.
            val path = KvStore.getString("apkpath")
            if (path.isNotEmpty()) {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                    KvStore.putString("apkpath", "")
                    Log.i("AppTool", "delete $path")
                } else {
                    Log.i("AppTool", "upgrade apk not exists!")
                }
            } else {
                Log.i("AppTool", "upgrade apk not exists!")
            }
        }
        val callback: (ApkInfo) -> Unit = { apkInfo ->
            AppTool.showUpgrade(this, apkInfo)
        }
        lifecycleScope.launch {
            // runCatching catches any failure of requestApk, so a failed check shows no dialog and
            // does not crash init.
            runCatching {
                HttpManager.instance.requestApk()
            }.onSuccess {
                callback(it)
            }
        }
        KvStore.putString("platform", "android")
        // The current time in the query gives each launch a different URL.
        binding.wvWeb.layoutBinding.wvWeb.loadUrl("${HttpManager.instance.baseUrl}/index_app/?time=${System.currentTimeMillis()}")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the activity is never finished here; the page's
        // backFun handles navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val webView = binding.wvWeb
            val args = arrayOf<String>()
            // JS 调用需在主线程执行
            if (Looper.getMainLooper() == Looper.myLooper()) {
                JsTool.callJs(webView.layoutBinding.wvWeb, "backFun", *args)
            } else {
                webView.layoutBinding.wvWeb.post {
                    JsTool.callJs(webView.layoutBinding.wvWeb, "backFun", *args)
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        val webView = binding.wvWeb
        Log.i(webView.logTag, "app goForeStatus!")
        if (webView.shouldLoadBackUrl) {
            // The flag is cleared before loading, so a stored backUrl is used once per setting; an
            // empty backUrl loads nothing.
            webView.shouldLoadBackUrl = false
            val backUrl = KvStore.getString("backUrl")
            Log.i(webView.logTag, "goForeStatus:backUrl=$backUrl")
            if (backUrl.isNotEmpty()) {
                webView.layoutBinding.wvWeb.loadUrl(backUrl)
            }
        } else {
            JsTool.callJs(webView.layoutBinding.wvWeb, "goForeStatus")
        }
    }

    override fun onStop() {
        super.onStop()
        val webView = binding.wvWeb
        Log.i(webView.logTag, "app goBackStatus!")
        JsTool.callJs(webView.layoutBinding.wvWeb, "goBackStatus")
    }
}
