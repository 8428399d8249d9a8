/*
 * Span watcher that detaches a view's redraw callback when an ImageSpan is removed from the text,
 * so images that are no longer shown stop invalidating that view.
 */
package com.alsania.utils.span;

import android.graphics.drawable.Drawable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.style.ImageSpan;

public class DrawableSpanWatcher implements SpanWatcher {

    private Drawable.Callback callback;

    public DrawableSpanWatcher(Drawable.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {

    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        if (what instanceof ImageSpan) {
            Drawable drawable = ((ImageSpan) what).getDrawable();
            // A counted drawable loses one registration of this callback. Any other drawable has
            // its single callback cleared outright.
            if (drawable instanceof CountedDrawable) {
                ((CountedDrawable) drawable).unregisterCallback(callback);
            } else if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {

    }
}
