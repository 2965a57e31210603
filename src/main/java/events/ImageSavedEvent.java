/*
 * Immutable carrier: the path is fixed at construction.
 */
package events;

/** Posted when a scan task has written its image; data is the image's path. */
public final class ImageSavedEvent {
    public final String data;

    public ImageSavedEvent(String data) {
        this.data = data;
    }
}
