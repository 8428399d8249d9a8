/*
 * Builds a one-line message view that adds itself to a FrameLayout and scrolls from just past the
 * container's right edge until it has fully left on the left. The constructor sets the text and
 * background and attaches the view. beginAnimation sizes the view to its text and runs the
 * translation. It reports through FlyListener when the tail clears the right edge and again at the
 * end, when it also removes the view from the container. stopAnimation jumps the run to its end
 * and detaches the end listener.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsania.domain.flying.FlyingInfo;
import com.alsania.ninePicTools.NinePatchChunk;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.span.TextImageHelper;

public class FlyScreenEffectView extends TextView {

    private FrameLayout container;
    private int measuredTextWidth;
    private ObjectAnimator translateAnimator;
    private FlyListener flyListener;
    private int containerWidth;
    private int extraOffset;

    private int durationMs;
    private Animator.AnimatorListener endListener;

    public FlyScreenEffectView(Context context, FrameLayout container, FlyingInfo info, int containerWidth, int extraOffset) {
        super(context);
        this.container = container;
        this.containerWidth = containerWidth;
        this.extraOffset = extraOffset;
        applyContent(info, context);
        this.container.addView(this);
    }

    private void applyContent(FlyingInfo info, Context context) {
        TextImageHelper.setText(this, info.spannableString);
        LogUtil.info("ChestSub", "FlyScreenEffectView:" + info.playUrl);
        // playUrl is treated as an image file path and tried as a nine-patch background. Any
        // Exception, or a file that does not decode, falls back to the default background. A
        // non-Exception Throwable still sets the default background before it propagates.
        if (!TextUtils.isEmpty(info.playUrl)) {
            Drawable nine = null;
            try {
                nine = loadNinePatch(info.playUrl, context);
            } catch (Exception ignored) {
                // falls back to the default background below
            } catch (Throwable t) {
                setBackgroundResource(R.drawable.live_show_flying_bg);
                throw t;
            }
            // Both outcomes use the same single-line, left-aligned layout and a base duration of
            // 5000 ms.
            if (nine != null) {
                setBackground(nine);
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                setMaxLines(1);
                durationMs = 5000;
                return;
            }
            setBackgroundResource(R.drawable.live_show_flying_bg);
        } else {
            setBackgroundResource(R.drawable.live_show_flying_bg);
        }
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setMaxLines(1);
        durationMs = 5000;
    }

    public void beginAnimation(int topMargin, final int flyId) {

        // Zero measure specs are UNSPECIFIED, so the view reports the natural size of its one-line
        // text, which becomes its fixed layout size.
        measure(0, 0);
        measuredTextWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(measuredTextWidth, measuredHeight);
        params.setMargins(0, topMargin, 0, 0);
        setLayoutParams(params);

        translateAnimator = getTranslateAnimation();
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float tx = (float) animation.getAnimatedValue();
                // Fires once the view's right end is at least extraOffset px inside the
                // container's right edge. With containerWidth 1000, a text width of 500 and
                // extraOffset 50, the threshold is 450, reached when the right end is at 950.
                // Removing the update listeners makes it fire only once; while no FlyListener is
                // set, it keeps checking.
                if (tx <= -measuredTextWidth + containerWidth - extraOffset && flyListener != null) {
                    translateAnimator.removeAllUpdateListeners();
                    flyListener.onFlyReachedEdge(flyId);
                }
            }
        });

        // endListener is created and added only while it is unset.
        if (endListener == null) {
            endListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (container != null) {
                        container.removeView(FlyScreenEffectView.this);
                        LogUtil.error("FlyScreen----animEnd", "end");
                    }
                    if (flyListener != null) {
                        flyListener.onFlyEnd(flyId);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
            translateAnimator.addListener(endListener);
        }
        translateAnimator.start();
    }

    private Drawable loadNinePatch(String path, Context context) {
        Resources src = getContext().getResources();
        // The file is decoded as if authored at density 320 and scaled to the device density times
        // 160. At density 3 the target is 480, so the bitmap is enlarged by 1.5.
        int targetDensity = (int) src.getDisplayMetrics().density * 160;
        android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
        opts.inDensity = 320;
        opts.inTargetDensity = targetDensity;
        opts.inScreenDensity = targetDensity;
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        // The padding parsed from the chunk insets the text inside the nine-patch frame.
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchChunk parsed = NinePatchChunk.parse(chunk);
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, parsed.padding, null);
    }

    private ObjectAnimator getTranslateAnimation() {
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, containerWidth, -measuredTextWidth);
        int len = containerWidth + measuredTextWidth;
        LogUtil.error("FlyScreen----Scalex", containerWidth + "----" + -measuredTextWidth);
        // Scales the 5000 ms base by the travel distance over the container width, so speed stays
        // constant. A 1000 px container and 500 px of text travel 1500 px in 7500 ms.
        final long mDuration = (long) (durationMs * ((len * 1f) / containerWidth));
        LogUtil.error("FlyScreen---duration", "" + mDuration);
        moveAnimator.setDuration(mDuration);
        moveAnimator.setInterpolator(new LinearInterpolator());
        return moveAnimator;
    }

    public void stopAnimation() {
        if (translateAnimator != null) {
            if (translateAnimator.isRunning()) {
                // end() on a running animator jumps to the final value and runs onAnimationEnd
                // while endListener is still attached. The view is therefore removed and onFlyEnd
                // reported before the listener is detached.
                translateAnimator.end();
            }
            if (endListener != null) {
                translateAnimator.removeListener(endListener);
                endListener = null;
            }
            translateAnimator = null;
        }
    }

    public void setFlyListener(FlyListener flyListener) {
        this.flyListener = flyListener;
    }

    public interface FlyListener {
        void onFlyEnd(int flyId);

        void onFlyReachedEdge(int flyId);
    }
}
