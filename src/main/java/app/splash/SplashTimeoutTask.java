/*
 * Runnable that calls LibSplashActivity.checkAdFinish for the activity it was built with.
 */
package app.splash;

import com.obmeren.channel.ad.LibSplashActivity;

public final class SplashTimeoutTask implements Runnable {
    public final LibSplashActivity activity;

    public SplashTimeoutTask(LibSplashActivity libSplashActivity) {
        this.activity = libSplashActivity;
    }

    @Override
    public final void run() {
        LibSplashActivity.checkAdFinish(this.activity);
    }
}
