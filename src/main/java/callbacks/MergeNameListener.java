/*
 * Checks the trimmed name against the current folder, then reads each chosen document's data file
 * in list order. It builds two new JSON parts from them: an img array of freshly named page copies
 * and a text map keyed by those new names. The dialog closes and the list reloads only after the
 * new document is written; any exception is logged and returns early with the dialog still open.
 */
package callbacks;

import android.content.Intent;
import android.widget.Toast;

import app.api.DocFileUtils;

import com.yalantis.ucrop.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

/**
 * The merge-name dialog: writes one new document of the given name in the folder shown, with
 * copies of every page (and its text) of the chosen documents in their order; the documents stay.
 * With enableSort its pages then open (ImageListOne) to be put in order.
 */
public class MergeNameListener implements DialogInputMore.OnInputListener {
    /**
     * Suffixes of the files a page may have; each one is copied only if it exists, so a page with
     * no edit or crop file copies just its base image.
     */
    private static final String[] PAGE_FILES = {"", "_edit", "_crop", "_temp"};
    private final DocListMoreActivity activity;
    private final DialogInputMore dialog;
    private final List<JSONObject> items;
    private final boolean enableSort;

    public MergeNameListener(DocListMoreActivity activity, DialogInputMore dialog, List<JSONObject> items, boolean enableSort) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.enableSort = enableSort;
    }

    @Override
    public void onInput(ArrayList contents) {
        String name = ((String) contents.get(0)).trim();
        File merged = new File(activity.currentPath, name);
        if (name.isEmpty() || merged.exists()) {
            Toast.makeText(activity, name.isEmpty() ? R.string.input_hint_merge : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray img = new JSONArray();
            JSONObject text = new JSONObject();
            int type = -1;
            for (JSONObject item : items) {
                JSONObject doc = new JSONObject(DocFileUtils.readTextFile(item.getString("path")));
                // type starts at -1, so only the first document's type is taken and the types of
                // later documents are ignored.
                type = type < 0 ? doc.getInt("type") : type;
                JSONArray pages = doc.getJSONArray("img");
                JSONObject pageText = doc.optJSONObject("text");
                for (int i = 0; i < pages.length(); i++) {
                    String page = pages.getString(i);
                    // A new name for every page keeps the copies apart even when the same page
                    // appears in two documents; the page's text is then re-keyed from the old name
                    // to this one.
                    String copy = DocFileUtils.newPageName();
                    for (String suffix : PAGE_FILES) {
                        if (new File(DocFileUtils.getJsonImagePath(page + suffix)).exists()) {
                            DocFileUtils.copyFile(DocFileUtils.getJsonImagePath(page + suffix), DocFileUtils.getJsonImagePath(copy + suffix));
                        }
                    }
                    img.put(copy);
                    if (pageText != null && pageText.has(page)) {
                        text.put(copy, pageText.get(page));
                    }
                }
            }
            DocFileUtils.writeNewDoc(merged.getPath(), type, img, text);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        dialog.dismiss();
        activity.reloadList();
        if (enableSort) {
            MainActivity.getSharedData(activity).put("open_list_path", merged.getPath());
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }
}
