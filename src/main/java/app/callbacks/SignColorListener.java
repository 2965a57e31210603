/*
 * Colour picker observer that passes each picked colour, an int as delivered by the picker,
 * straight to the sign page's setPenColor.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

public final class SignColorListener extends top.defaults.colorpicker.ColorPickerPopup.ColorPickerObserver {
    private final SignPageActivity activity;

    public SignColorListener(SignPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int color) {
        activity.setPenColor(color);
    }
}
