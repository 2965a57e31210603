/*
 * Stand-in for the app's copy of the PhotoView zoomable image view (not served by any registry):
 * an ImageView that fits its bitmap, with the members the page pager calls. imageSize is the size
 * of the bitmap shown; setScale zooms the view around its centre; targetViewId is kept.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public Size imageSize;
    public int targetViewId;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        imageSize = bitmap == null ? null : new Size(bitmap.getWidth(), bitmap.getHeight());
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
