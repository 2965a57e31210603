/*
 * Bound to the main looper. handleMessage ignores the message contents, puts the document path
 * into shared data under open_list_path and then starts ImageListOne. The path is stored before
 * the start call, so it is already in place when the new screen is created.
 */
package callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/** Message 1 (the password given): opens the document's pages (ImageListOne on "open_list_path"). */
public class OpenDocHandler extends Handler {
    private final DocListMoreActivity activity;
    private final String path;

    public OpenDocHandler(DocListMoreActivity activity, String path) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity.getSharedData(activity).put("open_list_path", path);
        activity.startActivity(new Intent(activity, ImageListOne.class));
    }
}
