package app.splash;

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

}
