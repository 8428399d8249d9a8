/*
 * A TextView that always reports itself focused and ignores focus-loss notifications, so
 * focus-dependent TextView behaviour, such as marquee scrolling, keeps running without real focus.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    public ScrollingTextView(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    public ScrollingTextView(Context context) {

        super(context);

    }

    @Override

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

        // Focus loss is dropped, so the superclass only ever sees gaining focus.
        if (focused)

            super.onFocusChanged(focused, direction, previouslyFocusedRect);

    }

    @Override

    public void onWindowFocusChanged(boolean focused) {

        if (focused)

            super.onWindowFocusChanged(focused);

    }

    @Override

    public boolean isFocused() {

        // Reports focus at all times, whatever the real focus state is.
        return true;

    }
}
