/*
 * Shows a check dialog on the PDF selection activity reached through the ConvertCallback host. Its
 * title, message and confirm text come from string resources. Confirming is handled by a
 * PdfViewListener built for the same activity.
 */
package app.callbacks;

import android.content.Context;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;

public final class PdfConvertRunnable implements Runnable {
    private final ConvertCallback host;

    public PdfConvertRunnable(ConvertCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The activity is read from the host when run executes, not when this runnable is
        // constructed.
        final PdfSelectInterfaceActivity activity = this.host.activity;
        DialogCheck dialog = new DialogCheck((Context) activity);
        dialog.setTitle(activity.getString(R.string.pdf_convert_start));
        dialog.setMessage(activity.getString(R.string.pdf_save_success_msg));
        dialog.setConfirmText(activity.getString(R.string.view));
        dialog.listener = new PdfViewListener(activity);
        dialog.show();
    }
}
