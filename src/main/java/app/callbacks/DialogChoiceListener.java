/*
 * Handles a tap in the PDF settings choice dialog: the tapped item's position becomes
 * selectedIndex, the activity applies it, and the dialog is dismissed.
 */
package app.callbacks;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFSettingActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final PDFSettingActivity activity;

    public DialogChoiceListener(PDFSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.selectedIndex = which;
        activity.applySelection();
        activity.choiceDialog.dismiss();
    }
}
