package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Runs on the looper the handler was created on. It expects message.obj to be a String path and
 * throws ClassCastException otherwise.
 */
public final class PdfResultHandler extends Handler {

    public final BaseActivity activity;

    public PdfResultHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        BaseActivity baseActivity = this.activity;
        // The loading view is hidden before the result is delivered.
        baseActivity.hiddenLoading();
        baseActivity.shareSingleFile((String) message.obj);
    }
}
