/*
 * Shows one switch, checked from the stored "policy_agree" flag (false when it was never stored).
 * Changes to it are handed to `PolicyCheckListener`.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import app.api.PrefsStore;
import app.callbacks.PolicyCheckListener;

import com.prilaria.cam.scanner.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** More settings: the privacy consent given at the first start, which can be withdrawn here. */
public class MoreSettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_settings);
        CompoundButton policy = findViewById(R.id.switch_policy);
        // The switch is set before its listener is attached, so this first state is not reported
        // as a change.
        policy.setChecked(PrefsStore.getInstance(this).getBoolean("policy_agree", false));
        policy.setOnCheckedChangeListener(new PolicyCheckListener(this));
    }
}
