/*
 * Sets text on a TextView and connects the drawables of its ImageSpans to one per-view
 * TextViewCallback, so that animated images redraw the view. The callback and a
 * DrawableSpanWatcher are cached in view tags and reused on every call. Old spans are unregistered
 * before the new text is set, and the watcher unregisters spans that are removed later.
 * Registration covers either every drawable or only the fastest animated counted drawable.
 */
package com.alsania.utils.span;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.alsania.show.emoji.AnimatedEmojiDrawable;
import com.alsania.ui.R;

import java.lang.ref.WeakReference;

public class TextImageHelper {

    /**
     * Holds the view weakly so that registered drawables do not keep it alive. Once the view is
     * collected, invalidations are dropped.
     */
    public static class TextViewCallback implements Drawable.Callback {
        private WeakReference<TextView> viewRef;
        private boolean enabled = true;
        private boolean throttled = false;
        private long lastInvalidateTime;

        public TextViewCallback(TextView view) {
            viewRef = new WeakReference<TextView>(view);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            if (!enabled) return;
            TextView view = viewRef.get();
            if (view == null) return;
            // When throttled, the view redraws only after more than 40 ms have passed. With 20 ms
            // frames, a redraw at 0 ms allows the next one at 60 ms, because 40 is not over 40.
            if (throttled) {
                if (System.currentTimeMillis() - lastInvalidateTime > 40) {
                    lastInvalidateTime = System.currentTimeMillis();
                    view.invalidate();
                }
            } else {
                view.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }

        public void setThrottled(boolean throttled) {
            this.throttled = throttled;
        }
    }

    public static void setText(TextView view, CharSequence text) {
        setText(view, text, true);
    }

    public static void setText(TextView textView, CharSequence text, boolean registerCallbackAllDrawables) {
        setText(textView, text, registerCallbackAllDrawables, TextView.BufferType.SPANNABLE);
    }

    public static void setText(TextView view, CharSequence text, boolean registerCallbackAllDrawables, TextView.BufferType bufferType) {
        TextViewCallback callback;
        CharSequence oldText;
        // If getText throws ClassCastException, the old text counts as empty and no old spans are
        // unregistered.
        try {
            oldText = view.getText();
        } catch (ClassCastException e) {
            oldText = "";
            e.fillInStackTrace();
        }
        Object tag = view.getTag(R.id.drawable_callback_tag);
        // Unregistering the old spans stops registration counts from growing when the same
        // drawable appears in the new text and is registered again.
        if (tag != null && tag instanceof TextViewCallback) {
            callback = (TextViewCallback) tag;
            if (oldText instanceof Spannable) {
                Spannable spanText = (Spannable) oldText;
                ImageSpan[] oldSpans = spanText.getSpans(0, oldText.length(), ImageSpan.class);
                for (ImageSpan span : oldSpans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable == null) continue;
                    if (drawable instanceof CountedDrawable) {
                        ((CountedDrawable) drawable).unregisterCallback(callback);
                    }
                }
            }
        } else {
            // First call on this view: no tag callback existed yet, so there is nothing to
            // unregister.
            callback = new TextViewCallback(view);
            view.setTag(R.id.drawable_callback_tag, callback);
        }
        view.setText(text, bufferType);
        // Spans are read back from the view's own text. With BufferType.NORMAL that text may not
        // be Spannable, in which case nothing is registered, although the view is still
        // invalidated.
        CharSequence newText = view.getText();
        if (newText instanceof Spannable) {
            Spannable spanText = (Spannable) newText;
            ImageSpan[] newSpans = spanText.getSpans(0, newText.length(), ImageSpan.class);
            if (registerCallbackAllDrawables) {
                int countedDrawableCount = 0;
                boolean hasEmojis = false;
                for (ImageSpan span : newSpans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable == null) continue;
                    if (drawable instanceof CountedDrawable) {
                        if (drawable instanceof AnimatedEmojiDrawable) {
                            hasEmojis = true;
                        }
                        ((CountedDrawable) drawable).registerCallback(callback);
                        countedDrawableCount++;
                    } else {
                        drawable.setCallback(callback);
                    }
                }
                // More than five counted drawables throttle the callback, unless an
                // AnimatedEmojiDrawable is present. Five run at full rate; six with no emoji get
                // the 40 ms limit.
                if (hasEmojis) {
                    callback.setThrottled(false);
                } else {
                    callback.setThrottled(countedDrawableCount > 5);
                }
            } else {
                //只选速度最快的动画drawable注册回调
                int frameDuration = 0;
                // In this mode plain drawables and non-animated counted drawables get no callback.
                CountedDrawable selectedDrawable = null;
                for (ImageSpan span : newSpans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable == null) continue;
                    if (drawable instanceof CountedDrawable && ((CountedDrawable) drawable).isAnimated()) {
                        CountedDrawable countedDrawable = (CountedDrawable) drawable;
                        // A frameDuration of 0 means nothing is chosen yet. The smallest duration
                        // wins and ties keep the first, so durations 100, 40, 40 pick the second
                        // span.
                        if (frameDuration == 0 || frameDuration > countedDrawable.getFrameDuration()) {
                            frameDuration = countedDrawable.getFrameDuration();
                            selectedDrawable = countedDrawable;
                        }
                    }
                }
                if (selectedDrawable != null) {
                    selectedDrawable.registerCallback(callback);
                }
            }
            Object spanWatcherTag = view.getTag(R.id.span_watcher_tag);
            DrawableSpanWatcher spanWatcher;
            // A watcher taken from the tag keeps the callback it was built with, which is the same
            // cached callback.
            if (spanWatcherTag != null && spanWatcherTag instanceof DrawableSpanWatcher) {
                spanWatcher = (DrawableSpanWatcher) spanWatcherTag;
            } else {
                spanWatcher = new DrawableSpanWatcher(callback);
                view.setTag(R.id.span_watcher_tag, spanWatcher);
            }
            // INCLUSIVE_INCLUSIVE keeps the watcher covering text inserted at either end. The
            // priority bits give it the highest span priority.
            spanText.setSpan(spanWatcher, 0, newText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | Spanned.SPAN_PRIORITY);
        }
        view.invalidate();
    }
}
