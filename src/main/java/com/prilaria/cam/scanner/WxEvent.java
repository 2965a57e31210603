/*
 * Immutable event carrying one WxBean, set once in the constructor.
 */
package com.prilaria.cam.scanner;

/** Posted when the WeChat mini program hands files to the app; bean lists them. */
public final class WxEvent {
    public final WxBean bean;

    public WxEvent(WxBean bean) {
        this.bean = bean;
    }
}
