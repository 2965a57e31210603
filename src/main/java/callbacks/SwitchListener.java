/*
 * Only the change to on matters. setChecked(false) fires this listener again with isChecked false,
 * which does nothing, so the reset never loops. The dialog is opened after the reset.
 */
package callbacks;

import android.widget.CompoundButton;
import android.widget.Switch;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

/**
 * The page list's switch is an action, not a setting: turned on, it springs back and asks whether
 * to clear the pages' edits (ImageListOne.showClearDataDialog).
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final ImageListOne activity;
    private final Switch switchView;

    public SwitchListener(ImageListOne activity, Switch switchView, int type) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switchView.setChecked(false);
            ImageListOne.showClearDataDialog(activity);
        }
    }
}
