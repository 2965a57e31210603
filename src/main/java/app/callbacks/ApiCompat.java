/*
 * Holds calls that exist only from API 26 on.
 */
package app.callbacks;

import android.widget.SeekBar;

/** Calls that need API 26. */
public final class ApiCompat {

    /** The stroke size starts at 1. */
    public static void configureSeekBar(SeekBar seekBar) {
        // SeekBar.setMin exists only from API 26, so callers must check the SDK level first.
        seekBar.setMin(1);
    }
}
