package callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

/** After the PDF export: the "saved to" popup with its path. */
public final class ExportTaskCallback extends Handler {
    private final ImagePintuActivity activity;

    public ExportTaskCallback(ImagePintuActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The export flag and the loading view are cleared even after a failed export.
        activity.isExporting = false;
        activity.hiddenLoading();
        // Only a non-null path, meaning a finished PDF, shows the popup.
        if (msg.obj != null) {
            activity.showSavedFilePopup((String) msg.obj);
        }
    }
}
