/*
 * Looks up skin colours by name at run time, so a missing colour resource gives 0 instead of
 * failing to compile. The mapX, mapY and mapYOffset functions clamp pan offsets so that a zoomed
 * image always covers the view. Offsets are zero or negative: 0 means the image's left or top edge
 * meets the view's edge.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import window.WindowUtils;

/**
 * View helpers: the skin colours looked up by resource name, layout inflation, dp conversion, and
 * the pan/zoom arithmetic the zoomable page views share.
 */
public final class ViewUtils {

    /** The colour resource of that name in the app's package; 0 when there is none. */
    public static int getSkinColor(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and 0 is returned as the colour too, which
        // is fully transparent.
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }

    /**
     * getColorByName and getThemeColor are the same lookup under other names.
     */
    public static int getColorByName(Context context, String name) {
        return getSkinColor(context, name);
    }

    public static int getThemeColor(Context context, String name) {
        return getSkinColor(context, name);
    }

    /** Puts the skin's bar colour back on the window (it may have changed on another screen) and redraws. */
    public static void applySkin(Activity activity, View root) {
        int barColor = getSkinColor(activity, "color_toolbar_top");
        // The status bar and the navigation bar get the same colour; if "color_toolbar_top" is
        // missing, both get 0.
        WindowUtils.setStatusBarColor(activity, barColor);
        activity.getWindow().setNavigationBarColor(barColor);
        root.invalidate();
    }

    public static void applyTheme(Activity activity, View root) {
        applySkin(activity, root);
    }

    /** Inflates the layout; with a parent it is sized for it, but not attached. */
    public static View inflate(ViewGroup parent, int layoutId, Context context) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public static int dpToPx(Context context, float dp) {
        // The result is truncated toward zero, not rounded. For example, 1.5dp at density 1.5
        // gives 2.25, which becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Pans an image that is width * scale wide by distance: the new x offset stays in
     * [width - width * scale, 0], so no gap shows at either side.
     */
    public static double mapX(double distance, double scale, double width, double offsetX) {
        // Example: width 100 and scale 2 give minX -100. With offsetX -30, a distance of 20 gives
        // -50, while a distance of 100 gives -130, which is clamped to -100.
        double minX = width - width * scale;
        // Math.min(minX, 0) keeps the lower bound at 0 when scale is below 1, so a shrunken image
        // is pinned to the left edge.
        return Math.max(Math.min(offsetX - distance, 0), Math.min(minX, 0));
    }

    /**
     * Pans an image that is width * scale * heightRatio tall by distance: the new y offset stays
     * in [height - imageHeight, 0], or at 0 when the image is not taller than the view.
     */
    public static double mapY(double heightRatio, double scale, double distance, double offsetY, double width, double height) {
        // Example: heightRatio 1.5, scale 2 and width 100 give an image 300 tall. In a view 200
        // tall, minY is -100, so offsetY 0 with distance 40 gives -40.
        double minY = Math.min(height - width * scale * heightRatio, 0);
        return Math.max(Math.min(offsetY - distance, 0), minY);
    }

    /** The y offset after zooming from baseScale to newScale about the horizontal centre line, kept in bounds as mapY does. */
    public static double mapYOffset(double baseScale, double heightRatio, double newScale, double offsetY, double width, double height) {
        // Half the growth in image height is the shift that keeps the centre line still. Example:
        // baseScale 1 to newScale 2, with width 100 and heightRatio 1.5, gives a shift of 75,
        // which is then clamped by mapY at the new scale.
        double shift = (newScale - baseScale) * width * heightRatio / 2;
        return mapY(heightRatio, newScale, shift, offsetY, width, height);
    }
}
