package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.api.DocFileUtils;
import app.api.ToastUtils;
import app.callbacks.ShareTextHandler;
import app.callbacks.TextSaveThread;

import com.prilaria.cam.scanner.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

/**
 * The recognized text of the document at map key text_view_path ({"img", "text"}), one editable
 * field per page: copy it, or share it as text or as a Word file.
 */
public class TextViewActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout pagesLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_view);
        pagesLayout = findViewById(R.id.text_pages);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.text_copy).setOnClickListener(this);
        findViewById(R.id.text_share).setOnClickListener(this);
        try {
            JSONObject data = new JSONObject(DocFileUtils.readTextFile((String) MainActivity.getSharedData(this).get("text_view_path")));
            JSONArray imgs = data.getJSONArray("img");
            JSONObject texts = data.has("text") ? data.getJSONObject("text") : new JSONObject();
            for (int i = 0; i < imgs.length(); i++) {
                EditText page = new EditText(this);
                page.setText(texts.optString(imgs.getString(i)));
                pagesLayout.addView(page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The pages' texts as they are now, one line break between pages. */
    public final String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pagesLayout.getChildCount(); i++) {
            text.append(i == 0 ? "" : "\n").append(((EditText) pagesLayout.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (view.getId() == R.id.text_copy) {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", getText()));
            ToastUtils.show(R.string.text_copied, this);
        } else if (view.getId() == R.id.text_share) {
            String text = getText();
            String path = DocFileUtils.getTempFilePath("scanner.txt");
            showLoading();
            new TextSaveThread(text, path, new ShareTextHandler(this, text, path)).start();
        }
    }
}
