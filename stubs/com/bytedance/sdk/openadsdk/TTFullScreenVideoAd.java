/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves:
 * the SDK initialises, and every ad request answers that no ad is available.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Never handed out by this stand-in (no ad is ever available); the type the listeners name. */
public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName);
}
