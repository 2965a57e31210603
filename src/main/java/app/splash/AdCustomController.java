/*
 * Tells the ad SDK which device data it may use: phone state, location and external-storage writes
 * are refused, audio recording is allowed, the MAC address keeps the superclass default, and alist
 * returns false.
 */
package app.splash;

import com.bytedance.sdk.openadsdk.TTCustomController;

public final class AdCustomController extends TTCustomController {
    @Override
    public final boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public final String getMacAddress() {
        return super.getMacAddress();
    }

    @Override
    public final boolean isCanUseLocation() {
        return false;
    }

    @Override
    public final boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public final boolean isCanUsePermissionRecordAudio() {
        return true;
    }

    @Override
    public final boolean alist() {
        return false;
    }
}
