package com.alsania.utils.drawable;

import com.previewlibrary.PreviewItem;

/** One image handed to the preview screen (GPreviewBuilder), by its URL. */
public class ImageViewInfo implements PreviewItem {
    private final String url;

    public ImageViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
