package webclient

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

/** Passes the page's console to the log. */
class XJWebChromeClient : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.i("XJWebView", "console: ${consoleMessage.message()}")
        return true
    }
}
