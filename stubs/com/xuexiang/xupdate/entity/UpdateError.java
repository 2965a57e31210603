/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry serves; see
 * updater.UpdateManager.
 */
package com.xuexiang.xupdate.entity;

import android.app.Application;

/** XUpdate's error type; the app only hands it the application (for its messages). */
public class UpdateError {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
