/*
 * Gives other code one shared name for the write-external-storage permission string.
 */
package app.api;

import android.Manifest;

/** The permission the app asks for to read and write the user's files. */
public final class PermissionConstants {
    public static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}
