/*
 * Validator used by getToken; the empty string passes as a String.
 */
package device.info;

/**
 * Accepts a String or null.
 */
public final class StringOrNullMatcher implements DeviceInfoLoader.ResultValidator<Object,Boolean> {
    @Override
    public final Boolean match(Object value) {
        return value instanceof String || value == null;
    }
}
