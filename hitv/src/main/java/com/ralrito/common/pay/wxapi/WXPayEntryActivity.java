/*
 * Receives the WeChat SDK's callback intent and turns a pay response into a JSON string of
 * err_code and err_str. It posts that string on the default EventBus as a WXPaySuccessEvent and
 * then finishes. The event is posted for every pay response, whatever its error code, so
 * subscribers must read err_code.
 */
package com.ralrito.common.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调页：把支付结果（err_code 0 成功，-1 失败，-2 取消）原样交给发起支付的网页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // An intent that the SDK does not accept closes the activity at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            JsonObject result = new JsonObject();
            result.addProperty("err_code", resp.errCode);
            result.addProperty("err_str", resp.errStr);
            WXPaySuccessEvent event = new WXPaySuccessEvent();
            event.data = result.toString();
            EventBus.getDefault().post(event);
        }
        // The activity finishes after any response, whether it is a pay response or not.
        finish();
    }

    public static class WXPaySuccessEvent {
        public String data;
    }
}
