/*
 * Applies a language picked from the translation preview's list popup. The tapped position indexes
 * languageOptions, and that entry's "value" becomes the shared TranslateConfig.targetLanguage
 * before the preview translates again.
 */
package app.callbacks;

import popup.ListPopupDialog;
import app.trans.TranslateConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import org.json.JSONException;

public final class TransOptionSelectListener implements ListPopupDialog.OnSelectListener {
    public final ImageTransPreviewActivity activity;

    public TransOptionSelectListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelect(int position) {
        ImageTransPreviewActivity a = activity;
        try {
            org.json.JSONObject item = a.languageOptions.getJSONObject(position);
            String value = item.getString("value");
            TranslateConfig.targetLanguage = value;
            a.translate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
