/*
 * Builds its views in code: a scroll view holding a vertical column whose first child is the album
 * button, followed by one image per picked name. The button opens the album picker with a
 * ClipSignResultListener for this activity, and showImages redraws the column from imageNames.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.api.DocFileUtils;
import app.callbacks.ClipSignResultListener;
import authority.AlbumAuthority;
import photo.album.AlbumLauncher;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.prilaria.cam.scanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Images picked from the album are copied into the app's images under new names (imageNames) and
 * shown.
 */
public class ImageClipSignActivity extends BaseActivity {
    /**
     * Names only; showImages turns each into a file path with getJsonImagePath.
     */
    public final List<String> imageNames = new ArrayList<>();
    public View rootView;
    private LinearLayout imagesView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button album = new Button(this);
        album.setText(R.string.clip_sign_album);
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumLauncher.buildAlbum(ImageClipSignActivity.this, AlbumAuthority.getAuthority(), false)
                        .start(new ClipSignResultListener(ImageClipSignActivity.this));
            }
        });
        imagesView = new LinearLayout(this);
        imagesView.setOrientation(LinearLayout.VERTICAL);
        imagesView.addView(album);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(imagesView);
        rootView = scroll;
        setContentView(rootView);
    }

    public void showImages() {
        // Removes every child after index 0, so the album button stays and repeated calls do not
        // duplicate images. For example, with 3 images shown the count is 4, giving removeViews(1,
        // 3).
        imagesView.removeViews(1, imagesView.getChildCount() - 1);
        for (String name : imageNames) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(DocFileUtils.loadBitmapScaled(1200, DocFileUtils.getJsonImagePath(name)));
            imagesView.addView(image);
        }
    }
}
