package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.api.ToastUtils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.R;

/**
 * Receives recognized text on the handler's thread and hides the loading indicator first.
 */
public class OcrResultHandler extends Handler {

    public final String filePath;

    public final BaseActivity activity;

    public OcrResultHandler(BaseActivity baseActivity, String str) {
        this.activity = baseActivity;
        this.filePath = str;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        BaseActivity baseActivity = this.activity;
        baseActivity.hiddenLoading();
        String str = (String) message.obj;
        // A null obj, as from OcrTextThread's failure message, counts as empty and shows the error
        // toast.
        if (TextUtils.isEmpty(str)) {
            ToastUtils.showToastRes(R.string.net_error, baseActivity.mActivity);
        } else {
            baseActivity.shareText(str, this.filePath);
        }
    }
}
