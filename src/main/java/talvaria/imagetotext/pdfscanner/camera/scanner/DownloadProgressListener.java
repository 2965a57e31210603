/*
 * Subclasses implement onProgress; the base only wraps the activity in a Parent holder at
 * construction.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;

/** Progress of OcrRequests.downloadFileWithProgress, delivered on the UI thread of its parent's activity. */
public abstract class DownloadProgressListener {
    public final Parent parent;

    public DownloadProgressListener(Activity activity) {
        this.parent = new Parent(activity);
    }

    /** Percent of the file received so far. */
    public abstract void onProgress(int progress);

    public static final class Parent {
        public final Activity activity;

        /**
         * The constructor is package-private, so only code in this package can create a Parent,
         * while any code can read activity.
         */
        Parent(Activity activity) {
            this.activity = activity;
        }
    }
}
