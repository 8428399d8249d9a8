package com.previewlibrary;

/**
 * One image of the preview screen.
 */
public interface PreviewItem {

    String getUrl();
}
