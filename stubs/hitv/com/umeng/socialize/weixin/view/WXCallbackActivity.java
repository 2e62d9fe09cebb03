/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (the SDK is not served): WeChat hands
 * a share's result to it; with no WeChat here there is nothing to pass on, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
