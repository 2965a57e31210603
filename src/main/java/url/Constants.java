/*
 * Holds the int constant NONE, set to zero in a static initializer.
 */
package url;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class Constants {
    public static final int NONE;

    static {
        NONE = 0;
        char separator = File.separatorChar;
        StringWriter sw = new StringWriter(4);
        new PrintWriter(sw).println();
        sw.toString();
    }
}
