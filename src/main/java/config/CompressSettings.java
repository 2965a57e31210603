/*
 * Two mutable statics with defaults, read wherever images are compressed or loaded.
 */
package config;

/** JPEG compression: quality (100 means not compressed) and the shortest side, in pixels, loaded images are kept to. */
public final class CompressSettings {
    public static int quality = 90;
    public static int memLimit = 2448;
}
