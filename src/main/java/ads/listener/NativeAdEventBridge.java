/*
 * Relays native ad exposure and click events to the host's Caller as call types 60009 and 60004,
 * with no payload. Error and status-change events are dropped. Nothing is forwarded while the
 * host's caller is null.
 */
package ads.listener;

import app.cashier.AdLog;
import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

/**
 * Forwards native ad exposure and click events to the host's caller.
 */
public final class NativeAdEventBridge implements NativeADEventListener {

    public final AdCallbackHost target;

    public NativeAdEventBridge(AdCallbackHost target) {
        this.target = target;
    }

    @Override
    public void onADError(AdError error) {}

    @Override
    public void onADStatusChanged() {}

    @Override
    public void onADExposed() {
        AdLog.log("onADExposed");
        // Copying the field to a local keeps the checked reference and the called one the same.
        Caller caller = target.caller;
        if (caller != null) {
            caller.call(60009, null, Void.class);
        }
    }

    @Override
    public void onADClicked() {
        AdLog.log("onADClicked");
        Caller caller = target.caller;
        if (caller != null) {
            caller.call(60004, null, Void.class);
        }
    }
}
