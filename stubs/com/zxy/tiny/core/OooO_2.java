/* Stand-in for Tiny's config filter (see com.zxy.tiny.Tiny): JPEG output has no alpha to keep. */
package com.zxy.tiny.core;

import android.graphics.Bitmap;

public class OooO_2 {
    public static Bitmap.Config OooO00o(Bitmap.Config config) {
        return config == null ? Bitmap.Config.ARGB_8888 : config;
    }
}
