/*
 * Holds the title text and sets it on the text_title view when run; as a Runnable it can be posted
 * so that the view is touched on the UI thread.
 */
package callbacks;

import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/** Shows the document's name as the page list's title. */
public final class TitleRunnable implements Runnable {
    private final ImageListOne activity;
    private final String title;

    public TitleRunnable(ImageListOne activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(title);
    }
}
