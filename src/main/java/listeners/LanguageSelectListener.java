/*
 * Bridges a choice in the list popup to the shared OcrConfig.language field.
 */
package listeners;

import popup.ListPopupDialog;
import ocr.OcrConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

import org.json.JSONException;

/** Sets the OCR language to the chosen entry of the screen's language list and shows its name. */
public final class LanguageSelectListener implements ListPopupDialog.OnSelectListener {
    public final ImageToTextActivity activity;

    public LanguageSelectListener(ImageToTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        try {
            // position indexes the activity's languageList JSON array. An index outside it, or an
            // entry without value, throws a JSONException that is only printed, and the language
            // stays unchanged. After a successful set, loadLanguageList refreshes what is shown.
            OcrConfig.language = activity.languageList.getJSONObject(position).getString("value");
            activity.loadLanguageList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
