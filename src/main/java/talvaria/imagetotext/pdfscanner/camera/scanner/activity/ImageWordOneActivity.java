/*
 * open picks the page list from the data map and shows it with one action. onAction checks login,
 * decides whether any page still lacks text, and only then asks for the text quota. A worker
 * thread fills in missing texts, saves the document and sends the joined text to the server. The
 * reply reaches onDocx, which either downloads the .docx on another thread and shares it, or
 * reports through failed; both paths hide the loading shown in onAction.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.text.TextUtils;
import android.util.Base64;

import app.api.ApiRequests;
import app.api.DocFileUtils;
import app.api.HttpUtils;
import app.api.OcrRequests;
import app.api.ToastUtils;

import com.obmeren.publicklib.model.UserResultData;
import com.prilaria.cam.scanner.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.OcrTextThread;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

/**
 * Images to Word: the pages of the document at map "open_list_path" (those named in map
 * "image_clip_list" or "image_selected_item", else all) with a button that turns their text into one
 * .docx on the server, downloads it and shares it. A page with no text yet is recognized first, under
 * the daily text quota, and its text kept in the document. Needs a signed-in user.
 */
public class ImageWordOneActivity extends PDFPreviewRecycleActivity {
    public String listPath;

    @Override
    public void open() {
        listPath = (String) MainActivity.getDataMap(this).get("open_list_path");
        // image_clip_list wins over image_selected_item; with neither, every page of the document
        // is used.
        List chosen = (List) MainActivity.getDataMap(this).get("image_clip_list");
        if (chosen == null) {
            chosen = (List) MainActivity.getDataMap(this).get("image_selected_item");
        }
        images = chosen == null ? getImages(listPath) : getImagesFiltered(listPath, chosen);
        showPages(DocFileUtils.lastSegment(listPath), images, R.string.share_word);
    }

    @Override
    public void onAction(int label) {
        // A signed-out user gets the login dialog, and nothing is read or sent.
        if (!UserResultData.isLogin()) {
            showLoginDialog(this);
            return;
        }
        try {
            final JSONObject data = new JSONObject(DocFileUtils.readTextFile(listPath));
            // A document without "text" starts with an empty object, so every page counts as
            // unrecognized.
            final JSONObject texts = data.has("text") ? data.getJSONObject("text") : new JSONObject();
            // One use of the quota covers the pages recognized now
            boolean recognizing = false;
            for (String path : images) {
                // The loop covers every page and the result is true if any page's base name has an
                // empty or missing text entry.
                recognizing |= TextUtils.isEmpty(texts.optString(DocFileUtils.getBaseName(path)));
            }
            // When every page already has text, the quota check is skipped entirely.
            if (recognizing && !checkTextVip()) {
                return;
            }
            showLoading();
            new Thread() {
                @Override
                public void run() {
                    StringBuilder text = new StringBuilder();
                    try {
                        for (String path : images) {
                            String name = DocFileUtils.getBaseName(path);
                            if (TextUtils.isEmpty(texts.optString(name))) {
                                // Recognized text is stored under the page's base name, so a later
                                // run finds it and skips recognition.
                                texts.put(name, OcrTextThread.recognize(ImageWordOneActivity.this, data, path));
                            }
                            // Pages are joined with one line break in list order. An empty text
                            // after the first still adds a break: texts a, "", b give "a\n\nb".
                            text.append(text.length() == 0 ? "" : "\n").append(texts.getString(name));
                        }
                        data.put("text", texts);
                        // Texts are saved before the network call, so they are kept even if the
                        // conversion fails.
                        DocFileUtils.saveDocWithDiff(data, listPath);
                        // The joined text is sent as UTF-8 bytes, Base64-encoded without line
                        // breaks.
                        ApiRequests.convertBase64TextToDocx(ImageWordOneActivity.this, Base64.encodeToString(text.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), new HttpUtils.ResponseListener() {
                            @Override
                            public void onResponse(String content, Throwable t) {
                                onDocx(content);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure here, whether in recognition, saving or the request, ends in
                        // onDocx(null), which cannot parse null and shows the network error.
                        onDocx(null);
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The server's answer: on code 200 its "data" is the .docx to download and share. */
    public final void onDocx(String content) {
        final JSONObject answer;
        try {
            // Null or non-JSON content lands here and counts as a network error.
            answer = new JSONObject(content);
        } catch (Exception e) {
            failed(null);
            return;
        }
        // A non-200 code or an empty "data" shows the server's message, or the network error text
        // when that message is empty too.
        if (answer.optInt("code") != 200 || TextUtils.isEmpty(answer.optString("data"))) {
            failed(answer.optString("message"));
            return;
        }
        // Every export uses the same temp name, scanner.docx.
        final String docxPath = DocFileUtils.getTempFilePath("scanner.docx");
        new Thread() {
            @Override
            public void run() {
                // The download happens here, off the UI thread; hiding loading and sharing are
                // posted back once it returns.
                OcrRequests.downloadFile(answer.optString("data"), docxPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hiddenLoading();
                        shareSingleFile(docxPath);
                    }
                });
            }
        }.start();
    }

    public final void failed(final String message) {
        // Both the worker and the server callback call this, so the UI work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenLoading();
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showRes(R.string.net_error, ImageWordOneActivity.this);
                } else {
                    ToastUtils.showText(ImageWordOneActivity.this, message);
                }
            }
        });
    }
}
