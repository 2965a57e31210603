/*
 * Static one-method helper that rewrites text line by line.
 */
package common;

/** Tidies recognized text for reuse: line breaks made uniform, blank lines and edge spaces dropped. */
public final class TextFormatter {
    public static String format(String text) {
        StringBuilder out = new StringBuilder();
        // Splits on \r\n, \n or a lone \r; for example, " a \r\n\r\nb" yields "a\nb".
        for (String line : text.split("\r?\n|\r")) {
            if (!line.trim().isEmpty()) {
                // A newline goes before every kept line except the first, so the result never ends
                // with one; a null text throws at the split.
                out.append(out.length() == 0 ? "" : "\n").append(line.trim());
            }
        }
        return out.toString();
    }
}
