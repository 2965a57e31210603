/*
 * Logs analytics events under the tag "PaySEvent"; the two-argument form may first store the event
 * in PubEventUtils.
 */
package com.me.maccount;

import android.util.Log;

import com.obmeren.publicklib.model.PubEventUtils;

/** Analytics events of the VIP and account flows (written to the log). */
public class PaySEventUtils {

    public static void onEvent(String event) {
        // A null event is logged as the text "null" instead of throwing.
        Log.i("PaySEvent", String.valueOf(event));
    }

    /** toBuyVip: the event leads to the VIP offer, so it is kept as the last one before buying. */
    public static void onEvent(String event, boolean toBuyVip) {
        if (toBuyVip && event != null) {
            PubEventUtils.last_click_function_before_buy_vip = event;
        }
        onEvent(event);
    }
}
