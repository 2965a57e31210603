/*
 * One listener class serves several switches, chosen by type. Type 0 updates the highLight switch
 * and reapplies ImageFormatConfig, using the activity while it is active and otherwise its
 * mActivity. Type 1 updates goto_edit, and any other type reapplies the activity's stored
 * switchState. The checked value passed in is never read.
 */
package app.callbacks;

import android.widget.CompoundButton;

import config.ImageFormatConfig;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

public final class SwitchOptionListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final MyActivity activity;

    public SwitchOptionListener(MyActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MyActivity a = activity;
        switch (type) {
            case 0: {
                a.updateSwitch(0, "highLight");
                ImageFormatConfig.apply(a.isActive ? a : a.mActivity);
                break;
            }
            case 1: {
                a.updateSwitch(1, "goto_edit");
                break;
            }
            default:
                a.applySwitchState(a.switchState);
                break;
        }
    }
}
