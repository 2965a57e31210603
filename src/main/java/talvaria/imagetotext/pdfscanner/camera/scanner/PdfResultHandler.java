package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.api.ToastUtils;

import com.prilaria.cam.scanner.R;

/**
 * Runs on the looper the handler was created on. It expects message.obj to be a String path, or
 * null when the PDF could not be made, and throws ClassCastException otherwise.
 */
public final class PdfResultHandler extends Handler {

    public final BaseActivity activity;

    public PdfResultHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        // The loading view is hidden before the result is delivered.
        this.activity.hiddenLoading();
        if (message.obj == null) {
            ToastUtils.showRes(R.string.pdf_create_failed, this.activity);
            return;
        }
        this.activity.shareSingleFile((String) message.obj);
    }
}
