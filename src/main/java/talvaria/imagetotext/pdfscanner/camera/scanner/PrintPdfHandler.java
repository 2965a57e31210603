/*
 * Created without a looper argument, so it handles messages on the looper of the thread that built
 * it.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Hides the loading indicator, then hands the PDF whose path is message.obj to the print service.
 * obj must be a String or null, or the cast throws.
 */
public final class PrintPdfHandler extends Handler {

    public final BaseActivity activity;

    public PrintPdfHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        // Loading is hidden first, before printing starts; a null obj is passed through to
        // printPdf as is.
        this.activity.hiddenLoading();
        this.activity.printPdf((String) message.obj);
    }
}
