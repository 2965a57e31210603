/*
 * Every method ends in show(Context, String), which shows a LENGTH_SHORT toast. The resource forms
 * first turn the id into text with activity.getString. All calls must run on a thread that can
 * show a toast, normally the UI thread.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. Callers name the same two calls (a text, or a string resource) in several ways;
 * each name below is one of them.
 */
public final class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the resource through the activity, so an id that is not a string resource throws
     * here, before any toast is built.
     */
    public static void show(int resId, Activity activity) {
        show(activity, activity.getString(resId));
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(int resId, Activity activity) {
        show(resId, activity);
    }

    public static void showToastRes(int resId, Activity activity) {
        show(resId, activity);
    }

    public static void showRes(int resId, Activity activity) {
        show(resId, activity);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showTip(Context context, String text) {
        show(context, text);
    }

    public static void showText(Activity activity, String text) {
        show(activity, text);
    }

    public static void showToastMessage(Activity activity, String text) {
        show(activity, text);
    }
}
