/*
 * Stand-in for the EasyPhotos album fork's settings (not served by any registry): the camera
 * entry of its album screen and the most images one pick returns.
 */
package settings;

public final class AlbumSettings {
    public static boolean enableCamera = true;
    public static int maxSize = Integer.MAX_VALUE;
}
