/*
 * Reads the stored theme number from the shared settings that PrefsStore holds.
 */
package theme;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.PrefsStore;

/** The chosen theme, kept in the app's settings file with the other settings. */
public final class ThemeHelper {
    public final SharedPreferences settings;

    private ThemeHelper(Context context) {
        settings = PrefsStore.getInstance(context).prefs;
    }

    public static ThemeHelper getInstance(Context context) {
        // Builds a new helper on every call; each one reads the same PrefsStore settings.
        return new ThemeHelper(context);
    }

    /** The theme's number ("theme"); 0, the default theme, until one is chosen. */
    public int getTheme() {
        return settings.getInt("theme", 0);
    }

    /**
     * Returns the stored theme number unchanged, the same value that getTheme gives.
     */
    public int getThemeColor() {
        return getTheme();
    }
}
