/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), which no registry serves.
 * No payment can be made here: every payment answers resultStatus "4000" (payment failed), so
 * nobody becomes VIP through it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the order; the answer's "resultStatus" is "9000" only for a completed payment. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        // Always 4000 in this stub; Alipay's SDK carries out the payment and answers 9000 when it
        // completes.
        result.put("resultStatus", "4000");
        result.put("memo", "payment unavailable");
        result.put("result", "");
        return result;
    }
}
