/*
 * Startup setup: turns off sp unit support in AutoSize, initializes MMKV, gives HttpManager a
 * default OkHttpClient and enables DlTool with debug off.
 */
package galletix.shortdramadm.app

import android.app.Application
import com.tencent.mmkv.MMKV
import download.DlTool
import http.HttpManager
import me.jessyan.autosize.AutoSizeConfig
import okhttp3.OkHttpClient

class MainApp:Application() {

    override fun onCreate() {
        super.onCreate()
        AutoSizeConfig.getInstance().unitsManager.isSupportSP = false
        MMKV.initialize(this)
        val httpManager = HttpManager.instance
        // A client already assigned is kept; a new one is built only when none is set.
        if (httpManager.client == null) {
            httpManager.client = OkHttpClient.Builder().build()
        }
        httpManager.client = httpManager.client
        DlTool.isEnable = true
        DlTool.isDebug = false
    }
}
