/*
 * One static method builds an intent for PdfSelectInterfaceActivity with app_type 0 and the import
 * title, then starts it from the given activity.
 */
package export;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.prilaria.cam.scanner.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

/**
 * Opens the import screen from a document's add dialog: label is the file type to import ("" for
 * the screen's own); the pages go into the document the page list had open.
 */
public final class ExportRouter {
    public static void open(Activity activity, String label) {
        Intent intent = new Intent(activity, PdfSelectInterfaceActivity.class);
        intent.putExtra("app_type", 0);
        intent.putExtra("title", activity.getString(R.string.pdf_import));
        // ext is omitted when label is null or empty, which leaves the import screen on its own
        // file type.
        if (!TextUtils.isEmpty(label)) {
            intent.putExtra("ext", label);
        }
        // Forwards the folder path kept in MainActivity's shared map under
        // last_image_list_one_path. The cast throws if a non-String was put there; null passes
        // through when nothing was.
        intent.putExtra("last_image_list_one_path", (String) MainActivity.getCache(activity).get("last_image_list_one_path"));
        activity.startActivity(intent);
    }
}
