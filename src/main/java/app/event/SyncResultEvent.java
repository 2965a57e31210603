/*
 * Both values are set once in the constructor as public finals, so receivers read them directly
 * and cannot change them.
 */
package app.event;

/** The outcome of a cloud sync step (upload or download): success and the file it concerns. */
public final class SyncResultEvent {
    public final boolean success;
    public final String path;

    public SyncResultEvent(boolean success, String path) {
        this.success = success;
        this.path = path;
    }
}
