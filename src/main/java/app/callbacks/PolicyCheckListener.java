/*
 * Any change to the policy checkbox, whether checked or unchecked, stores policy_agree as false.
 * It then calls finishAffinity, which closes this activity and the ones below it in the task.
 */
package app.callbacks;

import android.widget.CompoundButton;

import app.api.PrefsStore;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MoreSettingsActivity;

public final class PolicyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MoreSettingsActivity activity;

    public PolicyCheckListener(MoreSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore.getInstance(activity).putBoolean("policy_agree", false);
        activity.finishAffinity();
    }
}
