/*
 * Takes OcrTextThread's result on this handler's looper, hides the loading view, then shares the
 * text under title, or shows the network error toast when the text is empty or null;
 * OcrTextThread's failure path sends an empty message whose obj is null, so it lands in the toast
 * branch.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.api.ToastUtils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.R;

public class OcrResultHandler extends Handler {

    public final String title;

    public final BaseActivity activity;

    public OcrResultHandler(BaseActivity baseActivity, String title) {
        this.activity = baseActivity;
        this.title = title;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        this.activity.hiddenLoading();
        String text = (String) message.obj;
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToastRes(R.string.net_error, this.activity.mActivity);
        } else {
            this.activity.shareText(text, this.title);
        }
    }
}
