package webclient

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import galletix.shortdramadm.js.XJWebView
import tool.KvStore

/**
 * Web pages stay in the view; another scheme (a pay app's weixin:// or alipays://) opens its app,
 * and the page it left is kept as "backUrl" to be loaded again when the app comes back.
 */
class XJWebViewClient(private val web: XJWebView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url
        if (url.scheme == "http" || url.scheme == "https") return false
        try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
            KvStore.putString("backUrl", view.url ?: "")
            web.shouldLoadBackUrl = true
        } catch (e: Exception) {
            Log.w(web.logTag, "no app for $url")
        }
        return true
    }
}
