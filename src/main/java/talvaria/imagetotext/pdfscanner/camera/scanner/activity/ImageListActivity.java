package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** Not written yet: only the type that BaseActivity names. */
public class ImageListActivity extends BaseActivity {
}
