/*
 * Watches the activity and process lifecycles to launch a splash ad screen when the app process
 * comes to the foreground. The activity callbacks track the most recently started or resumed
 * activity, and the process ON_START event uses that activity to start the splash. The public
 * static flags control launching: once splashLaunched is set, further launches are blocked until
 * it is cleared, and skipNextStart lets one foreground event pass with no splash.
 */
package com.obmeren.channel.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import config.AppConfig;

/**
 * Opens a splash ad screen when the app comes back to the foreground.
 */
public class LibAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Becomes null after any activity is destroyed, even if another activity is still on screen.
     */
    public Activity currentActivity;
    public static boolean splashLaunched;
    public static boolean skipNextStart;

    public LibAppOpenManager(Application application) {
        // Both registrations are needed: the activity callbacks supply currentActivity, and the
        // process observer supplies the foreground event.
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**********************************ActivityLifecycleCallbacks methods**************************/
    @Override
    public final void onActivityCreated(Activity act, Bundle bundle) {}

    @Override
    public final void onActivityStarted(Activity act) {
       currentActivity = act;
    }

    @Override
    public final void onActivityResumed(Activity act) {
        currentActivity = act;
    }

    @Override
    public final void onActivityPaused(Activity activity) {}

    @Override
    public final void onActivityStopped(Activity activity) {}

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public final void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    /**********************************ActivityLifecycleCallbacks methods**************************/

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // A set flag consumes exactly one foreground event and is then cleared, so the next event
        // is handled normally.
        if (skipNextStart) {
            skipNextStart = false;
            return;
        }

        // No splash is launched when no activity is tracked, or when the tracked activity's class
        // name contains SplashActivity.
        if (currentActivity != null &&
                !currentActivity.getLocalClassName().contains("SplashActivity")) {
            if (!splashLaunched) {
                splashLaunched = true;
                // AppConfig.useNewSplash chooses which of the two splash activities starts, and
                // both are started with the same flag.
                if (AppConfig.useNewSplash) {
                    Intent intent = new Intent(currentActivity, TouTiaoSplashActivityNewCha.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    currentActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(currentActivity, TouTiaoSplashActivity2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    currentActivity.startActivity(intent);
                }
            }
        }
    }
}
