/*
 * Callback half of the apdid handshake: it fills the shared slot and wakes the thread blocked in
 * ApdidCallable.
 */
package device.info;

import android.os.ConditionVariable;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

/**
 * Stores the apdid token delivered by the SDK and releases the waiting thread.
 */

public final class ApdidInitListener implements APSecuritySdk.InitResultListener {
    public final String[] tokens;
    public final ConditionVariable latch;

    public ApdidInitListener(String[] result,ConditionVariable lock){
        tokens = result;
        latch = lock;
    }

    @Override
    public final void onResult(APSecuritySdk.TokenResult tokenResult) {
        // A null result leaves the slot unchanged, but the latch is still opened below so the
        // caller does not sit out its full timeout.
        if(tokenResult != null){
            String token = tokenResult.apdidToken;
            tokens[0] = token;
        }
        latch.open();
    }
}
