/*
 * Stand-in for the EasyPhotos album's setting that reports image sizes by width (not served by
 * any registry); the phone's picker reports none.
 */
package config;

public final class VersionInfo {
    public static boolean optionEnabled;
}
