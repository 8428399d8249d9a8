/*
 * A span watcher that, when an image span is removed from the text, unhooks the given callback
 * from that span's drawable so the drawable stops invalidating the view.
 */
package com.ixlefen.span;

import android.graphics.drawable.Drawable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.style.ImageSpan;

public class DrawableCallbackWatcher implements SpanWatcher {


    private Drawable.Callback callback;

    public DrawableCallbackWatcher(Drawable.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
    }

    /**
     * A shared drawable only drops one reference to this callback, so other views stay attached.
     * Any other drawable has its single callback cleared.
     */
    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        if (what instanceof ImageSpan) {
            Drawable drawable = ((ImageSpan) what).getDrawable();
            if (drawable instanceof SharedDrawable) {
                ((SharedDrawable) drawable).removeCallback(callback);
            } else if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }
}
