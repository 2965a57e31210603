/* Stand-in for Tiny's CompressKit (see com.zxy.tiny.Tiny): its config filter; JPEG output has no alpha to keep. */
package com.zxy.tiny.core;

import android.graphics.Bitmap;

public class CompressKit {
    public static Bitmap.Config filterConfig(Bitmap.Config config) {
        return config == null ? Bitmap.Config.ARGB_8888 : config;
    }
}
