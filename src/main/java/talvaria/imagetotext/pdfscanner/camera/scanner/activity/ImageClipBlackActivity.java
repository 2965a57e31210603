/*
 * onCreate resolves the document, the page name and that page's newest image file, and shows the
 * image scaled. The start button first reuses text already stored for the page. Otherwise it
 * checks the quota, sends the image to the recognizer with the document's API URL on a worker
 * thread, and hands the answer back to the UI thread. onOcrResult stores the text under the page
 * name in the document's text object and saves it. openText writes a one-page copy for the text
 * screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.api.DocFileUtils;
import app.api.HttpUtils;
import app.api.OcrRequests;
import app.api.ToastUtils;
import config.AppConfig;
import ocr.OcrConfig;

import com.prilaria.cam.scanner.R;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

/**
 * One page of the document at map key open_list_path (the first of image_clip_list, else its
 * first page): recognizes its text under the daily OCR quota, keeps it in the document and shows
 * it on TextViewActivity.
 */
public class ImageClipBlackActivity extends BaseActivity implements View.OnClickListener {
    public String listPath;
    /**
     * Stays null when the document cannot be read, which makes the start button do nothing.
     */
    public JSONObject data;
    public String imageName;
    public String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_clip_black);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.clip_black_start).setOnClickListener(this);
        listPath = (String) MainActivity.getSharedData(this).get("open_list_path");
        // A null or empty list falls back to the document's first page.
        List<String> clipImages = (List<String>) MainActivity.getSharedData(this).get("image_clip_list");
        try {
            data = new JSONObject(DocFileUtils.readTextFile(listPath));
            imageName = clipImages != null && !clipImages.isEmpty() ? clipImages.get(0) : data.getJSONArray("img").getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning leaves data null and no image shown; onClick then ignores the start
            // button.
            return;
        }
        // The camera list keeps its images in the cache directory, every other list in the
        // document directory; the edited, then the cropped version is preferred.
        String path = listPath.equals(DocFileUtils.getTempImagePath("camera_file")) ? DocFileUtils.getTempImagePath(imageName) : DocFileUtils.getJsonImagePath(imageName);
        imagePath = new File(path + "_edit").exists() ? path + "_edit" : new File(path + "_crop").exists() ? path + "_crop" : path;
        ((ImageView) findViewById(R.id.clip_black_image)).setImageBitmap(DocFileUtils.loadBitmapScaled(1200, imagePath));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == R.id.clip_black_start && data != null) {
            JSONObject texts = data.optJSONObject("text");
            // Text already recognized for this page opens at once, with no quota check and no
            // request.
            if (texts != null && !TextUtils.isEmpty(texts.optString(imageName))) {
                openText();
                return;
            }
            if (!checkTextVip()) {
                return;
            }
            showLoading();
            // The language goes in front of the token parameter: ...?access_token=T becomes
            // ...?language_type=L&access_token=T, where L is OcrConfig.language. A URL without
            // access_token= is sent unchanged.
            final String api = data.optString("api_url", AppConfig.DEFAULT_URL).replace("access_token=", "language_type=" + OcrConfig.language + "&access_token=");
            new Thread() {
                @Override
                public void run() {
                    OcrRequests.recognizeImage(ImageClipBlackActivity.this, api, imagePath, new HttpUtils.ResponseListener() {
                        @Override
                        public void onResponse(final String response, Throwable error) {
                            // TextIn, and a request that cannot be made, answer on this worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onOcrResult(response);
                                }
                            });
                        }
                    });
                }
            }.start();
        }
    }

    /** Keeps the page's recognized text in the document and shows it; no text gives a toast. */
    public final void onOcrResult(String response) {
        // Hidden first, so every exit below, including the failure toast and a JSON error, clears
        // the loading view.
        hiddenLoading();
        try {
            // An empty response and one from which no text is parsed both end in the failure toast
            // and leave the document unchanged.
            String text = TextUtils.isEmpty(response) ? "" : OcrRequests.parseOcrResult(new JSONObject(response));
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show(R.string.image_item_failed, this);
                return;
            }
            // Other pages' texts stay; recognizing the same page name again replaces its old text.
            JSONObject texts = data.has("text") ? data.getJSONObject("text") : new JSONObject();
            texts.put(imageName, text);
            data.put("text", texts);
            DocFileUtils.saveDocWithDiff(data, listPath);
            openText();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Writes this page and its text as the temp_text document and opens TextViewActivity on it. */
    public final void openText() {
        try {
            // Copied through its string form, so the one-page edits below never change data, which
            // still holds every page.
            JSONObject page = new JSONObject(data.toString());
            page.put("img", new JSONArray().put(imageName));
            // getString throws if this page has no text. openText is only reached after text was
            // found or stored, and the catch covers the rest.
            page.put("text", new JSONObject().put(imageName, data.getJSONObject("text").getString(imageName)));
            String textViewPath = DocFileUtils.getTempImagePath("temp_text");
            DocFileUtils.writeTextFile(textViewPath, page.toString());
            MainActivity.getSharedData(this).put("text_view_path", textViewPath);
            startActivity(new Intent(this, TextViewActivity.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
