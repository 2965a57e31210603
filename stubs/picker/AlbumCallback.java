/*
 * Stand-in for the EasyPhotos album fork's select callback (not served by any registry): the
 * picked images with the chosen filter and whether to crop them, or a cancel.
 */
package picker;

import java.util.ArrayList;

public abstract class AlbumCallback {
    public AlbumCallback(int requestCode) {
    }

    public abstract void onResult(ArrayList images, int filterIndex, boolean isCrop);

    public abstract void onCancel();
}
