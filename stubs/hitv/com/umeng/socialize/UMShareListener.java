/*
 * Stand-in for the Umeng share SDK's UMShareListener (the SDK is not served): the outcome of one
 * share.
 */
package com.umeng.socialize;

import com.umeng.socialize.b.c_2;

public interface UMShareListener {
    void onStart(c_2 platform);

    void onResult(c_2 platform);

    void onError(c_2 platform, Throwable t);

    void onCancel(c_2 platform);
}
