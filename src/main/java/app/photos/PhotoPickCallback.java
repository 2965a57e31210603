package app.photos;

import java.util.ArrayList;

/** What the album answers its caller: the picked photos (Photo), or that the pick was cancelled. */
public abstract class PhotoPickCallback {

    public PhotoPickCallback(int type) {
    }

    public abstract void onResult(ArrayList photos, int selectedSize, boolean isOriginal);

    public abstract void onCancel();
}
