package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Hides the loading indicator, then passes message.obj on as the text result. obj must be a String
 * or null, or the cast throws.
 */
public final class ResultTextHandler extends Handler {

    public final BaseActivity activity;

    public ResultTextHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        BaseActivity baseActivity = this.activity;
        baseActivity.hiddenLoading();
        baseActivity.printPdf((String) message.obj);
    }
}
