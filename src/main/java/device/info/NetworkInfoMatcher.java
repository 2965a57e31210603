/*
 * Validator for loaded network state, returning Boolean rather than boolean.
 */
package device.info;

import android.net.NetworkInfo;

/**
 * Accepts a NetworkInfo or null.
 */
public final class NetworkInfoMatcher implements DeviceInfoLoader.ResultValidator<Object,Boolean> {
    @Override
    public final Boolean match(Object value) {
        // Any other type, for example a String, yields false.
        return value instanceof NetworkInfo || value == null;
    }
}
