/*
 * Eagerly created single instance, returned by getAuthority, so every caller shares the same
 * engine object.
 */
package authority;

import engine.AlbumImageLoader;

/** The image engine the app hands to the album. */
public final class AlbumAuthority implements AlbumImageLoader {
    private static final AlbumAuthority INSTANCE = new AlbumAuthority();

    public static AlbumAuthority getAuthority() {
        return INSTANCE;
    }
}
