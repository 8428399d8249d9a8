package com.previewlibrary.loader;

/**
 * The listener of ImageLoader2: the same callbacks as b_2.
 */
public interface ImageLoadListener extends b_2 {
}
