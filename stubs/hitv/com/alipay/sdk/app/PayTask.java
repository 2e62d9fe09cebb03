// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which no registry serves. Billing is
// not rebuilt: every order answers unpaid, as a user who leaves the cashier without paying
// (resultStatus 6001). Only the members HiTV calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
