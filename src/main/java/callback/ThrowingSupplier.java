/*
 * Supplier of a String whose get may throw IOException, which java.util.function.Supplier cannot
 * declare.
 */
package callback;

import java.io.IOException;

public interface ThrowingSupplier {
    String get() throws IOException;
}
