/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves:
 * the SDK initialises, and every ad request answers that no ad is available.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

/** The fallback splash request of a mediation slot: network name, code id, app id, app key. */
public abstract class MediationSplashRequestInfo {
    public final String adnName;
    public final String codeId;
    public final String appId;
    public final String appKey;

    public MediationSplashRequestInfo(String adnName, String codeId, String appId, String appKey) {
        this.adnName = adnName;
        this.codeId = codeId;
        this.appId = appId;
        this.appKey = appKey;
    }
}
