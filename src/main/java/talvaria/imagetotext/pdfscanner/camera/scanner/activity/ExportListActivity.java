package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The list of online PDF conversions: ApiRequests.queryConvertStatus asks for their status on its behalf. */
public class ExportListActivity extends BaseActivity {
}
