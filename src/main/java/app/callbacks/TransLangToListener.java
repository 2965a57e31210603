/*
 * Sets the translation target language from the tapped row of langArray and saves it under
 * "_key_trans_lang_to". It then refreshes the language labels and retranslates.
 */
package app.callbacks;

import app.api.PrefsStore;
import popup.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import org.json.JSONException;

public final class TransLangToListener implements ListPopupDialog.OnSelectListener {
    private final ImageTransPreviewActivity activity;

    public TransLangToListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        final ImageTransPreviewActivity activity = this.activity;
        try {
            // The position is offset by one, so row 0 reads entry 1 and entry 0 is never offered
            // as a target here. A row whose shifted index passes the end throws JSONException
            // before langTo changes.
            activity.langTo = activity.langArray.getJSONObject(position + 1).getString("value");
            PrefsStore.getInstance(activity).putString("_key_trans_lang_to", activity.langTo);
            activity.updateLangText();
            ImageTransPreviewActivity.retranslate(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
