/*
 * Handles interaction and render events for an express ad on a LibBaseActivity, using the
 * activity's expressAdContainer as the only shared state. A successful render makes the container
 * visible and puts the rendered view in it, and dismissal hides and empties it, matching
 * DislikeCallback's handling of a dislike choice. Click, show and render failure events are only
 * logged.
 */
package ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmeren.channel.activity.LibBaseActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils;

import logging.Logger;

public final class NativeExpressAdListener implements TTNativeExpressAd.AdInteractionListener {
    public final LibBaseActivity activity;

    public NativeExpressAdListener(LibBaseActivity libBaseActivity) {
        this.activity = libBaseActivity;
    }

    @Override
    public final void onAdClicked(View view, int type) {
        Logger.log("ad onAdClicked: ");
    }

    @Override
    public final void onAdDismiss() {
        Logger.log("ad onAdDismiss: ");
        View view = activity.expressAdContainer;
        // Both container steps are skipped when the activity has no expressAdContainer.
        if (view != null) {
            view.setVisibility(View.GONE);
            activity.expressAdContainer.removeAllViews();
        }
    }

    @Override
    public final void onAdShow(View view, int type) {
        ScanUtils.logInt("ad onAdShow: ", type);
    }

    @Override
    public final void onRenderFail(View view, String msg, int code) {
        StringBuilder sb = new StringBuilder();
        sb.append("ad render fail,code ");
        sb.append(code);
        sb.append(",msg = ");
        sb.append(msg);
        Logger.log(sb.toString());
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        Logger.log("ad onRenderSuccess 1");
        View container = activity.expressAdContainer;
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            // Removing old children first means a new render replaces any earlier ad instead of
            // stacking next to it.
            activity.expressAdContainer.removeAllViews();
            activity.expressAdContainer.addView(view);
            Logger.log("ad onRenderSuccess addview:" + view);
        }
    }
}
