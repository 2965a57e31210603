package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.api.DocFileUtils;
import app.callbacks.ClipSignResultListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.prilaria.cam.scanner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Images picked from the album (the system picker) are copied into the app's images under new
 * names (imageNames) and shown.
 */
public class ImageClipSignActivity extends BaseActivity {
    private static final int REQUEST_ALBUM = 1;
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
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(pick, REQUEST_ALBUM);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM) return;
        ClipSignResultListener listener = new ClipSignResultListener(this);
        if (resultCode != RESULT_OK || data == null) {
            listener.onCancel();
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            photos.add(photo(clip.getItemAt(i).getUri()));
        }
        if (clip == null && data.getData() != null) {
            photos.add(photo(data.getData()));
        }
        listener.onResult(photos, photos.size(), false);
    }

    private static Photo photo(Uri uri) {
        return new Photo("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
    }

    public void showImages() {
        imagesView.removeViews(1, imagesView.getChildCount() - 1);
        for (String name : imageNames) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(DocFileUtils.loadBitmapScaled(1200, DocFileUtils.getJsonImagePath(name)));
            imagesView.addView(image);
        }
    }
}
