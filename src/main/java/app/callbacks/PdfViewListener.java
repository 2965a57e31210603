/*
 * Hooks the conversion prompt's two buttons: "View" opens ExportListActivity, and cancel does
 * nothing here.
 */
package app.callbacks;

import android.content.Intent;

import com.obmeren.publicklib.dialog.DialogCheck;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

/** "View" in the conversion prompt opens the conversion list. */
public final class PdfViewListener implements DialogCheck.DoneListener {
    private final PdfSelectInterfaceActivity activity;

    public PdfViewListener(PdfSelectInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // The selection screen stays below the opened list; it is not finished here.
        activity.startActivity(new Intent(activity, ExportListActivity.class));
    }

    @Override
    public void onCancle() {
    }
}
