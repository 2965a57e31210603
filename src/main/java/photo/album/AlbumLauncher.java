/*
 * Creates an album builder for the activity with the given image loader and camera option, then
 * clears a shared static flag before returning the builder.
 */
package photo.album;

import engine.AlbumImageLoader;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;

import config.VersionInfo;

public final class AlbumLauncher {
    
    public static AlbumBuilder buildAlbum(FragmentActivity activity, @NonNull AlbumImageLoader imageLoader, boolean showCamera) {

        AlbumBuilder builder = AlbumBuilder.createAlbum(activity, showCamera, imageLoader);
        // The flag is static, so clearing it here affects every later reader, not just this
        // builder.
        VersionInfo.optionEnabled = false;
        return builder;
        
    }





}
