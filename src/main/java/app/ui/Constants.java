/*
 * Holds the shared integer constant ZERO, which is assigned in a static initializer that also
 * reads the default pay type.
 */
package app.ui;

import com.obmeren.publicklib.model.PubApi;

public final class Constants {
    public static final int ZERO;

    static {
        ZERO = 0;
        int payType = PubApi.DEFAULT_PAY_TYPE;
    }
}
