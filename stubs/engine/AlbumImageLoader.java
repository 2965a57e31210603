/*
 * Stand-in for the EasyPhotos album's image engine type (not served by any registry): the app
 * hands one in; the phone's picker draws its own thumbnails, so it is asked for nothing.
 */
package engine;

/**
 * Declares no methods, unlike EasyPhotos' ImageEngine, which declares the photo and GIF loading
 * calls.
 */
public interface AlbumImageLoader {
}
