/*
 * onCreate loads the document's page paths once and builds a scrolling column: the title, a rename
 * button, a save button, then every page image decoded on the UI thread. The save button captures
 * that same images list, so saving covers the pages loaded at creation. Rename goes through
 * ImageOnlyOneRenameCallback, which gets the path, its File and the dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.DocFileUtils;
import app.callbacks.ImageOnlyOneRenameCallback;
import app.callbacks.SaveImagesThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.prilaria.cam.scanner.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The document at map key "open_list_path" shown as its page: it can be renamed, and its page
 * saved to the gallery.
 */
public class ImageOnlyOneV2Activity extends BaseActivity {
    public TextView titleView;
    public String currentPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This path is the one that both getImages and the rename dialog work on.
        currentPath = (String) MainActivity.getSettings(this).get("open_list_path");
        // A raw ArrayList, so each entry is cast to String when it is decoded below.
        final ArrayList images = BaseActivity.getImages(currentPath);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setText(DocFileUtils.lastSegment(currentPath));
        Button rename = new Button(this);
        rename.setText(R.string.text_rename);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(currentPath);
                DialogInputMore dialog = new DialogInputMore(ImageOnlyOneV2Activity.this);
                dialog.title = getString(R.string.text_rename);
                // Slot 0 gets a folder hint for a directory, else a file-name hint, prefilled with
                // the shown title.
                dialog.setInput(0, getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name), titleView.getText().toString());
                dialog.listener = new ImageOnlyOneRenameCallback(ImageOnlyOneV2Activity.this, currentPath, file, dialog);
                dialog.show();
            }
        });
        Button save = new Button(this);
        save.setText(R.string.share_save_gallery);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before SaveImagesThread starts; the thread is given this
                // activity along with the captured page list.
                showLoading();
                new SaveImagesThread(ImageOnlyOneV2Activity.this, images).start();
            }
        });
        root.addView(titleView);
        root.addView(rename);
        root.addView(save);
        // Pages are decoded at full size one by one in list order. An empty list leaves only the
        // title and buttons.
        for (Object path : images) {
            ImageView page = new ImageView(this);
            page.setAdjustViewBounds(true);
            page.setImageBitmap(BitmapFactory.decodeFile((String) path));
            root.addView(page);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }
}
