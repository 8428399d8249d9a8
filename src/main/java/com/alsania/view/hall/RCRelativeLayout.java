/*
 * Clips this RelativeLayout and its children to a rounded rectangle. The outline provider reads
 * the radius field each time the outline is rebuilt, so setRadius only has to store the value and
 * invalidate the outline.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose content is clipped to a rounded rectangle of the given corner radius (px).
 */
public class RCRelativeLayout extends RelativeLayout {

    /**
     * Corner radius in pixels; it stays 0 until setRadius is called, so clipping is off by
     * default.
     */
    private float radius;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // A radius of zero or less turns clipping off.
        setClipToOutline(radius > 0);
        // The provider is only asked again after invalidation; without this call a new radius
        // would show only after a resize.
        invalidateOutline();
    }
}
