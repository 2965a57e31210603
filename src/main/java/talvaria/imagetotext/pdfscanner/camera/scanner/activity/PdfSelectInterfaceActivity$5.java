package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the trial button for PDF to Word. It uploads the captured selection to the Word endpoint
 * with extension "doc".
 */
class PdfSelectInterfaceActivity$5 implements View.OnClickListener {
    public final PdfSelectInterfaceActivity activity;
    public final List files;

    public PdfSelectInterfaceActivity$5(PdfSelectInterfaceActivity activity, ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onClick(View v) {
        String url = ApiUrls.pdfToWordUrl;
        int i = PdfSelectInterfaceActivity.DEFAULT_INDEX;
        activity.convertFilesOnline(url, "doc", files);
    }
}
