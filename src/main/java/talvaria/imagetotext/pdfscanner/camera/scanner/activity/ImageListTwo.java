/*
 * Builds the screen in code: a title, rename and share buttons, then one image view per page, all
 * in a vertical list inside a scroll view. onCreate starts a worker thread that fills images and
 * text and then sends message 0 to an ImageListTwoHandler. The page views are added later by
 * onTaskFinished, so the list holds only the title and buttons until then. The share button uses
 * whatever text holds at the moment of the click.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.DocFileUtils;
import app.api.ToastUtils;
import app.callbacks.ImageListTwoHandler;
import app.callbacks.RenameFileListener;
import app.callbacks.ShareTextHandler;
import app.callbacks.TextSaveThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.prilaria.cam.scanner.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The pages of the document at map key "open_list_path", read off the UI thread; the document can
 * be renamed, and its recognised text ("text": page name to text) shared as text or as Word.
 */
public class ImageListTwo extends BaseActivity {
    public static int classTag;
    public String currentPath;
    public final ArrayList<String> images = new ArrayList<>();
    /**
     * Starts as the empty string and is replaced by readText's result on the worker thread.
     */
    public String text = "";
    private TextView titleView;
    private LinearLayout pages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This path is both the document file that readText parses and the argument to getImages.
        currentPath = (String) MainActivity.getOpenState(this).get("open_list_path");
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setId(R.id.text_title);
        // The title is the last path segment. Rename (as the prefilled value) and share (as the
        // temp file name) both read it back from this view at click time.
        titleView.setText(DocFileUtils.lastSegment(currentPath));
        Button rename = new Button(this);
        rename.setText(R.string.text_rename);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(currentPath);
                DialogInputMore dialog = new DialogInputMore(ImageListTwo.this);
                dialog.title = getString(R.string.text_rename);
                // Input slot 0 gets a folder hint when the path is a directory, else a file-name
                // hint, prefilled with the shown title.
                dialog.setInput(0, getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name), titleView.getText().toString());
                dialog.listener = new RenameFileListener(ImageListTwo.this, currentPath, file, dialog);
                dialog.show();
            }
        });
        Button share = new Button(this);
        share.setText(R.string.share_text);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The temp file is named after the shown title plus .txt, e.g. the title Receipt
                // gives Receipt.txt in the temp folder.
                String path = DocFileUtils.getTempFilePath(titleView.getText() + ".txt");
                showLoading();
                // The text, its temp path and a ShareTextHandler built for the same pair are
                // handed to TextSaveThread, which is started at once.
                new TextSaveThread(text, path, new ShareTextHandler(ImageListTwo.this, text, path)).start();
            }
        });
        pages.addView(titleView);
        pages.addView(rename);
        pages.addView(share);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        // Loading is shown while the worker below reads the pages and the text.
        showLoading();
        // The worker's only link back to the activity is message 0 sent to this handler.
        final ImageListTwoHandler handler = new ImageListTwoHandler(this);
        new Thread() {
            @Override
            public void run() {
                // Both reads happen here, off the UI thread, before message 0 is sent.
                images.addAll(BaseActivity.getImages(currentPath));
                text = readText(currentPath);
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /** The pages' texts in page order, one line break between them. */
    private static String readText(String docPath) {
        ArrayList<String> texts = new ArrayList<>();
        try {
            JSONObject doc = new JSONObject(DocFileUtils.readTextFile(docPath));
            JSONArray names = doc.getJSONArray("img");
            JSONObject textObj = doc.optJSONObject("text");
            // A missing "text" object skips the loop and yields an empty string. Pages are walked
            // in "img" order, so the output follows page order, not key order in "text".
            for (int i = 0; textObj != null && i < names.length(); i++) {
                String pageText = textObj.optString(names.getString(i));
                // Pages with no text entry give "" from optString and are dropped, so they add no
                // blank lines: pages A, B, C with texts x, none, y give "x\ny".
                if (!pageText.isEmpty()) {
                    texts.add(pageText);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TextUtils.join("\n", texts);
    }

    /** The pages are read: each is shown. */
    public final void onTaskFinished() {
        // Each page is decoded at full size with BitmapFactory, one view per path in images order.
        for (String path : images) {
            ImageView page = new ImageView(this);
            page.setAdjustViewBounds(true);
            page.setImageBitmap(BitmapFactory.decodeFile(path));
            pages.addView(page);
        }
    }
}
