package androidx.core.view.accessibility;

import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Static pass-through helpers. Each platform call here exists only from API level 29, so callers
 * must check the level first.
 */
public final class Api29Impl {
    public static void setTransitionVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    public static int getChildDrawingOrder(int drawingPosition, ViewGroup viewGroup) {
        return viewGroup.getChildDrawingOrder(drawingPosition);
    }

    public static void getTextBounds(TextPaint textPaint, CharSequence text, int end, Rect bounds) {
        textPaint.getTextBounds(text, 0, end, bounds);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }
}
