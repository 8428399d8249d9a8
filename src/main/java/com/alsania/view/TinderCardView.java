/*
 * Swipeable profile card. Dragging it moves and tilts the card and fades in a follow or unfollow
 * icon. On release, the card either flies off past a screen edge or springs back to where the
 * press began. A release in the right zone, or a call to removeRight, also queues a follow request
 * through the hosting activity. When the fly-out ends, the card removes itself from its parent and
 * calls its CardRemovedListener, so bind and setOnLoadMoreListener must come before any removal.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.FateInfo;
import com.alsania.service.ServiceTask;
import com.alsania.show.fragment.CategoryRoomFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;

import java.util.HashMap;

public class TinderCardView extends FrameLayout implements View.OnTouchListener {
    /**
     * Length in milliseconds of both the fly-out and the spring-back animations; the icon fade
     * runs for half of it.
     */
    public static final int DURATIONTIME = 300;
    // 触摸时候的位置
    private float touchDownX;
    private float touchDownY;

    // 滑动的位移
    private float deltaX;
    private float deltaY;

    // 滑动时moving的位置
    private float touchX;
    private float touchY;
    /**
     * Card position in the parent when the press began; resetPosition animates back here and the
     * tap check measures travel from it.
     */
    private float startX;
    private float startY;

    /**
     * 16 dp in pixels; it offsets the icon-alpha formula and, doubled, shifts the boundary that
     * decides the tilt direction.
     */
    private int cardInset;

    /**
     * Screen x positions at one sixth and five sixths of the screen width, e.g. 180 and 900 px on
     * a 1080 px screen; the card centre must pass beyond one of them on release to be swiped out.
     */
    private float rightThreshold;
    private float leftThreshold;

    private ImageView anchorImage;
    private TextView nicknameView;
    private ImageView levelIcon;
    private ImageView followIcon;
    private ImageView unfollowIcon;

    private FateInfo fateInfo;
    private int screenWidth;

    private CardRemovedListener loadMoreListener;
    private CardClickListener clickListener;

    public TinderCardView(Context context) {
        this(context, null);
    }

    public TinderCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TinderCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the card layout into this view and makes the background card a square of the popup
     * width minus 10 dp, read once here. In the layout editor nothing is inflated and the views
     * and thresholds stay unset.
     */
    public void init(Context context) {
        if (!isInEditMode()) {
            this.inflate(context, R.layout.popw_fate_item_layout, this);
            screenWidth = DensityUtil.screenWidth(context);
            leftThreshold = screenWidth * 0.16666667F;
            rightThreshold = screenWidth * 0.8333333F;
            anchorImage = findViewById(R.id.iv_fate_anchor);
            CardView bgCardView = findViewById(R.id.cv_tinder_card_bg);
            bgCardView.getLayoutParams().width = CategoryRoomFragment.popupWidth - DensityUtil.dpToPx(context, 10.0F);
            bgCardView.getLayoutParams().height = CategoryRoomFragment.popupWidth - DensityUtil.dpToPx(context, 10.0F);
            nicknameView = findViewById(R.id.tv_nickname);
            levelIcon = findViewById(R.id.iv_level);
            anchorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            followIcon = findViewById(R.id.iv_follow_big);
            unfollowIcon = findViewById(R.id.iv_unfollow_big);
            cardInset = DensityUtil.dpToPx(context, 16.0F);
            setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The card registers itself as its own touch listener, so view is this card.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //按下
                startX = getX();
                startY = getY();
                touchDownX = event.getX();
                touchDownY = event.getY();
                view.clearAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                // 计算手指移动了多少
                deltaX = touchX - touchDownX;
                deltaY = touchY - touchDownY;
                float absoluteX = view.getX() + deltaX;//手指的绝对位移X
                view.setX(view.getX() + deltaX);
                view.setY(view.getY() + deltaY);
                // Tilt grows linearly with the card's new x, e.g. x = 270 on a 1080 px screen
                // gives 40 × 270 / 1080 = 10 degrees.
                float rotation = 40f * absoluteX / screenWidth;// 根据X计算旋转角度；
                int halfHeight = view.getHeight() / 2;
                // The boundary sits 2 × cardInset above the card's middle, so a grab near the
                // centre already counts as the lower part and tilts the other way.
                if (touchDownY < halfHeight - cardInset * 2) { //按下位置在卡片上部或下部决定旋转方向
                    view.setRotation(rotation);
                } else {
                    view.setRotation(-rotation);
                }
                // Positive values fade in the follow icon and negative ones the unfollow icon. For
                // example, with a 48 px inset on a 1080 px screen, x = 372 gives (372 − 48) / 324
                // = 1, fully visible.
                float alpha = (absoluteX - cardInset) / (screenWidth * 0.3F);

                if (alpha > 0) {
                    followIcon.setAlpha(alpha);
                    unfollowIcon.setAlpha(0);
                } else {
                    unfollowIcon.setAlpha(-alpha);
                    followIcon.setAlpha(0);
                }

                break;
            case MotionEvent.ACTION_UP:
                //松开
                if (isInLeftZone(view)) {
                    animateOut(view, -screenWidth * 2, false);
                } else if (isInRightZone(view)) {
                    animateOut(view, screenWidth * 2, false);
                    //关注
                    int uid = fateInfo.uid;
                    Context context = getContext();
                    if (context instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) context;
                        HashMap<Object, Object> values = new HashMap<>();
                        values.put("fuid", uid);
                        values.put("type", 1);
                        activity.addTask(new ServiceTask(10052, values), activity);
                    }
                } else {
                    resetPosition(view);
                }
                // Travel under 10 pixels on both axes since the press counts as a tap, whichever
                // branch ran above.
                float nowX = getX();
                float nowY = getY();
                float x = Math.abs(nowX - startX);
                float y = Math.abs(nowY - startY);
                if (x < (float) 10 && y < (float) 10) {
                    if (null != clickListener) clickListener.onCardTapped(fateInfo);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetPosition(view);
                break;
            default:
                // Other actions go to the default handler without resetting the card.
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Compares the card centre, not its left edge, e.g. a 600 px wide card at x = −130 has its
     * centre at 170, under a 180 px threshold.
     */
    private boolean isInLeftZone(View v) {
        return v.getX() + v.getWidth() / 2 < leftThreshold;
    }

    private boolean isInRightZone(View v) {
        return v.getX() + v.getWidth() / 2 > rightThreshold;
    }

    /**
     * Reports onSwipeOut at once, then slides the card to targetX (two screen widths off either
     * side) and y = 0 with accelerating speed. isFollowed is true only for removeLeft and
     * removeRight; it fades in the matching icon during the flight, since no drag has shown it.
     */
    private void animateOut(final View v, final int targetX, final boolean isFollowed) {
        if (null != clickListener) clickListener.onSwipeOut();
        v.animate()
                .x(targetX)
                .y(0)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(DURATIONTIME)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        //由按钮触发移除时，播放图标渐变动画
                        if (isFollowed) {
                            animateIconAlpha(targetX);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The parent check makes removal and the listener call happen only while
                        // the card is still attached; loadMoreListener has to be set by this
                        // point.
                        ViewGroup parent = (ViewGroup) v.getParent();
                        if (null != parent) {
                            parent.removeView(v);
                            loadMoreListener.removeView();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    /**
     * Fades the follow icon in for a rightward target and the unfollow icon for a leftward one,
     * from 0 to 1 over 150 ms.
     */
    private void animateIconAlpha(int targetX) {
        ObjectAnimator alphaAnimator;
        if (targetX > 0) {//判断是左还是右边栏的图标要渐变显示
            alphaAnimator = ObjectAnimator.ofFloat(followIcon, "alpha", 0F, 1F);
        } else {
            alphaAnimator = ObjectAnimator.ofFloat(unfollowIcon, "alpha", 0F, 1F);
        }
        alphaAnimator.setDuration(DURATIONTIME / 2);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (Float) valueAnimator.getAnimatedValue();
            }
        });
        alphaAnimator.start();
    }

    /**
     * Springs the card back upright to its press position with overshoot, while both icons are
     * hidden at once rather than animated.
     */
    private void resetPosition(View v) {
        v.animate()
                .x(startX)
                .y(startY)
                .rotation(0)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(DURATIONTIME);
        followIcon.setAlpha(0F);
        unfollowIcon.setAlpha(0F);
    }

    /**
     * A null argument leaves the card unbound. The picture shows a placeholder while loading and
     * on error. An empty picture or nickname leaves that view as inflated, while the level icon is
     * requested in every case.
     */
    public void bind(final FateInfo fateInfo) {
        if (fateInfo == null) {
            return;
        }
        this.fateInfo = fateInfo;
        if (!TextUtils.isEmpty(fateInfo.picture)) {
            ImageLoader imgLoader = ImageLoader.getInstance(ShowSelfApp.getInstance());
            imgLoader.displayImage(fateInfo.picture, anchorImage, R.drawable.default_placeholder_image, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    anchorImage.setImageBitmap(imageContainer.getBitmap());
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    anchorImage.setImageResource(R.drawable.default_placeholder_image);
                }
            });
        }
        if (!TextUtils.isEmpty(fateInfo.nickname)) {
            nicknameView.setText(fateInfo.nickname);
        }
        ImageLoader.getInstance(getContext()).displayImage(fateInfo.levelurl, levelIcon);
    }

    public void setClickListener(CardClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Needs a prior bind.
     */
    public int getRoomId() {
        return fateInfo.roomid;
    }

    /**
     * Called once a card has left its parent at the end of its fly-out.
     */
    public interface CardRemovedListener {
        void removeView();
    }

    /**
     * onSwipeOut fires when a fly-out starts; onCardTapped fires on a release with little travel.
     */
    public interface CardClickListener {
        void onCardTapped(FateInfo fateInfo);
        void onSwipeOut();
    }

    public void setOnLoadMoreListener(CardRemovedListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Dismisses to the left without a drag, fading in the unfollow icon.
     */
    public void removeLeft() {
        animateOut(this, -screenWidth * 2, true);
    }

    /**
     * Behaves like a right-swipe release: flies out with the follow icon fading in and queues the
     * same follow task.
     */
    public void removeRight() {
        animateOut(this, screenWidth * 2, true);
        //关注
        int uid = fateInfo.uid;
        Context context = getContext();
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            HashMap<Object, Object> values = new HashMap<>();
            values.put("fuid", uid);
            values.put("type", 1);
            activity.addTask(new ServiceTask(10052, values), activity);
        }
    }
}
