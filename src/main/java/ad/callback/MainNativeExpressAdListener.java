package ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmeren.channel.activity.LibBaseMainActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils;

import logging.Logger;

/**
 * Renders into adContainer of the main activity; dismissing the ad asks the activity to load
 * another one.
 */
public final class MainNativeExpressAdListener implements TTNativeExpressAd.AdInteractionListener {
    public final LibBaseMainActivity activity;

    public MainNativeExpressAdListener(LibBaseMainActivity libBaseMainActivity) {
        this.activity = libBaseMainActivity;
    }

    @Override
    public final void onAdClicked(View view, int i) {
        Logger.log("ad onAdClicked: ");
    }

    /**
     * CN_loadTTBackAd runs before the dismiss is logged.
     */
    @Override
    public final void onAdDismiss() {
        this.activity.CN_loadTTBackAd();
        Logger.log("ad onAdDismiss: ");
    }

    @Override
    public final void onAdShow(View view, int i) {
        ScanUtils.logInt("ad onAdShow: ", i);
    }

    @Override
    public final void onRenderFail(View view, String str, int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("ad render fail,code ");
        sb.append(i);
        sb.append(",msg = ");
        sb.append(str);
        Logger.log(sb.toString());
    }

    @Override
    public final void onRenderSuccess(View view, float f, float f2) {
        Logger.log("ad onRenderSuccess 1");
        LibBaseMainActivity libBaseMainActivity = this.activity;
        // The container is cleared before adding, so only the latest rendered ad is shown; with no
        // container the view is dropped.
        if (libBaseMainActivity.adContainer != null) {
            libBaseMainActivity.adContainer.setVisibility(0);
            libBaseMainActivity.adContainer.removeAllViews();
            libBaseMainActivity.adContainer.addView(view);
            Logger.log("ad onRenderSuccess addview:" + view);
        }
    }
}
