/*
 * Wraps an AdError so a Bridge caller can read it by type: 40005 yields the error code, 40006 the
 * message, and any other type yields null.
 */
package ads.listener;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.qq.e.comm.util.AdError;

/**
 * Exposes an AdError's code and message through the Bridge interface.
 */
public final class AdErrorBridge implements Bridge {

    public final AdError error;

    public AdErrorBridge(AdError error) {
        this.error = error;
    }

    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> returnType) {
        // A null error gives 0 here and an empty message below, so neither known type returns
        // null.
        if (type == 40005) {
            return (T) Integer.valueOf(error != null ? error.getErrorCode() : 0);
        }
        if (type == 40006) {
            return (T) (error != null ? error.getErrorMsg() : "");
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return null;
    }
}
