/*
 * Reacts to a dislike choice on an express ad by hiding and emptying the activity's
 * expressAdContainer, the same cleanup NativeExpressAdListener performs on dismiss; cancel and
 * show events are ignored.
 */
package ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.obmeren.channel.activity.LibBaseActivity;

public final class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final LibBaseActivity activity;

    public DislikeCallback(LibBaseActivity libBaseActivity) {
        this.activity = libBaseActivity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSelected(int position, String value, boolean enforce) {
        View view = activity.expressAdContainer;
        // Cleanup is skipped when the activity has no container.
        if (view != null) {
            view.setVisibility(View.GONE);
            activity.expressAdContainer.removeAllViews();
        }
    }

    @Override
    public final void onShow() {
    }
}
