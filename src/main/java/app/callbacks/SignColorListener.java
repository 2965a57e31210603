package app.callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

public final class SignColorListener extends top.defaults.colorpicker.OooO0O0.OooO0O0_2 {
    private final SignPageActivity activity;

    public SignColorListener(SignPageActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Each picked colour is applied to the signing pen.
     */
    @Override
    public void OooO0O0(int color) {
        activity.setPenColor(color);
    }
}
