/*
 * onCreate loads the first named page into the crop view and restores corners saved for it
 * earlier. It exits at once if there is no page or the page cannot be loaded. Rotation, cropping
 * and saving run on worker threads started from onClick, with handlers passed in for their
 * results. finishCrop ends the screen: it refilters, optionally opens the list screen, and returns
 * RESULT_OK.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.api.DocFileUtils;
import app.api.PrefsStore;
import app.callbacks.ClipRotateThread;
import app.callbacks.CropBitmapThread;
import app.callbacks.CropProgressHandler;
import app.callbacks.CropSaveHandler;
import app.callbacks.CropSaveThread;

import com.prilaria.cam.scanner.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.CropImageView;

/**
 * Crop screen for the pages named by map key "image_clip_list" (of the document at
 * "open_list_path"): four draggable corners over the detected page or the whole photo, and a
 * rotate button. Opened for an edit ("is_from_edit") it saves the first page's crop; otherwise each
 * page in turn is cropped and enhanced into its "_crop" image. A page with a filtered image gets
 * its filter again on the new crop. Then it returns, after opening the page viewer with
 * "go_image_list".
 */
public class ImageClipOneActivity extends BaseActivity implements View.OnClickListener {
    public CropImageView cropView;
    /**
     * Holds page names, not paths; each is turned into a file path with
     * DocFileUtils.getJsonImagePath.
     */
    public List<String> imagePaths;
    public Bitmap currentBitmap;
    public Bitmap rotatedBitmap;
    public int currentIndex;
    public int cropIndex;
    public int editIndex;
    public boolean fullSelected;
    public boolean goImageList;
    public boolean isFromEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_clip_one);
        goImageList = getIntent().getBooleanExtra("go_image_list", false);
        isFromEdit = getIntent().getBooleanExtra("is_from_edit", false);
        imagePaths = (List<String>) MainActivity.getDataMap(this).get("image_clip_list");
        cropView = findViewById(R.id.clip_crop_view);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.clip_rotate).setOnClickListener(this);
        findViewById(R.id.clip_full).setOnClickListener(this);
        String path = imagePaths == null || imagePaths.isEmpty() ? null : DocFileUtils.getJsonImagePath(imagePaths.get(0));
        currentBitmap = path == null ? null : DocFileUtils.loadBitmap(path);
        if (currentBitmap == null) {
            // No list, an empty list, or an unreadable first image closes the screen before the
            // crop view gets an image.
            finish();
            return;
        }
        cropView.setImage(currentBitmap);
        // A page cropped by hand before starts from the corners it was cropped with.
        String[] saved = PrefsStore.getString2(this, "crop_points_" + DocFileUtils.getCropPath(path)).split(",");
        if (saved.length == 8) {
            Point[] points = new Point[4];
            for (int i = 0; i < 4; i++) {
                points[i] = new Point(Integer.parseInt(saved[2 * i]), Integer.parseInt(saved[2 * i + 1]));
            }
            cropView.setPoints(points);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.clip_rotate) {
            showLoading();
            new ClipRotateThread(this, 90).start();
        } else if (v.getId() == R.id.clip_full) {
            // The button then names the other choice: after choosing the whole photo, it offers
            // the detected page again.
            fullSelected = !fullSelected;
            if (fullSelected) {
                cropView.selectFull();
            } else {
                cropView.selectDetected();
            }
            ((Button) v).setText(fullSelected ? R.string.image_clip_detected : R.string.image_clip_full);
        } else if (v.getId() == R.id.btn_done) {
            showLoading();
            if (isFromEdit) {
                // The page as shown, turned if it was rotated.
                currentBitmap = cropView.getBitmap();
                new CropSaveThread(this, new CropSaveHandler(this)).start();
            } else {
                // The non-edit path covers every name in imagePaths, with CropProgressHandler
                // receiving the thread's progress.
                new CropBitmapThread(this, new CropProgressHandler(this)).start();
            }
        }
    }

    /** Keeps the corners a page was cropped with by hand, under its crop image's path. */
    public static void savePoints(ImageClipOneActivity activity, String cropPath, Point[] points) {
        // Example: corners (0,0),(100,0),(100,200),(0,200) are stored as
        // "0,0,100,0,100,200,0,200,", the form onCreate reads back.
        StringBuilder value = new StringBuilder();
        for (Point point : points) {
            value.append(point.x).append(',').append(point.y).append(',');
        }
        PrefsStore.putString2(activity, "crop_points_" + cropPath, value.toString());
    }

    /** Every page is cropped: filtered pages are filtered again, then the screen returns. */
    public final void finishCrop() {
        try {
            // The document path is read again from the shared map, so open_list_path must still
            // name the cropped pages' document here.
            JSONObject filters = DocFileUtils.getFilterObject(new JSONObject(DocFileUtils.readTextFile((String) MainActivity.getDataMap(this).get("open_list_path"))));
            for (String name : imagePaths) {
                String base = DocFileUtils.getJsonImagePath(name);
                // Only pages already filtered are redone. filterPage reads the new _crop, so the
                // old filter lands on the new crop; a page without a stored filter gets filter 0.
                if (new File(base + "_edit").exists()) {
                    ImageListActivity.filterPage(this, base, filters.optInt(name, 0));
                }
            }
        } catch (JSONException e) {
            // A read failure skips refiltering but still returns RESULT_OK below.
            e.printStackTrace();
        }
        if (goImageList) {
            startActivity(new Intent(this, ImageListActivity.class));
        }
        // RESULT_OK is what ImageListActivity checks for its crop request before redrawing or
        // going back.
        setResult(RESULT_OK);
        finish();
    }
}
