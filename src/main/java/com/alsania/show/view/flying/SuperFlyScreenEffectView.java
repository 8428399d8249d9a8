/*
 * Builds the super fly-screen banner: the constructor inflates the layout, fills in avatar, text
 * and background from a SuperFlyingInfo, and adds the view to the given parent straight away.
 * beginAnimation slides it in from the right edge, holds it still, then slides it out to the left.
 * When that sequence ends, the view removes itself from the parent and reports to the
 * OnFlyEndListener. A tap on the banner logs a click event through Tracker. It then either warns
 * that the user is already in the target room or opens the referred page.
 */
package com.alsania.show.view.flying;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.flying.SuperFlyingInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.utils.span.TextImageHelper;

import java.util.ArrayList;

/**
 * 超级飞屏
 */
public class SuperFlyScreenEffectView extends RelativeLayout {
    /**
     * Notified once the animation set ends; it may stay null, which the end handler checks.
     */
    private OnFlyEndListener flyListener;
    /**
     * Container this view joins in initView and leaves only when the animation ends.
     */
    private FrameLayout parentLayout;
    private AnimatorSet animatorSet;

    //屏宽
    private int screenWidth;
    //超级飞屏控件宽度
    private float flyWidth;
    /**
     * Gap kept from the right screen edge at the resting position: 6 dp converted to pixels.
     */
    private int margin;
    //屏宽-控件宽度-边距
    private float startX;
    // 飞屏总时长
    private int totalDuration;
    // 停留时长
    private int stayDuration;
    // 从屏幕右端外滑入最终位置的时长
    private int slideDuration;

    /**
     * Constructing the view already attaches it to parentLayout. The caller still has to call
     * beginAnimation to move it, and should set the listener before the animation can end.
     */
    public SuperFlyScreenEffectView(final AudioShowActivity context, FrameLayout parentLayout,
            final SuperFlyingInfo info) {
        super(context);
        this.parentLayout = parentLayout;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        flyWidth = getResources().getDimension(R.dimen.super_fly_screen_width);
        margin = DensityUtil.dpToPx(6.0F);
        // Resting translation at which the banner's right edge sits margin pixels from the screen
        // edge. For a 1080 px screen, a 600 px banner and an 18 px margin, this is 1080 - 600 - 18
        // = 462.
        startX = screenWidth - flyWidth - margin;

        // Seconds from config become milliseconds; the stay takes half and each slide a quarter,
        // so 8 s gives 2000 + 4000 + 2000 = 8000 ms. Any whole number of seconds times 1000
        // divides by 4, so the three parts always add back to the total.
        totalDuration = ResourceConfig.getFlyMessageSuperRunSeconds() * 1000;
        stayDuration = totalDuration / 2;
        slideDuration = totalDuration / 4;
        initView(info, context);
    }

    private void initView(final SuperFlyingInfo info, final AudioShowActivity context) {
        View mView = inflate(context, R.layout.layout_super_flying, this);
        final RelativeLayout rlSuperFlyingRoot = mView.findViewById(R.id.rl_super_flying);
        TextView tvFlyText = mView.findViewById(R.id.tv_super_fly_text);
        ImageView ivAvatar = mView.findViewById(R.id.iv_super_fly_avatar);
        // The listener is on the inner root, so a tap anywhere on the banner body reaches
        // handleClick with the info's refer and templates.
        rlSuperFlyingRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(context, info.refer, info.templates);
            }
        });
        // With no avatar URL, the image view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(info.avatar)) {
            ImageLoader2.loadCircle(getContext(), info.avatar, ivAvatar);
        }
        TextImageHelper.setText(tvFlyText, info.spannableString);
        // Background choice: with no server frames, six built-in drawables are used; one frame is
        // shown as a still bitmap; two or more frames are cycled.
        if (info.bgList == null || info.bgList.size() == 0) {
            AnimationDrawable ad = new AnimationDrawable();
            // Each built-in frame shows for 100 ms, so one pass of the six-frame loop takes 600
            // ms.
            int duration = 100;
            ad.addFrame(getResources().getDrawable(R.drawable.super_fly_bg1), duration);
            ad.addFrame(getResources().getDrawable(R.drawable.super_fly_bg2), duration);
            ad.addFrame(getResources().getDrawable(R.drawable.super_fly_bg3), duration);
            ad.addFrame(getResources().getDrawable(R.drawable.super_fly_bg4), duration);
            ad.addFrame(getResources().getDrawable(R.drawable.super_fly_bg5), duration);
            ad.addFrame(getResources().getDrawable(R.drawable.super_fly_bg6), duration);
            rlSuperFlyingRoot.setBackground(ad);
            ad.start();
        } else {
            if (info.bgList.size() == 1) {
                rlSuperFlyingRoot
                        .setBackground(new BitmapDrawable(getResources(), info.bgList.get(0)));
            } else {
                AnimationDrawable drawable = new AnimationDrawable();
                int interval = 100;
                for (int i = 0; i < info.bgList.size(); i++) {
                    drawable.addFrame(new BitmapDrawable(getResources(), info.bgList.get(i)),
                            interval);
                }
                rlSuperFlyingRoot.setBackground(drawable);
                drawable.start();
            }
        }

        // Attaching here puts the view in the parent before beginAnimation runs; removal happens
        // only in onAnimationEnd.
        parentLayout.addView(this);
    }

    /**
     * Three translationX animators run one after another. The first goes from screenWidth, just
     * off the right edge, to startX over slideDuration. The second holds at startX for
     * stayDuration. The third goes from startX to -flyWidth, fully off the left edge, over
     * slideDuration.
     */
    public void beginAnimation() {
        ObjectAnimator animator1 =
                ObjectAnimator.ofFloat(this, View.TRANSLATION_X, screenWidth, startX);
        // The same start and end value keeps the banner still while this step still takes up time
        // in the sequence.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, startX, startX);
        ObjectAnimator animator3 =
                ObjectAnimator.ofFloat(this, View.TRANSLATION_X, startX, -flyWidth);
        animator1.setDuration(slideDuration);
        animator2.setDuration(stayDuration);
        animator3.setDuration(slideDuration);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator1, animator2, animator3);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal comes before the callback, so the listener sees the view already
                // detached from parentLayout.
                parentLayout.removeView(SuperFlyScreenEffectView.this);
                if (flyListener != null) {
                    flyListener.onFlyEnd(SuperFlyScreenEffectView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * When templates is a non-empty ArrayList, its first element becomes the flyType tracking
     * parameter; anything else sends an empty string.
     */
    private void handleClick(AudioShowActivity context, String refer, Object object) {
        String temp = "";
        if (object != null && object instanceof ArrayList) {
            ArrayList<String> list = (ArrayList<String>) object;
            if (list.size() > 0) {
                temp = list.get(0);
            }
        }
        Tracker.getInstance()
                .track(TrackEventBuilder.create().withCategory("SuperFlyScreen").withPage("RoomHome")
                        .withAction("Room").withType(EventType.Click).withParam("flyType", temp)
                        .withParam("roomId", context.getRoomId())
                        .withParam("uid", PrefsStore.loadLoginInfo(context).getUserId())
                        .build());
        String[] arrays = refer.split("/");
        String rid = String.valueOf(context.getRoomId());
        if (arrays.length > 3 && rid.equals(arrays[3])) {
            Utils.createPopupWindow(context, null,
                    context.getString(R.string.already_in_the_current_room), null, 0,
                    context.getString(R.string.positive),
                    context.getResources().getColor(R.color.custom_dialog_positive_btn), null,
                    true);
        } else {
            Intent intent = null;
            // If parsing throws, intent stays null, and that null is what
            // CustomUrlUtil.startActivity receives.
            try {
                intent = CustomUrlUtil.parseUrlWithRoute(refer, context,
                        AudioShowActivityUtil.UserRoute.SUPER_TRACK);
            } catch (Exception e) {
                e.printStackTrace();
            }

            CustomUrlUtil.startActivity(context, intent);
        }
    }

    /**
     * Does nothing before beginAnimation or after the set has finished. Otherwise end() jumps to
     * the final frame and fires onAnimationEnd, so the view is removed and the listener called,
     * just as after a full run.
     */
    public void stopAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
    }

    /**
     * Called after the banner has been removed from its parent.
     */
    public interface OnFlyEndListener {
        void onFlyEnd(SuperFlyScreenEffectView view);
    }

    public void setFlyListener(OnFlyEndListener flyListener) {
        this.flyListener = flyListener;
    }
}
