/*
 * onCreate loads the chosen page into previewBitmap, lays out the preview, two language labels,
 * three buttons and the result text, and routes every click to onClick. The language list comes
 * from a cached file: its entry 0 serves only as the source default and as a source choice, while
 * the target menus use languageOptions. translate reads TranslateConfig.targetLanguage, so that
 * static must be set before the call, as retranslate and onCreate do. names and langName walk
 * langArray, so the list must have loaded before any popup or label update.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiUrls;
import app.api.DocFileUtils;
import app.api.HttpUtils;
import app.api.PrefsStore;
import app.api.ToastUtils;
import app.callbacks.RotateResultHandler;
import app.callbacks.RotateThread;
import app.callbacks.TransLangFromListener;
import app.callbacks.TransLangToListener;
import app.callbacks.TransOptionSelectListener;
import app.trans.TranslateConfig;
import popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.obmeren.publicklib.model.PubDevice;
import com.prilaria.cam.scanner.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translates the text of page "current" (extra, default 0) of the document at map key
 * "open_list_path": the preview turns a quarter to the left, translate asks the target language,
 * source and target can be changed (and are kept) afterwards, and the translation is shared.
 */
public class ImageTransPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each entry is an object with a "value" code and a display name under the key given by
     * R.string.lang_key.
     */
    public JSONArray langArray;
    /** The target choices: langArray without its entry 0 (auto detect). */
    public JSONArray languageOptions = new JSONArray();
    public String langFrom;
    public String langTo;
    public Bitmap previewBitmap;
    public ImageView previewView;
    private TextView fromView, toView, resultView;
    private Button rotateView, translateView, shareView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList images = BaseActivity.getImages((String) MainActivity.getOpenState(this).get("open_list_path"));
        // The "current" extra indexes the page list; without it, the first page is used.
        previewBitmap = DocFileUtils.loadBitmap((String) images.get(getIntent().getIntExtra("current", 0)));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        previewView = new ImageView(this);
        previewView.setImageBitmap(previewBitmap);
        root.addView(previewView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        fromView = new TextView(this);
        toView = new TextView(this);
        rotateView = new Button(this);
        rotateView.setText(R.string.paper_rotate);
        translateView = new Button(this);
        translateView.setText(R.string.text_trans_title);
        shareView = new Button(this);
        shareView.setText(R.string.text_share);
        resultView = new TextView(this);
        for (View view : new View[]{fromView, toView, rotateView, translateView, shareView, resultView}) {
            view.setOnClickListener(this);
            root.addView(view);
        }
        setContentView(root);
        try {
            langArray = new JSONArray(DocFileUtils.readTextFile(PubDevice.getPath("text_cache/langlist_fanyi")));
            // The loop starts at 1 so that entry 0 is left out, e.g. [auto, en, fr] gives [en,
            // fr]. An index in a target popup is therefore one less than the same language's index
            // in langArray.
            for (int i = 1; i < langArray.length(); i++) {
                languageOptions.put(langArray.getJSONObject(i));
            }
            PrefsStore prefs = PrefsStore.getInstance(this);
            // Saved choices win. The defaults are the values of the first two entries: entry 0 for
            // the source, entry 1 for the target.
            langFrom = prefs.prefs.getString("_key_trans_lang_from", langArray.getJSONObject(0).getString("value"));
            langTo = prefs.prefs.getString("_key_trans_lang_to", langArray.getJSONObject(1).getString("value"));
            // Mirrors the target into the static config, so a translate started from the button
            // uses it.
            TranslateConfig.targetLanguage = langTo;
            updateLangText();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<String> names(JSONArray array) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Names come in array order, so a popup's selected index maps to the same index in the
            // array passed in.
            names.add(array.optJSONObject(i).optString(getString(R.string.lang_key)));
        }
        return names;
    }

    private String langName(String value) {
        for (int i = 0; i < langArray.length(); i++) {
            if (langArray.optJSONObject(i).optString("value").equals(value)) {
                return langArray.optJSONObject(i).optString(getString(R.string.lang_key));
            }
        }
        // An unknown code is shown as the code itself.
        return value;
    }

    public final void updateLangText() {
        fromView.setText(langName(langFrom));
        toView.setText(langName(langTo));
    }

    /**
     * Copies the activity's target into the static config first, so translate, which reads it
     * back, keeps the current target instead of whatever the config held.
     */
    public static void retranslate(ImageTransPreviewActivity activity) {
        TranslateConfig.targetLanguage = activity.langTo;
        activity.translate();
    }

    /** Sends the preview to the image translation service, into TranslateConfig.targetLanguage. */
    public final void translate() {
        // The target is taken from the static config, not the other way round, and the labels are
        // refreshed before the request.
        langTo = TranslateConfig.targetLanguage;
        updateLangText();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The preview is compressed as JPEG at quality 90, then Base64-encoded without line breaks
        // into "image", with "from" and "to" sent as codes.
        previewBitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try {
            // resultView is passed along as the target view for this request.
            TextTransActivity.requestTranslation(this, ApiUrls.imageTransUrl, new JSONObject()
                    .put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP))
                    .put("from", langFrom).put("to", langTo), resultView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == rotateView) {
            showLoading();
            new RotateThread(this, new RotateResultHandler(this)).start();
        } else if (view == translateView) {
            // The popup opens at the button's centre and lists target names only.
            Point pt = DocFileUtils.getViewCenter(view);
            ListPopupDialog dialog = new ListPopupDialog(this, names(languageOptions), -1, pt.x, pt.y);
            dialog.selectListener = new TransOptionSelectListener(this);
            dialog.show();
        } else if (view == fromView || view == toView) {
            boolean from = view == fromView;
            // The source popup lists every entry, auto detect included, while the target popup
            // omits it. Both are anchored at the label's left and bottom.
            ListPopupDialog popup = new ListPopupDialog(this, names(from ? langArray : languageOptions), -1, view.getLeft(), view.getBottom());
            popup.selectListener = from ? new TransLangFromListener(this) : new TransLangToListener(this);
            popup.show();
        } else if (view == shareView && !TextUtils.isEmpty(resultView.getText())) {
            shareText(resultView.getText().toString(), getString(R.string.text_trans_title));
        }
    }
}
