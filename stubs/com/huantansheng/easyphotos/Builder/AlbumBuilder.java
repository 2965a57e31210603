/*
 * Stand-in for the EasyPhotos album fork's builder (not served by any registry): createAlbum
 * creates it, start starts it. OooO0Oo keeps the app's shrunk name: it sets an option of the fork's
 * own album screen, and nothing the app calls shows which. The album is the phone's picker
 * (ACTION_GET_CONTENT, image/*, multiple): each picked image is copied into the app's cache and the
 * callback gets them as Photos, with filter 0 (the image as it is) and no crop; no pick is a cancel.
 */
package com.huantansheng.easyphotos.Builder;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import engine.AlbumImageLoader;
import picker.AlbumCallback;
import settings.AlbumSettings;

public final class AlbumBuilder {
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private final FragmentActivity activity;

    private AlbumBuilder(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The phone's picker shows the camera and draws the thumbnails itself. */
    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean showCamera, AlbumImageLoader imageLoader) {
        // showCamera and imageLoader are ignored in this stub, unlike EasyPhotos's createAlbum,
        // which shows a camera entry in its own album and draws thumbnails through the given
        // loader.
        return new AlbumBuilder(activity);
    }

    /** An option of the fork's album screen, which the phone's picker does not have. */
    public AlbumBuilder OooO0Oo() {
        return this;
    }

    /** At most AlbumSettings.maxSize of the picked images go to the callback. */
    public void start(final AlbumCallback callback) {
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String> picker = activity.getActivityResultRegistry().register("album_" + REQUESTS.incrementAndGet(),
                new ActivityResultContracts.GetMultipleContents(), new ActivityResultCallback<List<Uri>>() {
                    @Override
                    public void onActivityResult(List<Uri> uris) {
                        launcher[0].unregister();
                        ArrayList<Photo> photos = new ArrayList<>();
                        for (Uri uri : uris) {
                            if (photos.size() < AlbumSettings.maxSize) {
                                String path = copy(uri);
                                if (path != null) photos.add(new Photo(path));
                            }
                        }
                        if (photos.isEmpty()) {
                            callback.onCancel();
                        } else {
                            callback.onResult(photos, 0, false);
                        }
                    }
                });
        launcher[0] = picker;
        picker.launch("image/*");
    }

    private String copy(Uri uri) {
        File file = new File(activity.getCacheDir(), "album_" + System.nanoTime());
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
