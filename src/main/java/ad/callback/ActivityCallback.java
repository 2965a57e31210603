/*
 * Forwards the share callback's close event to the wrapped activity by calling its onShareClosed
 * method, holding no other state.
 */
package ad.callback;

import com.obmeren.channel.activity.LibBaseActivity;

import com.login.share.PdfShareCallback;

public final class ActivityCallback implements PdfShareCallback {
    public final LibBaseActivity activity;

    public ActivityCallback(LibBaseActivity libBaseActivity) {
        this.activity = libBaseActivity;
    }

    @Override
    public final void onClose() {
        this.activity.onShareClosed();
    }
}
