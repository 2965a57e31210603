/*
 * open decodes the pages passed in the intent and stacks them into one bitmap. It saves that
 * bitmap as a temp JPEG and shows it as a single page with two actions. onAction then shares or
 * saves that same file path.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.api.DocFileUtils;
import app.api.FileHelper;

import com.prilaria.cam.scanner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pages ("image_list") joined one under the other into one long image under the document's
 * "name", to share or save to the gallery.
 */
public class ImageLongActivity2 extends PDFPreviewRecycleActivity {
    public String longImagePath;

    @Override
    public void open() {
        List<Bitmap> pages = decodeBitmaps(getIntent().getStringArrayListExtra("image_list"));
        // The canvas is as wide as the widest page and as tall as all pages together, e.g. pages
        // 800x1000 and 600x900 give 800x1900.
        int width = 0;
        int height = 0;
        for (Bitmap page : pages) {
            width = Math.max(width, page.getWidth());
            height += page.getHeight();
        }
        Bitmap joined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(joined);
        // White fills the space to the right of narrower pages.
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap page : pages) {
            // Each page is drawn at the left edge, directly below the one before it.
            canvas.drawBitmap(page, 0, top, null);
            top += page.getHeight();
        }
        // A time-based name with the _long.jpg suffix names the temp output.
        longImagePath = DocFileUtils.getTempFilePath(FileHelper.getTimeName() + "_long.jpg");
        DocFileUtils.saveBitmapHighQuality(longImagePath, joined);
        showPages(getIntent().getStringExtra("name"), Arrays.asList(longImagePath), R.string.preview_share, R.string.share_save_gallery);
    }

    @Override
    public void onAction(int label) {
        if (label == R.string.preview_share) {
            shareSingleFile(longImagePath);
        } else {
            saveImages(this, new ArrayList<>(Arrays.asList(longImagePath)));
        }
    }
}
