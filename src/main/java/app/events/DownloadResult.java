/*
 * Both values are fixed at construction and read directly by receivers through the public final
 * fields.
 */
package app.events;

/** The outcome of a file download: success and the local path. */
public final class DownloadResult {
    public final boolean success;
    public final String path;

    public DownloadResult(boolean success, String path) {
        this.success = success;
        this.path = path;
    }
}
