/*
 * Stand-in for the Umeng analytics SDK (com.umeng), which Maven Central does not serve: it keeps
 * the settings it is given and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public final class UMConfigure {
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static boolean processEvent;

    /**
     * pushSecret is not kept.
     */
    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    /**
     * The OAID comes from the phone maker's identifier service, which this machine lacks: the
     * listener hears an empty id on a worker thread, as the SDK answers when none is available.
     */
    public static void getOaid(Context context, final OnGetOaidListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onGetOaid("");
            }
        }).start();
    }
}
