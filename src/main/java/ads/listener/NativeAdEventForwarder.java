/*
 * Relays native ad click and exposure callbacks to the owning AdHost's Caller as numeric event
 * codes with null arguments and a Void result; when the host has no caller, the event is only
 * logged.
 */
package ads.listener;

import com.bykv.vk.openvk.api.proto.Caller;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

import app.cashier.AdLog;

/**
 * Forwards click and exposure events of a native ad to the host's caller.
 */
public final class NativeAdEventForwarder implements NativeADEventListener {
    public final AdHost owner;

    public NativeAdEventForwarder(AdHost adHost) {
        this.owner = adHost;
    }

    @Override
    public final void onADClicked() {
        AdLog.log("onADClicked");
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        Caller caller = owner.caller;
        // 60004: click event
        if (caller != null) caller.call(60004, null, Void.class);
    }

    @Override
    public final void onADExposed() {
        AdLog.log("onADExposed");
        Caller caller = owner.caller;
        // 60009: exposure event
        if (caller != null) caller.call(60009, null, Void.class);
    }

    @Override
    public final void onADStatusChanged() {
    }

    @Override
    public final void onADError(AdError error) {
    }
}
