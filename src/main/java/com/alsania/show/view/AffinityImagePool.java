/*
 * ImageView handed out from a static pool of at most five shared instances: obtain reuses one or
 * builds a new one, and recycle returns it.
 */
package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.util.Pools;

public class AffinityImagePool extends ImageView {

    private static final Pools.SynchronizedPool<AffinityImagePool> pool =
            new Pools.SynchronizedPool<>(5);

    public AffinityImagePool(Context context) {
        super(context);
    }

    public AffinityImagePool(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AffinityImagePool(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AffinityImagePool(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static AffinityImagePool obtain(Context context) {
        AffinityImagePool herent = pool.acquire();
        // A reused instance keeps the context it was built with; the argument is used only for new
        // ones.
        return herent == null ? new AffinityImagePool(context) : herent;
    }

    public void recycle() {
        // Pools throws if this instance is already in the pool, and drops it when the pool is
        // full.
        pool.release(this);
    }

}
