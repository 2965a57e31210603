/*
 * Splash request info for mediated ads with the platform fixed to "pangle" and an empty final
 * argument.
 */
package app.splash;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

/**
 * 聚合开屏广告的请求信息，广告平台为 pangle
 */
public final class PangleSplashRequestInfo extends MediationSplashRequestInfo {
    public PangleSplashRequestInfo(String codeId, String appId) {
        super("pangle", codeId, appId, "");
    }
}
