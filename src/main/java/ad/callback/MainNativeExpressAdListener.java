/*
 * Handles interaction and render events for an express ad shown on a LibBaseMainActivity, placing
 * the rendered ad view into its adContainer and, on dismiss, calling CN_loadTTBackAd on the
 * activity. Click, show and render failure events are only logged.
 */
package ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmeren.channel.activity.LibBaseMainActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils;

import logging.Logger;

public final class MainNativeExpressAdListener implements TTNativeExpressAd.AdInteractionListener {
    public final LibBaseMainActivity activity;

    public MainNativeExpressAdListener(LibBaseMainActivity libBaseMainActivity) {
        this.activity = libBaseMainActivity;
    }

    @Override
    public final void onAdClicked(View view, int type) {
        Logger.log("ad onAdClicked: ");
    }

    @Override
    public final void onAdDismiss() {
        this.activity.CN_loadTTBackAd();
        Logger.log("ad onAdDismiss: ");
    }

    @Override
    public final void onAdShow(View view, int type) {
        ScanUtils.logInt("ad onAdShow: ", type);
    }

    @Override
    public final void onRenderFail(View view, String msg, int code) {
        // A failed render leaves adContainer as it was and only logs the code and message.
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
        if (activity.adContainer != null) {
            activity.adContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps a single ad view in the container, replacing any earlier ad;
            // the null check skips placement when there is no container.
            activity.adContainer.removeAllViews();
            activity.adContainer.addView(view);
            Logger.log("ad onRenderSuccess addview:" + view);
        }
    }
}
