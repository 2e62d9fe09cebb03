package http

import galletix.shortdramadm.bean.ApkInfo
import galletix.shortdramadm.net.BaseResponse
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import util.GsonHolder
import java.io.IOException

/**
 * The app's HTTP access: the shared client, the web page's host and the upgrade request.
 */
class HttpManager private constructor() {

    var client: OkHttpClient? = null

    /** The web page's host; the system property "shortdrama.web" points it elsewhere. */
    val baseUrl: String = System.getProperty("shortdrama.web", "https://web.example")

    /**
     * The newest version offered, read from the BaseResponse envelope of the upgrade endpoint;
     * an errorCode other than 0 or an empty data fails.
     */
    suspend fun requestApk(): ApkInfo = withContext(Dispatchers.IO) {
        val request = Request.Builder().url("$baseUrl/app/upgrade?platform=android").build()
        val body = (client ?: OkHttpClient()).newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("upgrade request failed: ${response.code()}")
            response.body()!!.string()
        }
        val type = object : TypeToken<BaseResponse<ApkInfo>>() {}.type
        val reply: BaseResponse<ApkInfo> = GsonHolder.gson.fromJson(body, type)
        if (reply.errorCode != 0) throw IOException(reply.errorMsg)
        reply.data ?: throw IOException("no version offered")
    }

    companion object {
        val instance: HttpManager by lazy { HttpManager() }
    }
}
