/*
 * Sets the translation source language from the tapped row of langArray and saves it under
 * "_key_trans_lang_from". It then refreshes the language labels and retranslates.
 */
package app.callbacks;

import app.api.PrefsStore;
import popup.ListPopupDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import org.json.JSONException;

public final class TransLangFromListener implements ListPopupDialog.OnSelectListener {
    private final ImageTransPreviewActivity activity;

    public TransLangFromListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        final ImageTransPreviewActivity activity = this.activity;
        try {
            // The row position maps straight to the array index, whereas the target picker adds
            // one. A bad index throws JSONException before langFrom changes, so nothing is saved
            // or retranslated.
            activity.langFrom = activity.langArray.getJSONObject(position).getString("value");
            PrefsStore.getInstance(activity).putString("_key_trans_lang_from", activity.langFrom);
            activity.updateLangText();
            ImageTransPreviewActivity.retranslate(activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
