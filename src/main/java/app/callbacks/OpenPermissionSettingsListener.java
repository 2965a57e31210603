/*
 * Turns the prompt's OK into two steps, in order: record that the prompt was answered, then leave
 * for the system settings.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.api.PrefsStore;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

/** "OK" in the all-files-access prompt: the prompt is not shown again, and the settings screen opens. */
public final class OpenPermissionSettingsListener implements DialogInterface.OnClickListener {
    private final PdfSelectInterfaceActivity activity;

    public OpenPermissionSettingsListener(PdfSelectInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is stored first, so it is kept even if opening the settings fails.
        PrefsStore.getInstance(activity).putBoolean("_key_set_all_file_permission_", true);
        activity.openStoragePermissionSettings();
    }
}
