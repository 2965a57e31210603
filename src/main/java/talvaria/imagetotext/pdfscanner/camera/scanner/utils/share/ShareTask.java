/*
 * Each constructor fills either the uri list or the text and title, and execute picks the intent
 * from which one is set: text goes as a single send, one uri as a single stream, several uris as a
 * multiple send.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** Hands files (content uris) or a text to the system share sheet. */
public class ShareTask {
    private final Activity activity;
    /**
     * Null exactly when the text constructor was used; execute tests this to choose the text
     * branch.
     */
    private final ArrayList<Uri> uris;
    private final String text;
    private final String title;

    public ShareTask(Activity activity, ArrayList<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
        this.text = null;
        this.title = null;
    }

    public ShareTask(Activity activity, String text, String title) {
        this.activity = activity;
        this.uris = null;
        this.text = text;
        this.title = title;
    }

    public void execute(String mimeType) {
        Intent intent;
        if (uris == null) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        } else if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(mimeType);
        // Lets the chosen app read the content uris; the title, null for files, heads the chooser.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
