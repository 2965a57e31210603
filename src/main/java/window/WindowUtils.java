/*
 * Toggles single system-UI flags on a window's decor view and sets the window flags that a
 * status-bar colour needs.
 */
package window;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status and navigation bar settings of a screen's window. */
public final class WindowUtils {

    /** Dark status-bar icons on a light bar when light is true. */
    public static void setLightStatusBar(Window window, boolean light) {
        setFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    /** Dark navigation-bar icons on a light bar when light is true. */
    public static void setLightNavigationBar(Window window, boolean light) {
        setFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }

    /** Lets the content draw under the status bar; the bar itself gets its colour from setStatusBarColor. */
    public static void setTranslucentStatusBar(Window window) {
        // A translucent status bar ignores setStatusBarColor, so that flag is cleared and the
        // window is made to draw the bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setFlag(window, View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window must draw the system bar backgrounds for the colour to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private static void setFlag(Window window, int flag, boolean on) {
        View decor = window.getDecorView();
        // Read, change one bit, write back, so flags set elsewhere survive; turning
        // LIGHT_STATUS_BAR off leaves LAYOUT_STABLE on.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
