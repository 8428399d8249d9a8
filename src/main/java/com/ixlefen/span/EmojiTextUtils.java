package com.ixlefen.span;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.jalmeza.R;

import java.lang.ref.WeakReference;

public class EmojiTextUtils {

    public static void setEmojiText(TextView textView, CharSequence text) {
        setEmojiText(textView, text, false);
    }

    public static void setEmojiText(TextView textView, CharSequence text, boolean throttled) {
        setEmojiText(textView, text, throttled, TextView.BufferType.SPANNABLE);
    }

    public static void setEmojiText(TextView textView, CharSequence text, boolean throttled, TextView.BufferType bufferType) {
        CharSequence oldText = "";
        // A ClassCastException from getText is swallowed. oldText then stays empty and no old
        // callbacks are released.
        try {
            oldText = textView.getText();
        } catch (ClassCastException ex) {
            ex.fillInStackTrace();
        }

        ViewInvalidateCallback viewInvalidateCallback;
        // There is one callback per TextView, kept in a view tag, so repeated calls reuse it and
        // the counts in shared drawables stay matched.
        Object tag = textView.getTag(R.id.drawable_callback_tag);
        if (tag == null || !(tag instanceof ViewInvalidateCallback)) {
            // If we don't have a callback for this TextView then create one
            viewInvalidateCallback = new ViewInvalidateCallback(textView);
            textView.setTag(R.id.drawable_callback_tag, viewInvalidateCallback);
        } else {
            // If we do have a callback for this TextView, remove it from
            // from all existing drawables
            viewInvalidateCallback = (ViewInvalidateCallback) tag;
            // Release this view's callback from every shared drawable of the old text before
            // setting new text. Otherwise each call would add another reference, and old gifs
            // would keep invalidating the view.
            if (oldText instanceof Spannable) {
                Spannable spannable = (Spannable) oldText;
                ImageSpan[] spans = spannable.getSpans(0, oldText.length(), ImageSpan.class);
                for (ImageSpan span : spans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable != null && drawable instanceof SharedDrawable) {
                        ((SharedDrawable) drawable).removeCallback(viewInvalidateCallback);
                    }
                }

            }
        }

        // Set the text on our TextView, this may cause new drawables to get
        // created.
        textView.setText(text, bufferType);

        // Get the new text which may be a different instance, if not its
        // probably the same as what we passed in
        text = textView.getText();

        if (text instanceof Spannable) {
            ImageSpan[] spans = ((Spannable) text).getSpans(0, text.length(), ImageSpan.class);
            SharedDrawable mind = null;
            // Throttled mode gives every drawable this view's callback, shared drawables by
            // counted add and plain ones by setCallback.
            if (throttled) {
                int sharedCount = 0;
                for (ImageSpan span : spans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable != null) {
                        if (drawable instanceof SharedDrawable) {
                            SharedDrawable sharedDrawable = (SharedDrawable) drawable;
                            sharedDrawable.addCallback(viewInvalidateCallback);
                            sharedCount++;
                        } else {
                            drawable.setCallback(viewInvalidateCallback);
                        }
                    }
                }
                // More than 5 shared drawables turns on the 40 ms redraw cap.
                viewInvalidateCallback.setThrottled(sharedCount > 5);
            } else {
                // Unthrottled mode gives the callback only to the shared gif with the shortest
                // frame duration, so the view is invalidated at that gif's pace. Non-shared
                // drawables get no callback here.
                int minDuration = 0;
                for (ImageSpan span : spans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable != null) {
                        if (drawable instanceof SharedDrawable) {
                            SharedDrawable sharedDrawable = (SharedDrawable) drawable;
                            // If the gif is shared and its frame duration is less than our smallest so far, then remember it
                            if (sharedDrawable.isShared() && (minDuration == 0 || minDuration > sharedDrawable.getFrameDuration())) {
                                minDuration = sharedDrawable.getFrameDuration();
                                mind = sharedDrawable;
                            }
                        }
                    }
                }
                if (mind != null) {
                    mind.addCallback(viewInvalidateCallback);
                }
            }

            DrawableCallbackWatcher drawableCallbackWatcher;
            // The watcher is also cached in a tag, so one instance per TextView is reused across
            // calls.
            Object tag1 = textView.getTag(R.id.span_watcher_tag);

            if (tag1 == null || !(tag1 instanceof DrawableCallbackWatcher)) {
                // There isn't an existing watcher so create one
                drawableCallbackWatcher = new DrawableCallbackWatcher(viewInvalidateCallback);
                textView.setTag(R.id.span_watcher_tag, drawableCallbackWatcher);
            } else {
                // There is an existing watcher so we'll reuse it
                drawableCallbackWatcher = (DrawableCallbackWatcher) tag1;
            }
            // Attach the watcher to track styled span removals.
            // SPAN_INCLUSIVE_INCLUSIVE lets the span grow as text is added
            ((Spannable) text).setSpan(drawableCallbackWatcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | Spanned.SPAN_PRIORITY);
        }
        // Redraws even when the new text is not Spannable and no watcher was attached.
        textView.invalidate();
    }


    /**
     * Forwards drawable invalidations to a TextView. It holds the view weakly, so a long-lived
     * shared gif does not keep the view alive. Once the view is collected, calls are ignored.
     */
    public static class ViewInvalidateCallback implements Drawable.Callback {

        private WeakReference<TextView> viewRef;
        private boolean enabled = true;
        private long lastInvalidateTime;
        private boolean throttled = false;

        public ViewInvalidateCallback(TextView textView) {
            this.viewRef = new WeakReference<TextView>(textView);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            if (!enabled) return;
            TextView textView = viewRef.get();
            if (textView == null) {
                return;
            }
            if (throttled) {
                // Invalidations within 40 ms of the last redraw are dropped, not deferred, so the
                // last frame of a burst shows only at the next invalidation.
                if (System.currentTimeMillis() - lastInvalidateTime > 40) {
                    // if we were throttled then we'll only redraw the TextView 25 times per second max
                    lastInvalidateTime = System.currentTimeMillis();
                    textView.invalidate();
                }
            } else {
                textView.invalidate();
            }
        }

        public void setThrottled(boolean throttled) {
            this.throttled = throttled;
        }

        /**
         * Scheduling is ignored; only invalidation is forwarded.
         */
        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    }

}
