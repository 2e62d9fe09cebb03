// Stand-in for the lzyzsd JsBridge library (com.github.lzyzsd.jsbridge), which no registry serves:
// own code, only the members HiTV calls. A page's call reaches the handler registered for it.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
