package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The hot-show strip of the show list (a Gallery of shows).
 */
@SuppressWarnings("deprecation")
public class HotShowGallery extends Gallery {

    public HotShowGallery(Context context) {
        super(context);
    }

    public HotShowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotShowGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
