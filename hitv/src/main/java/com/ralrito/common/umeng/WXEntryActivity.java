package com.ralrito.common.umeng;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调Activity
 */
//EntryActivity继承WXCallbackActivity,即可实现回调功能
public class WXEntryActivity extends WXCallbackActivity {
}
