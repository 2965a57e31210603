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
public final class OooO0O0 {
    public static void OooOO0(int i, View view) {
        view.setTransitionVisibility(i);
    }

    public static int OooO0O0(int i, ViewGroup viewGroup) {
        return viewGroup.getChildDrawingOrder(i);
    }

    public static void OooOOOo(TextPaint textPaint, CharSequence charSequence, int i, Rect rect) {
        textPaint.getTextBounds(charSequence, 0, i, rect);
    }

    public static void OooOo0(Window window) {
        window.setStatusBarContrastEnforced(false);
    }
}
