/*
 * Runs once TextSaveThread has written the text to path; it hides the loading view and offers a
 * share dialog. Sharing as text hands the text straight to the activity. Sharing as a file
 * requires a login: it reads the saved file back from path and sends it off for Word conversion.
 * DocxResponseListener handles the reply, and onConvertFailed covers an empty file or a request
 * error.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.api.ApiRequests;
import app.api.FileHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText;

import com.obmeren.publicklib.model.UserResultData;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public final class ShareTextHandler extends Handler {
    public final BaseActivity activity;
    public final String text;
    public final String path;

    public ShareTextHandler(BaseActivity activity, String text, String path) {
        this.activity = activity;
        this.text = text;
        this.path = path;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        try {
            // The loading view is hidden first, so it is gone even if creating or showing the
            // dialog fails.
            activity.hiddenLoading();
            DialogShareText dialog = new DialogShareText(activity);
            dialog.listener = new DialogShareText.OnShareClickListener() {
                @Override
                public final void onShareFile() {
                    // Without a login, the login dialog is shown instead and nothing is read or
                    // sent.
                    if (UserResultData.isLogin()) {
                        activity.showLoading();
                        String jsonStr = FileHelper.readText(path);
                        // A null or empty read result ends the conversion as failed before any
                        // request is made.
                        if (TextUtils.isEmpty(jsonStr)) {
                            activity.onConvertFailed();
                            return;
                        }
                        try {
                            // The file contents go to the server, Base64-encoded, to make a Word
                            // file, and the callback receives the download.
                            ApiRequests.convertBase64TextToDocx(
                                    activity,
                                    Base64.encodeToString(jsonStr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                                    new DocxResponseListener(activity));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            activity.onConvertFailed();
                        }
                    } else {
                        BaseActivity baseActivity = activity;
                        baseActivity.showLoginDialog(baseActivity);
                    }
                }

                @Override
                public final void onShareText() {
                    activity.shareText(text, null);
                }
            };
            dialog.show();
        } catch (Exception e) {
            // Any failure while creating or showing the dialog is only logged, so no dialog
            // appears.
            e.printStackTrace();
        }
    }
}
