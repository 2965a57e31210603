package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;

/** The colour from the picker becomes the annotation pen's colour. */
public final class ImageAnnotColorListener extends top.defaults.colorpicker.OooO0O0.OooO0O0_2 {
    private final ImageAnnotActivity2 activity;

    public ImageAnnotColorListener(ImageAnnotActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void OooO0O0(int color) {
        activity.applyColor(color);
    }
}
