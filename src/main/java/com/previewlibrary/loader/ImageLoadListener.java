package com.previewlibrary.loader;

/**
 * The listener of ImageLoader2: the same callbacks as MySimpleTarget.
 */
public interface ImageLoadListener extends MySimpleTarget {
}
