/*
 * Only a holder: Gson fills PayJsonObjectData from the JSON that the web page passes in.
 */
package com.ralrito.common.pay.wxapi;

import com.google.gson.annotations.SerializedName;

/**
 * 网页传入的微信支付参数
 */
public class PayJsonObject {

    public static class PayJsonObjectData {
        public String app_id;
        public String partner_id;
        public String prepay_id;
        public String nonce_str;
        public String time_stamp;
        /**
         * Java cannot use package as a field name, so the JSON key "package", or "_package", is
         * mapped onto this field.
         */
        @SerializedName(value = "package", alternate = {"_package"})
        public String _package;
        public String sign;
    }
}
