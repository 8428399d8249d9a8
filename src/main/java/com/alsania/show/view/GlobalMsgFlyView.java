/*
 * Plays a global message banner built from a Lottie animation and a text container. The whole
 * banner slides in, the text view slides and holds, and then the banner slides out and is torn
 * down. initView and setDuration must be called before beginAnimation, which adds the banner to
 * the parent container and starts the chain. Each stage starts the next from an animation
 * callback, and the last stage reports to FlyViewListener.
 */
package com.alsania.show.view;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alsania.ui.R;

public class GlobalMsgFlyView extends RelativeLayout {
    private RelativeLayout parentContainer;
    private FlyViewListener flyListener;
    /**
     * True when no Lottie URL was given. The bundled asset is then used, and the text view gets
     * the wide layout with its larger available width.
     */
    private boolean useDefaultAnimation;

    private FrameLayout textContainer;
    private LottieAnimationView lottieView;
    private GlobalMsgFlyTextView textView;

    private RelativeLayout rlGlobalMsg;
    public RelativeLayout rl_global_msg_view;
    private View.OnClickListener clickListener;

    private int animDuration;
    private int displayDuration;
    private Context context;

    public GlobalMsgFlyView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setDuration(int animDuration, int displayDuration) {
        this.animDuration = animDuration;
        this.displayDuration = displayDuration;
    }

    private void initViews() {
        inflate(context, R.layout.room_global_msg_layout, this);
        rlGlobalMsg = (RelativeLayout) findViewById(R.id.rl_global_msg);
        rl_global_msg_view = (RelativeLayout) findViewById(R.id.rl_global_msg_view);
        lottieView = (LottieAnimationView) findViewById(R.id.la_global_msg);
        textContainer = (FrameLayout) findViewById(R.id.fl_container);
    }

    public void initView(RelativeLayout container, GlobalMsgFlyView.FlyViewListener listener) {
        this.parentContainer = container;
        this.flyListener = listener;
    }

    public void beginAnimation(String lottieUrl, Spanned text) {
        // Uses the container passed to initView, so initView must come first.
        parentContainer.addView(this);
        if (TextUtils.isEmpty(lottieUrl)) {
            this.useDefaultAnimation = true;
            lottieView.setAnimation("lottie/global_msg.json");
        } else {
            this.useDefaultAnimation = false;
            lottieView.setAnimationFromUrl(lottieUrl);
        }

        textView = new GlobalMsgFlyTextView(context, useDefaultAnimation);
        textView.initView(textContainer, new GlobalMsgFlyTextView.FlyTextListener() {
            @Override
            public void flyAnimationFinish(GlobalMsgFlyTextView flyTextView) {
                onTextFinished(flyTextView);
            }
        });

        // The click listener is applied only here, so setOnTextClickListener must be called before
        // beginAnimation to take effect.
        if (clickListener != null) {
            rl_global_msg_view.setOnClickListener(clickListener);
        }
        // Must come before the enter animation, because the text view's beginExitAnimation scales
        // its slide time by this value.
        textView.setDuration(displayDuration);
        textView.addView(text);
        startEnterAnimation();
    }

    public interface FlyViewListener {
        void flyAnimationFinish(GlobalMsgFlyView view);
    }

    private void onTextFinished(GlobalMsgFlyTextView flyTextView) {
        startExitAnimation();
    }

    protected void startEnterAnimation() {
        Animation enter = getEnterTranslateAnimation();
        enter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starts the Lottie playback 350 ms into the entry slide rather than at its start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.playAnimation();
                    }
                }, 350);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text slide begins only after the banner has fully entered. When the text
                // finishes, onTextFinished starts the exit animation.
                textView.beginExitAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(enter);
    }

    private Animation getEnterTranslateAnimation() {
        Animation enter = AnimationUtils.loadAnimation(context, com.jalmeza.R.anim.right_in);
        enter.setDuration(animDuration);
        return enter;
    }

    protected void startExitAnimation() {
        Animation exit = getExitTranslateAnimation();
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                // Clears every child of the parent container, not only this banner, before tearing
                // down this view's own animations and children.
                parentContainer.removeAllViews();
                clearAllAnimation();
                if (flyListener != null) {
                    flyListener.flyAnimationFinish(GlobalMsgFlyView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(exit);
    }

    /**
     * Cancels the text view's pending finish so it cannot trigger the exit animation later. It
     * then clears animations on every level of the banner and empties it. It uses textView, so it
     * is valid only after beginAnimation.
     */
    public void clearAllAnimation() {
        textView.removeHandler();
        textView.clearAnimation();
        textContainer.clearAnimation();
        rlGlobalMsg.clearAnimation();
        clearAnimation();
        removeAllViews();
    }

    private Animation getExitTranslateAnimation() {
        Animation exit = AnimationUtils.loadAnimation(context, R.anim.left_exit);
        exit.setDuration(animDuration);
        return exit;
    }

    public void setOnTextClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
