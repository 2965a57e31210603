package app.splash;

import app.api.PrefsStore;

import com.obmeren.channel.ad.LibSplashActivity;
import com.obmeren.publicklib.dialog.DialogPolicy;

/**
 * Callback for {@link DialogPolicy}.
 */
public final class PolicyDialogListener implements DialogPolicy.Callback {

    /**
     * Holds the splash activity that the dialog callback acts on.
     */
    public final LibSplashActivity activity;

    public PolicyDialogListener(LibSplashActivity libSplashActivity) {
        this.activity = libSplashActivity;
    }

    /**
     * Agree stores the consent and starts the splash flow, as the other two consent variants do.
     */
    @Override
    public final void onAgree(DialogPolicy dialog) {
        PrefsStore.getInstance(activity).prefs.edit().putBoolean("policy_agree", true).apply();
        activity.initSplashFlow();
    }

    /**
     * Refuse closes the app.
     */
    @Override
    public final void onRefuse(DialogPolicy dialog) {
        activity.finish();
    }
}
