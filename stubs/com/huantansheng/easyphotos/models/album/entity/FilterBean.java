/*
 * Stand-in for the EasyPhotos album library as the app's fork extends it (not served by any
 * registry): a filter of the filter list. Only the called members. The filters are the app's scan
 * filters (com.auto.crop.SmartCropper), in its numbering: 0 keeps the image.
 */
package com.huantansheng.easyphotos.models.album.entity;

import android.content.Context;
import android.graphics.Bitmap;

import com.auto.crop.SmartCropper;

import java.util.ArrayList;
import java.util.List;

public class FilterBean {
    private static final String[] NAMES = {"Original", "Enhance", "Black & white", "Enhanced colour", "Ink saving", "Bright", "Grey", "Sharp"};

    public final String name;
    public final int type;

    public FilterBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public static List<FilterBean> getData(Context context) {
        List<FilterBean> list = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            list.add(new FilterBean(NAMES[i], i));
        }
        return list;
    }

    /** The bitmap with this filter applied (a new bitmap, or the same one for the original). */
    public Bitmap apply(Bitmap b) {
        switch (type) {
            case 1: return SmartCropper.zengqiangV2(b);
            case 2: return SmartCropper.heibai(b);
            case 3: return SmartCropper.zengqiangV2Color(b);
            case 4: return SmartCropper.shengmo(b);
            case 5: return SmartCropper.zengliang(b);
            case 6: return SmartCropper.huidu(b);
            case 7: return SmartCropper.tiaoseban(SmartCropper.zengqiangV2(b), 1.2f, 0.0f, 0.0f);
            default: return b;
        }
    }
}
