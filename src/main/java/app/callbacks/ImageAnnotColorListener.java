/*
 * Adapts the colour-picker popup's observer to the annotation screen; only the picked colour is
 * passed on.
 */
package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;

/** The colour from the picker becomes the annotation pen's colour. */
public final class ImageAnnotColorListener extends top.defaults.colorpicker.ColorPickerPopup.ColorPickerObserver {
    private final ImageAnnotActivity2 activity;

    public ImageAnnotColorListener(ImageAnnotActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(int color) {
        activity.applyColor(color);
    }
}
