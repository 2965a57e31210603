/*
 * onCreate launches the picker with request code 1 and onActivityResult does the rest, so the
 * screen has no layout of its own and finishes after one result. Each picked URI is copied to a
 * new page file, and empty copies are dropped. Only pages that exist are written into a new
 * document. That document's path is stored under "open_list_path" in the cache map before
 * ImageListOne starts.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.api.DocFileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

/**
 * Imports images picked with the system picker (image/*, several at once) as one new document in
 * the folder the list shows, then opens its pages (ImageListOne). Nothing picked: nothing is written.
 */
public class ImageSelectInterfaceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // Multiple selections arrive as ClipData. A single pick may arrive only as getData,
            // which is read just when there is no ClipData, so the same image is not added twice.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        JSONArray img = new JSONArray();
        for (Uri uri : uris) {
            String page = DocFileUtils.newPageName();
            DocFileUtils.copyFile(uri.toString(), DocFileUtils.getJsonImagePath(page));
            // A zero-length or missing copy is not listed, e.g. three picks with one failed copy
            // give a two-page document.
            if (new File(DocFileUtils.getJsonImagePath(page)).length() > 0) {
                img.put(page);
            }
        }
        if (img.length() > 0) {
            try {
                String docPath = DocFileUtils.newDocPath(this);
                // The page names are written together with type 2 and an empty JSON object.
                DocFileUtils.writeNewDoc(docPath, 2, img, new JSONObject());
                MainActivity.getCache(this).put("open_list_path", docPath);
                startActivity(new Intent(this, ImageListOne.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
