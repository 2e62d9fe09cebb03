package bridge

import android.webkit.WebView

/** Calls a function of the page, each argument as a quoted string. */
object JsTool {
    fun callJs(webView: WebView, function: String, vararg args: String) {
        val params = args.joinToString(",") { "'" + it.replace("\\", "\\\\").replace("'", "\\'") + "'" }
        webView.evaluateJavascript("$function($params)", null)
    }
}
