/*
 * A TextView with a shared static pool of up to five instances: obtain reuses a released view or
 * builds a new one, and recycle puts the view back.
 */
package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.util.Pools;

public class TextViewPool extends TextView {

    /**
     * Static, so it is shared across all contexts. A reused view keeps the Context it was built
     * with, not the one passed to obtain.
     */
    private static final Pools.SynchronizedPool<TextViewPool> POOL = new Pools.SynchronizedPool<>(5);

    public TextViewPool(Context context) {
        super(context);
    }

    public TextViewPool(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewPool(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewPool(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static TextViewPool obtain(Context context) {
        // A pooled view comes back with the text and state it had when recycled; nothing is reset
        // here.
        TextViewPool instance = POOL.acquire();
        if (instance == null) {
            instance = new TextViewPool(context);
        }
        return instance;
    }

    public void recycle() {
        // Releasing a view that is already in the pool throws IllegalStateException. When the pool
        // already holds five, the view is simply not kept.
        POOL.release(this);
    }

}
