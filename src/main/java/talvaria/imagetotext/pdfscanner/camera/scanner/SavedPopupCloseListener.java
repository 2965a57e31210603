/*
 * A click handler bound to one SavedFilePopup: a tap on any view it is set on dismisses that popup
 * and does nothing else.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SavedFilePopup;

/** Closes the "saved to" popup. */
public final class SavedPopupCloseListener implements View.OnClickListener {
    private final SavedFilePopup popup;

    public SavedPopupCloseListener(SavedFilePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
