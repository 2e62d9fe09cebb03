package webclient

import android.webkit.WebChromeClient

/** The web view's chrome client: WebChromeClient's own handling. */
class XJWebChromeClient : WebChromeClient()
