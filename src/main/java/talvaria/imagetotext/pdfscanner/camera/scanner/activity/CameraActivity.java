/*
 * Hands an external camera app a file URI to write to. On a good result, the temp photo becomes a
 * document page; the temp photo is deleted in every case. onCreate must set photoPath before the
 * result arrives. savePhoto reads camera_format and go_image_list from MainActivity's cache map.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import app.api.AssetFileUtils;
import app.api.DocFileUtils;
import app.api.ToastUtils;

import com.prilaria.cam.scanner.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

/**
 * Takes a photo with the phone's camera app (ACTION_IMAGE_CAPTURE into photoPath) for the map's
 * "camera_format" {id, type, more, [pintu], [is_add]}: the photo becomes a new document of that
 * type in the folder the list shows, or a page added to the document "is_add" names; then the
 * pages (ImageListOne) open on it when "go_image_list" says so. Cancelled: nothing is written.
 */
public class CameraActivity extends BaseActivity {
    public String photoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new id per launch gives each capture its own temp file. Its folder is created first so
        // the file can be written there.
        photoPath = DocFileUtils.getTempImagePath(DocFileUtils.generateId());
        new File(photoPath).getParentFile().mkdirs();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, AssetFileUtils.getUri(this, photoPath))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Request code 1 is not checked on return, and this activity starts nothing else.
            // Without a camera app, the toast is shown and the screen closes with nothing written.
            startActivityForResult(capture, 1);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, getString(R.string.camera_no_app));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File photo = new File(photoPath);
        // An empty file means nothing was captured even if the result is OK, so no page is made.
        if (resultCode == RESULT_OK && photo.length() > 0) {
            try {
                savePhoto();
            } catch (Exception e) {
                // A failure in savePhoto, such as a missing camera_format, is only printed; the
                // temp photo is still deleted below.
                e.printStackTrace();
            }
        }
        photo.delete();
        finish();
    }

    private void savePhoto() throws Exception {
        Map<String, Object> map = MainActivity.getCache(this);
        JSONObject format = (JSONObject) map.get("camera_format");
        String page = DocFileUtils.newPageName();
        DocFileUtils.copyFile(photoPath, DocFileUtils.getJsonImagePath(page));
        // Without is_add, a new document is written with this page as its only image and type 2 by
        // default. With is_add, the page name is appended to that document's img array.
        String docPath = format.optString("is_add");
        if (!docPath.isEmpty()) {
            JSONObject doc = new JSONObject(DocFileUtils.readTextFile(docPath));
            doc.getJSONArray("img").put(page);
            DocFileUtils.writeDocData(docPath, doc.toString());
        } else {
            docPath = DocFileUtils.newDocPath(this);
            DocFileUtils.writeNewDoc(docPath, format.optInt("type", 2), new JSONArray().put(page), new JSONObject());
        }
        // "go_image_list" holds for this photo only.
        if (Boolean.TRUE.equals(map.remove("go_image_list"))) {
            map.put("open_list_path", docPath);
            // An ImageListOne already open takes it.
            startActivity(new Intent(this, ImageListOne.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }
}
