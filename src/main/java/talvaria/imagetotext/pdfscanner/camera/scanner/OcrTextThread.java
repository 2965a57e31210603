package talvaria.imagetotext.pdfscanner.camera.scanner;

import logging.Logger;
import app.callbacks.StringUtils;
import app.api.DocFileUtils;
import app.api.OcrRequests;
import app.api.HttpUtils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Joins stored and newly recognized text for every document in paths, off the main thread.
 */
public class OcrTextThread extends Thread {

    public final List paths;

    public final Handler handler;
    public final BaseActivity activity;

    public OcrTextThread(BaseActivity baseActivity, List list, OcrResultHandler ocrResultHandler) {
        this.activity = baseActivity;
        this.paths = list;
        this.handler = ocrResultHandler;
    }

    @Override
    public final void run() {
        try {
            // The text gathered so far, in a one-element array.
            String[] strArr = {""};
            for (String str : (List<String>) this.paths) {
                if (!strArr[0].equals("")) {
                    // Documents are separated by three line breaks, pages by one.
                    strArr[0] = strArr[0] + "\n\n\n";
                }
                // Each document's block begins with its name.
                strArr[0] = strArr[0] + DocFileUtils.lastSegment(str);
                JSONObject jSONObject = new JSONObject(DocFileUtils.readTextFile(str));
                JSONArray jSONArray = jSONObject.getJSONArray("img");
                JSONObject jSONObject2 = jSONObject.has("text") ? jSONObject.getJSONObject("text") : new JSONObject();
                for (int i = 0; i < jSONArray.length(); i++) {
                    String imageName = jSONArray.getString(i);
                    if (jSONObject2.has(imageName) && !jSONObject2.getString(imageName).equals("")) {
                        if (!strArr[0].equals("")) {
                            strArr[0] = strArr[0] + "\n";
                        }
                        strArr[0] = strArr[0] + jSONObject2.getString(imageName);
                    } else {
                        // No stored text for this image: recognize the edited or cropped version if present
                        String path = DocFileUtils.getJsonImagePath(jSONArray.getString(i));
                        if (new File(path + "_edit").exists()) {
                            path = path + "_edit";
                        } else if (new File(path + "_crop").exists()) {
                            path = path + "_crop";
                        }
                        if (!strArr[0].equals("")) {
                            strArr[0] = StringUtils.concat(new StringBuilder(), strArr[0], "\n");
                        }
                        strArr[0] = StringUtils.concat(new StringBuilder(), strArr[0], recognize(this.activity, jSONObject, path));
                    }
                }
            }
            // One message with the whole text, once every page has it
            Message message = new Message();
            message.obj = strArr[0];
            this.handler.sendMessage(message);
        } catch (Throwable th) {
            th.printStackTrace();
            // This message has what 1 and no obj. OcrResultHandler treats it as empty and shows
            // the error toast.
            this.handler.sendEmptyMessage(1);
            Logger.e("\u5f02\u5e38\u4e86", th);
        }
    }

    /**
     * The text recognized on one page image, read at the document's "api_url" (Baidu's general_basic
     * when it names none). Waits for the answer, a minute at most; throws when none came or the
     * request failed. Not on the UI thread, which delivers the answer.
     */
    public static String recognize(BaseActivity activity, JSONObject doc, String imagePath) throws IOException {
        final String[] text = {null};
        final CountDownLatch answered = new CountDownLatch(1);
        OcrRequests.recognizeImage(activity, doc.optString("api_url", "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token="), imagePath, new HttpUtils.ResponseListener() {
            @Override
            public final void onResponse(String response, Throwable th) {
                try {
                    text[0] = OcrRequests.parseOcrResult(new JSONObject(response));
                } catch (Exception e) {
                    // A failed request has no response: the text stays null
                    text[0] = null;
                }
                answered.countDown();
            }
        });
        try {
            answered.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (text[0] == null) {
            throw new IOException("no text read from " + imagePath);
        }
        return text[0];
    }
}
