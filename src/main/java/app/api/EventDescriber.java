/*
 * Null becomes an empty string; otherwise underscores become spaces and the ends are trimmed.
 */
package app.api;

/** The readable description an analytics event is reported with: its key's words. */
public final class EventDescriber {
    public static String describe(String key) {
        return key == null ? "" : key.replace('_', ' ').trim();
    }
}
