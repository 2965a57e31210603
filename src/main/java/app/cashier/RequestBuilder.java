/*
 * Builds a secure message stamped with the current time, the app key and a stored sequence number;
 * on any exception it falls back to an EX message with zeroed fields, and returns null if that
 * also fails.
 */
package app.cashier;

import protocol.SecureMessage;
import protocol.SecureParams;

import monitor.ApiClient;

import env.CashierEnv;

import android.content.Context;

public final class RequestBuilder {

    public static SecureMessage buildRequest() {
        try {
            long time = System.currentTimeMillis();
            SecureParams params = new SecureParams(CashierEnv.getInstance().getAppKey());
            Context context = CashierEnv.getInstance().context;
            long seq;
            // the sequence value is read under a class-wide lock
            synchronized (ApiClient.SequenceLock.class) {
                seq = ApiClient.SequenceStore.read(context, "alipay_cashier_ap_seq_v");
            }
            AdLog embed = new AdLog();
            // The sequence is narrowed to a short, so values above 32767 wrap to negative numbers.
            return SecureMessage.create("NP", time, params, (short) seq, embed);
        } catch (Exception e) {
            try {
                return SecureMessage.create("EX", 0L, new SecureParams(""), (short) 0, new AdLog());
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
