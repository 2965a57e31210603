/*
 * Stateless static helpers. Some build strings by concatenation or StringBuilder appends, and some
 * write Logcat lines under the tag "StringUtils". Others find a point on a circle, scale a
 * fraction, and look up a ViewPager's current page view by its tag.
 */
package app.callbacks;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Small string, log and math helpers shared by many callers.
 */
public final class StringUtils {
    private static final String TAG = "StringUtils";

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the caller's builder, so sb still holds a and b afterwards; appendToString
     * behaves the same way.
     */
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String appendToString(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static String withSuffix(String s, String suffix) {
        return s + suffix;
    }

    public static String addSuffix(String s, String suffix) {
        return s + suffix;
    }

    /**
     * Returns the builder rather than a String, so the caller can keep appending a file name after
     * the separator.
     */
    public static StringBuilder joinPath(String dir, String sep) {
        return new StringBuilder(dir).append(sep);
    }

    public static String prefixTag(String prefix, String tag) {
        return prefix + tag;
    }

    public static void log(String label, String value) {
        // Debug level; logError below uses error level with the same tag and label-plus-value
        // text.
        Log.d(TAG, label + value);
    }

    public static void logPair(String label, Object value) {
        Log.d(TAG, label + value);
    }

    public static void logError(String label, String value) {
        Log.e(TAG, label + value);
    }

    /** The y of a point at angle t on a circle of radius r around centre y cy. */
    public static double calculateY(double t, double r, int cy) {
        // t is in radians, as Math.sin takes it; for example t = π/2, r = 10, cy = 100 gives 100 +
        // 1 × 10 = 110.
        return cy + Math.sin(t) * r;
    }

    /** min + (max - min) * fraction. */
    public static float interpolate(float max, float min, float fraction, float base) {
        // The result is (max − min) × fraction + base; for example max 10, min 2, fraction 0.5,
        // base 1 gives 8 × 0.5 + 1 = 5.
        return (max - min) * fraction + base;
    }

    /** The page view of the current item (pages are tagged with their position). */
    public static View getCurrentView(ViewPager viewPager) {
        // findViewWithTag compares tags with equals against the boxed Integer from getCurrentItem,
        // so pages must be tagged with an Integer position; with no match the result is null.
        return viewPager.findViewWithTag(viewPager.getCurrentItem());
    }
}
