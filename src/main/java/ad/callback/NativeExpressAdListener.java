package ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obmeren.channel.activity.LibBaseActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.ScanUtils;

import logging.Logger;

/**
 * Puts a rendered express ad into the activity's expressAdContainer and hides it again on dismiss.
 */
public final class NativeExpressAdListener implements TTNativeExpressAd.AdInteractionListener {
    public final LibBaseActivity activity;

    public NativeExpressAdListener(LibBaseActivity libBaseActivity) {
        this.activity = libBaseActivity;
    }

    @Override
    public final void onAdClicked(View view, int i) {
        Logger.log("ad onAdClicked: ");
    }

    @Override
    public final void onAdDismiss() {
        Logger.log("ad onAdDismiss: ");
        LibBaseActivity libBaseActivity = this.activity;
        View view = libBaseActivity.expressAdContainer;
        // A missing container is skipped, so a dismiss before the layout has one does nothing.
        if (view != null) {
            view.setVisibility(8);
            libBaseActivity.expressAdContainer.removeAllViews();
        }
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
        LibBaseActivity libBaseActivity = this.activity;
        View view2 = libBaseActivity.expressAdContainer;
        // Old views are cleared first so the container holds only the newly rendered ad; without a
        // container the rendered view is never attached.
        if (view2 != null) {
            view2.setVisibility(0);
            libBaseActivity.expressAdContainer.removeAllViews();
            libBaseActivity.expressAdContainer.addView(view);
            Logger.log("ad onRenderSuccess addview:" + view);
        }
    }
}
