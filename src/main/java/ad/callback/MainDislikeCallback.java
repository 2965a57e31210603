/*
 * Handles dislike events for ads on a LibBaseMainActivity: cancel and show are only logged, and a
 * selection hides the activity's adContainer.
 */
package ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.obmeren.channel.activity.LibBaseMainActivity;

import logging.Logger;

public final class MainDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final LibBaseMainActivity activity;

    public MainDislikeCallback(LibBaseMainActivity libBaseMainActivity) {
        this.activity = libBaseMainActivity;
    }

    @Override
    public final void onCancel() {
        Logger.log("dislike onCancel");
    }

    @Override
    public final void onSelected(int position, String value, boolean enforce) {
        Logger.log("dislike onselected");
        // The container is only hidden, not emptied; MainNativeExpressAdListener clears and
        // refills it on the next successful render.
        this.activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onShow() {
        Logger.log("dislike onShow");
    }
}
