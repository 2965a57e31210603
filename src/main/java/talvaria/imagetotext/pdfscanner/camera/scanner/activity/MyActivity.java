/*
 * Loads two stored flags into `switchState` and the matching switches. Only then does it attach
 * one `SwitchOptionListener` per index. The delete-account button picks the dialog text and
 * listener from the login state at the moment of the tap. `refreshView` shows the cached user and
 * runs again through the `loginSuccessRefreshView` hook. A user signed in some other way than by
 * the device's UUID triggers a UUID login request, whose answer goes to `UuidVipCheckCallback`.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.api.ApiRequests;
import app.api.PrefsStore;
import app.callbacks.AccountDeleteListener;
import app.callbacks.LoginDialogListener;
import app.callbacks.SwitchOptionListener;
import app.callbacks.UuidVipCheckCallback;

import com.prilaria.cam.scanner.R;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONException;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/**
 * The account page: who is signed in, deleting the account, and the capture switches. A user signed
 * in otherwise than by this device's id is offered the device's own account when that one is VIP.
 */
public class MyActivity extends BaseActivity {
    public static int classTag;
    /** The settings the switches show, by the keys in SWITCH_KEYS. */
    public boolean[] switchState = new boolean[2];
    /**
     * The index order must match both `switches` and `switchState`: entry 0 is the highlight
     * switch and entry 1 is the go-to-edit switch.
     */
    private static final String[] SWITCH_KEYS = {"highLight", "goto_edit"};
    private CompoundButton[] switches;
    private TextView nameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        nameView = findViewById(R.id.tv_my_name);
        switches = new CompoundButton[]{findViewById(R.id.switch_high_light), findViewById(R.id.switch_goto_edit)};
        for (int i = 0; i < switches.length; i++) {
            // A key that was never stored reads as false.
            switchState[i] = PrefsStore.getInstance(this).getBoolean(SWITCH_KEYS[i], false);
        }
        // Applied before the listeners below exist, so setting the switches here does not fire
        // them.
        applySwitchState(switchState);
        for (int i = 0; i < switches.length; i++) {
            // Each listener gets its own index i, which selects the slot in `switchState` and the
            // key in `SWITCH_KEYS`.
            switches[i].setOnCheckedChangeListener(new SwitchOptionListener(this, i));
        }
        findViewById(R.id.btn_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCheck dialog = new DialogCheck(MyActivity.this);
                // Login is checked again on each tap, so a user who signs in later gets the delete
                // dialog.
                if (UserResultData.isLogin()) {
                    dialog.setTitle(getString(R.string.my_delete_account));
                    dialog.setMessage(getString(R.string.my_delete_account_msg));
                    dialog.listener = new AccountDeleteListener(MyActivity.this);
                } else {
                    dialog.setTitle(getString(R.string.please_login));
                    dialog.setMessage(getString(R.string.please_login_msg));
                    dialog.setConfirmText(getString(R.string.my_login));
                    dialog.listener = new LoginDialogListener(MyActivity.this);
                }
                dialog.show();
            }
        });
        refreshView();
        if (UserResultData.isLogin() && !UserResultData.isLoginByUUID()) {
            try {
                // A JSONException raised while building the request is only printed, and the page
                // stays as it is.
                ApiRequests.loginWithUuid(this, UUIDUtil.getUUID(this), new UuidVipCheckCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Saves the switch at index under key, as it now stands. */
    public void updateSwitch(int index, String key) {
        // The value comes from the switch itself, not from an argument, so this must run after the
        // switch has changed.
        switchState[index] = switches[index].isChecked();
        PrefsStore.getInstance(this).putBoolean(key, switchState[index]);
    }

    /**
     * `state` must have at least `switches.length` entries, two here.
     */
    public void applySwitchState(boolean[] state) {
        for (int i = 0; i < switches.length; i++) {
            switches[i].setChecked(state[i]);
        }
    }

    /** Shows the signed-in user, or that nobody is. */
    public void refreshView() {
        UserResultData.User user = UserResultData.getUserFromCache(this);
        if (user == null) {
            nameView.setText(R.string.my_not_login);
        } else {
            // Example: a user with an empty nickname and id 42 is shown as "ID 42".
            nameView.setText(TextUtils.isEmpty(user.nickname) ? "ID " + user.id : user.nickname);
        }
    }

    @Override
    public void loginSuccessRefreshView() {
        // A successful login refreshes only the name; the switches are left as they are.
        refreshView();
    }
}
