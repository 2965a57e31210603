/*
 * Holds a style value, start and end indexes and a SpannableStringBuilder; the constructor records
 * only style, so builder starts null and both indexes 0.
 */
package app.ui;

import android.app.Activity;
import android.text.SpannableStringBuilder;

public final class SpannableHolder {
    public int style;
    public int startIndex = 0;
    public int endIndex = 0;
    public SpannableStringBuilder builder;

    public SpannableHolder(Activity activity, int style, String text, String color) {
        this.style = style;
    }
}
