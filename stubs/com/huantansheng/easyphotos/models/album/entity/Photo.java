/*
 * Stand-in for the EasyPhotos album library (not served by any registry): a picked photo. Only the
 * called member: its path (a file path, or a content URI string, which DocFileUtils.copyFile reads).
 */
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public final String path;

    public Photo(String path) {
        this.path = path;
    }
}
