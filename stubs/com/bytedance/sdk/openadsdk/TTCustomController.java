/*
 * Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves:
 * the SDK initialises, and every ad request answers that no ad is available.
 */
package com.bytedance.sdk.openadsdk;

/** The privacy switches an app hands the SDK; the defaults allow everything. */
public abstract class TTCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    public boolean alist() {
        return true;
    }
}
