/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves:
 * the SDK initialises, and every ad request answers that no ad is available.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    public MediationSplashRequestInfo splashRequestInfo;

    public static final class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            slot.splashRequestInfo = info;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
