/*
 * Reply body for pay requests; unlike the other replies it places its payload under result, as an
 * object whose data holds the string given.
 */
package com.ralrito.hitv.webview.jsbridge.response;

import com.ralrito.hitv.webview.jsbridge.HiTVJavaScriptResponse;

public class HiTVGetPayResponse extends HiTVJavaScriptResponse{
    public PayResult result ;

    public HiTVGetPayResponse(String data) {
        this.result = new PayResult(data) ;
    }

    class PayResult{
        public String data ;

        public PayResult(String data) {
            this.data = data ;
        }
    }

}
