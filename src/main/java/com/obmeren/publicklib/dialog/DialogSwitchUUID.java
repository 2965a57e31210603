/*
 * Reuses DialogCheck's layout and buttons, filling in only the fixed title and message strings;
 * callers still set the listener and call show.
 */
package com.obmeren.publicklib.dialog;

import android.content.Context;

import com.obmeren.publicklib.R;

/** Asks whether to switch to this device's own account, which is VIP; the listener hears the answer. */
public class DialogSwitchUUID extends DialogCheck {

    public DialogSwitchUUID(Context context) {
        super(context);
        setTitle(context.getString(R.string.switch_uuid_title));
        setMessage(context.getString(R.string.switch_uuid_msg));
    }
}
