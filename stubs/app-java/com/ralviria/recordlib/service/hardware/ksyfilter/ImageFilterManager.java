// Stand-in for the KSY streamer SDK's filter chain (recordlib's hardware.ksyfilter package): keeps the renderer, the
// filter and the beauty type it is given; the picture is not filtered.
package com.ralviria.recordlib.service.hardware.ksyfilter;

import com.ralviria.recordlib.service.streamer.render.PreviewRenderer;

public class ImageFilterManager {
    private PreviewRenderer renderer;
    private KSYImageFilter filter;
    private int filterType;

    public void setRenderer(PreviewRenderer renderer, int index) {
        this.renderer = renderer;
    }

    public void setFilter(KSYImageFilter filter) {
        this.filter = filter;
    }

    public void setFilterType(int type) {
        this.filterType = type;
    }

    public void release() {
        renderer = null;
        filter = null;
    }
}
