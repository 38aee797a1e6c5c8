// Stand-in for Alipay's payment SDK (billing): not rebuilt here; every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's result form with a failed status and no result. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={支付宝支付不可用};result={}";
    }
}
