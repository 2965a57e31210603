/*
 * Inherits everything from `SignActivity`. The colour button's call to `colorObserver()` reaches
 * this override, so picked colours go to `SignColorListener`.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.callbacks.SignColorListener;

import top.defaults.colorpicker.ColorPickerPopup;

/** The sign screen under its other name, whose colour picker answers through SignColorListener. */
public class SignPageActivity extends SignActivity {

    @Override
    protected ColorPickerPopup.ColorPickerObserver colorObserver() {
        return new SignColorListener(this);
    }
}
