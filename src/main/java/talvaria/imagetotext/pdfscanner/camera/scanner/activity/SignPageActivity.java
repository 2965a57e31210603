package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.callbacks.SignColorListener;

import top.defaults.colorpicker.OooO0O0;

/** The sign screen under its other name, whose colour picker answers through SignColorListener. */
public class SignPageActivity extends SignActivity {

    @Override
    protected OooO0O0.OooO0O0_2 colorObserver() {
        return new SignColorListener(this);
    }
}
