/*
 * Sets text on a TextView and ties the emoji drawables in its ImageSpans to one invalidate
 * callback, kept on the view as a tag, so animation frames redraw that view. Each call first
 * removes that callback from SharedDrawables in the old text, then sets the new text. It then
 * attaches the callback to the spans read back from the view, since the view may hold its own
 * spannable copy rather than the argument. A DrawableCallbackWatcher, also kept as a view tag, is
 * spanned over the whole new text.
 */
package com.ixlefen.text;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixlefen.span.DrawableCallbackWatcher;
import com.ixlefen.span.SharedDrawable;
import com.jalmeza.R;

import java.lang.ref.WeakReference;

/**
 * 为TextView设置含表情的文本，并把表情Drawable的刷新绑定到该View
 */
public class EmojiTextHelper {
    /**
     * 赋文本时自動處理emoji顯示, 重用同樣的表情也使用同一動畫重用
     */
    public static void setEmojiText(TextView textView, CharSequence charSequence) {
        // Defaults to attaching every emoji drawable.
        setEmojiText(textView, charSequence, true);
    }

    public static void setEmojiText(TextView textView, CharSequence charSequence, boolean attachAll) {
        // Defaults to a SPANNABLE buffer so the spans can be read back and changed.
        setEmojiText(textView, charSequence, attachAll, TextView.BufferType.SPANNABLE);
    }

    /**
     * 赋文本时自動處理emoji顯示, 重用同樣的表情也使用同一動畫重用
     * @param attachAll 是否重用动画所有表情,否只重用所有中最短時間的
     */
    public static void setEmojiText(TextView textView, CharSequence charSequence, boolean attachAll, TextView.BufferType bufferType) {
        CharSequence oldChar = null;
        try {
            // If getText fails with ClassCastException, the old text counts as empty and nothing
            // is detached.
            oldChar = textView.getText();
        } catch (ClassCastException cce) {
            cce.fillInStackTrace();
            oldChar = "";
        }
        // 每个View复用同一个Callback，先从旧文本的表情上解除
        ViewInvalidateCallback viewInvalidateCallback = null;
        Object tag = textView.getTag(R.id.drawable_callback_tag);
        if (tag != null && tag instanceof ViewInvalidateCallback) {
            viewInvalidateCallback = (ViewInvalidateCallback) tag;
            if (oldChar instanceof Spannable) {
                ImageSpan[] oldImageSpans = ((Spannable) oldChar).getSpans(0, oldChar.length(), ImageSpan.class);
                for (ImageSpan span : oldImageSpans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable != null) {
                        if (drawable instanceof SharedDrawable) {
                            ((SharedDrawable) drawable).removeCallback(viewInvalidateCallback);
                        }
                    }
                }
            }
        } else {
            // On the first call for this view nothing was attached yet, so the new callback is
            // only stored.
            viewInvalidateCallback = new ViewInvalidateCallback(textView);
            textView.setTag(R.id.drawable_callback_tag, viewInvalidateCallback);
        }

        textView.setText(charSequence, bufferType);

        CharSequence spannableCharSequence = textView.getText();
        if (spannableCharSequence instanceof Spannable) {
            Spannable spannable = (Spannable) spannableCharSequence;
            ImageSpan[] imageSpans = spannable.getSpans(0, spannableCharSequence.length(), ImageSpan.class);

            int effectiveDuration = 0;
            SharedDrawable effectiveDrawableToBind = null;
            if (attachAll) {
                int sharedCount = 0;
                // SharedDrawables get this callback added alongside those of other views, while
                // other drawables have it set as their single callback.
                for (ImageSpan span : imageSpans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable != null) {
                        if (drawable instanceof SharedDrawable) {
                            ((SharedDrawable) drawable).addCallback(viewInvalidateCallback);
                            sharedCount++;
                        } else {
                            drawable.setCallback(viewInvalidateCallback);
                        }
                    }
                }
                // More than five shared drawables turns on throttling; for example, six shared
                // emoji redraw the view at most once per 40 ms.
                viewInvalidateCallback.setThrottled(sharedCount > 5); // 共享动画的动画进行时间戳优化
            } else {
                // Only the shared drawable with the shortest frame duration is bound; durations
                // 100, 60 and 80 bind the 60 one. Non-shared drawables get no callback here, and
                // setThrottled is not called, so the previous setting stays.
                for (ImageSpan span : imageSpans) {
                    Drawable drawable = span.getDrawable();
                    if (drawable != null && drawable instanceof SharedDrawable) {
                        SharedDrawable sharedDrawable = (SharedDrawable) drawable;
                        if (sharedDrawable.isShared()) {
                            if (effectiveDuration == 0 || effectiveDuration > sharedDrawable.getFrameDuration()) {
                                effectiveDuration = sharedDrawable.getFrameDuration();
                                effectiveDrawableToBind = sharedDrawable;
                            }
                        }
                    }
                }
                if (effectiveDrawableToBind != null) {
                    effectiveDrawableToBind.addCallback(viewInvalidateCallback);
                }
            }

            // 绑定ImageSpan监视
            Object spanWatcherTag = textView.getTag(R.id.span_watcher_tag);
            DrawableCallbackWatcher spanWatcher;
            if (spanWatcherTag != null && spanWatcherTag instanceof DrawableCallbackWatcher) {
                spanWatcher = (DrawableCallbackWatcher) spanWatcherTag;
            } else {
                spanWatcher = new DrawableCallbackWatcher(viewInvalidateCallback);
                textView.setTag(R.id.span_watcher_tag, spanWatcher);
            }
            // INCLUSIVE_INCLUSIVE lets the watcher cover text inserted at either end, and
            // SPAN_PRIORITY places it ahead of ordinary spans.
            spannable.setSpan(spanWatcher, 0, spannableCharSequence.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | Spanned.SPAN_PRIORITY);
        }
        textView.invalidate();
    }

    /**
     * Holds the view through a WeakReference, so drawables that keep this callback do not keep the
     * view alive. Once the view is collected, invalidate calls do nothing.
     */
    public static class ViewInvalidateCallback implements Drawable.Callback {
        private boolean enabled = true;
        // 节流：限制刷新频率
        private boolean throttled = false;
        private long lastInvalidateTime;
        private WeakReference<TextView> viewRef;

        public ViewInvalidateCallback(TextView textView) {
            viewRef = new WeakReference<>(textView);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            if (!enabled) {
                return;
            }
            TextView textView = viewRef.get();
            if (textView == null) {
                return;
            }
            if (throttled) {
                // Calls inside the 40 ms window are dropped, not deferred: calls at 1000, 1030 and
                // 1050 ms redraw only at 1000 and 1050.
                if (System.currentTimeMillis() - lastInvalidateTime > 40) { // 25fps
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

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
// do nothing
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
        }
    }
}
