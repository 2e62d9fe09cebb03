/*
 * Reply body for QR scan requests; the constructor wraps the scanned string so the page reads it
 * from data.url.
 */
package com.ralrito.hitv.webview.jsbridge.response;

import com.ralrito.hitv.webview.jsbridge.HiTVJavaScriptResponse;

public class HiTVGetQRScanResponse extends HiTVJavaScriptResponse {
    public QRScanInfo data;

    public HiTVGetQRScanResponse(String url) {
        data = new QRScanInfo(url);
    }

    class QRScanInfo {
        public String url;

        public QRScanInfo(String url) {
            this.url = url;
        }
    }
}
