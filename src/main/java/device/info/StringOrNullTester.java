/*
 * Validator with the same accept rule as StringOrNullChecker.
 */
package device.info;

public final class StringOrNullTester implements DeviceInfoLoader.ResultValidator<Object,Boolean> {

    @Override
    public final Boolean match(Object payload) {
        return payload instanceof String || payload == null;
    }
}
