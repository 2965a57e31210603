/*
 * Passes the colour chosen in a colour picker popup, as a packed int, to the signature screen as
 * its pen colour.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

public final class ColorPickListener extends top.defaults.colorpicker.ColorPickerPopup.ColorPickerObserver {
    public final SignActivity activity;

    public ColorPickListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorPicked(int i) {
        int tag = SignActivity.classTag;
        activity.setPenColor(i);
    }
}
