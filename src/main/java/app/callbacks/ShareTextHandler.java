package app.callbacks;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.api.ApiRequests;
import app.api.FileHelper;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShareText;

import com.obmeren.publicklib.model.UserResultData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Runs once the text file is written and offers to share it as a file or as plain text.
 */
public final class ShareTextHandler extends Handler {
    public final ImageListTwo activity;
    public final String text;
    public final String path;

    public ShareTextHandler(ImageListTwo activity, String text, String path) {
        this.activity = activity;
        this.text = text;
        this.path = path;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // Any failure while building or showing the dialog is logged and dropped.
        try {
            activity.hiddenLoading();
            DialogShareText dialog = new DialogShareText(activity);
            dialog.listener = new DialogShareText.OnShareClickListener() {
                @Override
                public final void onShareFile() {
                    // File sharing needs a signed-in user; otherwise the login dialog is shown
                    // instead.
                    if (UserResultData.isLogin()) {
                        int tag = ImageListTwo.classTag;
                        activity.showLoading();
                        String jsonStr = FileHelper.readText(path);
                        // A missing or empty text file ends the export as failed before any
                        // request is sent.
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
                        }
                    } else {
                        BaseActivity baseActivity = activity;
                        baseActivity.showLoginDialog(baseActivity);
                    }
                }

                @Override
                public final void onShareText() {
                    // The share helper takes a list, so the single text is wrapped in one.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(text);
                    activity.shareTexts(arrayList);
                }
            };
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
