/*
 * Turns a JSON payment order into a WeChat Pay request and sends it through the WeChat open SDK.
 */
package com.ralrito.common.pay;

import android.content.Context;

import com.google.gson.Gson;

import com.ralrito.common.pay.wxapi.PayJsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class HiTVPayUtils {
    /**
     * 微信支付
     *
     * @param jsonString
     */
    public static void payWeChat(String jsonString,Context context) {
        Gson gson = new Gson();
        // The parsed order's fields are copied one-to-one into the PayReq below.
        PayJsonObject.PayJsonObjectData object = gson.fromJson(jsonString,
                PayJsonObject.PayJsonObjectData.class);
        PayReq req = new PayReq();
        req.appId = object.app_id;
        req.partnerId = object.partner_id;
        req.prepayId = object.prepay_id;
        req.nonceStr = object.nonce_str;
        req.timeStamp = object.time_stamp;
        req.packageValue = object._package;
        req.sign = object.sign;
        // extData is a fixed string, not taken from the order.
        req.extData = "app data";
        // The API object is created for the app id read from the order itself.
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.sendReq(req);
    }
}
