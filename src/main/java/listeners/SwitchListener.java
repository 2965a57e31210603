/*
 * Copies each change of the recognition switch into the activity's useCustomApi flag.
 */
package listeners;

import android.widget.CompoundButton;
import android.widget.Switch;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageToTextActivity;

/** The recognition switch: on sends pages to the printed-text address, off to the handwriting one. */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ImageToTextActivity activity;
    public final Switch switchView;

    public SwitchListener(ImageToTextActivity activity, Switch switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is the switch's new state, and it is stored as is on every toggle.
        activity.useCustomApi = isChecked;
    }
}
