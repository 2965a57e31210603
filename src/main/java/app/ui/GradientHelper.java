/*
 * Paints a view's background with a top-to-bottom, two-color gradient taken from a ZjzColorBean.
 * The shape is the caller's GradientDrawable shape, with an optional 3-pixel border.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.module.zjz.bean.ZjzColorBean;

public final class GradientHelper {

    // 设置渐变色背景
    public static void applyGradient(ZjzColorBean color, View view, int shape, boolean stroke) {
        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so each color
        // field must hold a value like #RRGGBB.
        int startColorInt = Color.parseColor(color.startColor);
        int endColorInt = Color.parseColor(color.endColor);
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{startColorInt, endColorInt});
        drawable.setShape(shape);

        // 添加一个边框
        if (stroke) drawable.setStroke(3, Color.parseColor(color.stokeColor));
        view.setBackground(drawable);
    }
}
