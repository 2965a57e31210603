package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.api.ToastUtils;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Handles GallerySaveThread's completion message: hides the loading indicator, then shows a fixed
 * toast.
 */
public final class SaveSuccessHandler extends Handler {

    public final BaseActivity activity;

    public SaveSuccessHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        this.activity.hiddenLoading();
        ToastUtils.showToast(this.activity, "\u4fdd\u5b58\u6210\u529f");
    }
}
