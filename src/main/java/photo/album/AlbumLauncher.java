package photo.album;

import engine.AlbumImageLoader;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;

import config.VersionInfo;

public final class AlbumLauncher {
    
    public static AlbumBuilder buildAlbum(FragmentActivity activity, @NonNull AlbumImageLoader evenHandler, boolean multiSelect) {

        AlbumBuilder buildSingleOrder = AlbumBuilder.createAlbum(activity, multiSelect, evenHandler);
        // The flag is cleared only after the builder exists, so building runs with its prior
        // value.
        VersionInfo.optionEnabled = false;
        return buildSingleOrder;
        
    }





}
