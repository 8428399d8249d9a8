/*
 * Holds one photo list in a static field behind synchronized get and set. getPhotos logs the list
 * size, so setPhotos must have stored a non-null list before the first read.
 */
package com.alsania.ui;

import com.alsania.domain.PhotoInfo;
import com.alsania.utils.LogUtil;

import java.util.List;

public final class PhotoAlbumCache {
    private static List<PhotoInfo> photos;

    public static synchronized List<PhotoInfo> getPhotos() {
        LogUtil.debug("PhotoAlbumDataCache", "photo list num is " + photos.size());
        return photos;
    }

    public static synchronized void setPhotos(List<PhotoInfo> photos) {
        PhotoAlbumCache.photos = photos;
    }
}
