// Stand-in for the lzyzsd JsBridge library (com.github.lzyzsd.jsbridge): the reply path back to
// the page's callback.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
