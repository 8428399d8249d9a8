/*
 * Pull-to-refresh container with a Lottie header: a vertical LinearLayout that adds an inflated
 * header above its XML children and a footer after them. It hides the header with a negative top
 * margin and drags it down when an AdapterView or ScrollView inside is at its top.
 * onInterceptTouchEvent uses canPull to take over a downward drag. onTouchEvent moves the header
 * and, once setRefreshAnim has loaded an animation, scrubs Lottie frames by how much of the header
 * shows. On release, setHeaderTopMargin animates the header either to 0, where headerRefreshing
 * calls the listener, or back out; the complete methods reset the states that block new pulls.
 */
package com.alsania.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;

public class PullToRefreshLottieView extends LinearLayout {

    // 拉动方向
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;
    // 头部/底部状态
    private static final int PULL_TO_REFRESH_STATE = 2;
    private static final int LOOSE_UP_STATE = 3;
    private static final int REFRESHING_STATE = 4;
    /**
     * Starts at 0, which is not REFRESHING_STATE, so the first pull is allowed; REFRESHING_STATE
     * here or in footerState makes canPull refuse new pulls.
     */
    private int headerState;
    private int footerState;
    /**
     * Raw Y of ACTION_DOWN at first, then the Y of each move handled by onTouchEvent.
     */
    private int lastTouchY;
    /**
     * Written only by canPull; read by onTouchEvent on every move and on release.
     */
    private int pullDirection; //下拉，上拉状态
    private OnFooterRefreshListener footerRefreshListener;
    private OnHeaderRefreshListener headerRefreshListener;
    private View headerView;
    private View footerView;
    private ImageView footerImage;
    private TextView footerText;
    private ProgressBar footerProgress;
    private int headerHeight;
    private int footerHeight;
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private int lastTouchX;
    private LayoutInflater layoutInflater;
    private boolean swipeSlideEnabled = false;//抽屉拉动
    private float movePercent = 0.3f;
    /**
     * Fraction of a pixel carried between moveHeader calls, cleared by setHeaderTopMargin.
     */
    private float headerMoveRemainder;
    private LottieAnimationView lottieView;
    /**
     * Last frame sent to Lottie; it starts at 0, so a request for frame 0 before any other frame
     * is skipped.
     */
    private int currentFrame = 0;
    /**
     * False until setRefreshAnim loads an animation; it gates frame scrubbing, looping playback
     * and the cancel at the end of a hide.
     */
    private boolean animationEnabled = false;


    public PullToRefreshLottieView(Context context) {
        super(context);
        // Runs before the XML children are added, so the header becomes child 0.
        init();
    }

    public PullToRefreshLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        layoutInflater = LayoutInflater.from(getContext());
        initHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        // In the layout editor the super call is skipped.
        if (isInEditMode()) {
            return;
        }
        super.onAttachedToWindow();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        headerView = layoutInflater.inflate(R.layout.refresh_header_lottie, this, false);

        lottieView = headerView.findViewById(R.id.lv_anim);
        lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        measureView(headerView);

        // Height of the whole header, used as the hidden offset: a 100 px header starts at top
        // margin -100.
        headerHeight = headerView.getMeasuredHeight();
        // LinearLayout params; getHeaderTopMargin, moveHeader and setHeaderTopMargin cast back to
        // this type.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -(headerHeight);
        headerView.setLayoutParams(params);
        addView(headerView);
    }

    private void initFooter() {
        footerView = layoutInflater.inflate(R.layout.refresh_footer, this, false);
        footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        footerView.setVisibility(View.GONE);
        // The footer is the last child and starts hidden; findContentView skips the last index for
        // this reason.
        addView(footerView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer must exist before the scan, so the child count and the skipped last index
        // include it.
        initFooter();
        findContentView();
    }

    /**
     * 遍历需要刷新的列
     *
     */
    private void findContentView() {
        int count = getChildCount();
        // Header and footer already make two children, so fewer than 3 means no content view was
        // supplied.
        if (count < 3) {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        // Every child except the footer is checked; the last AdapterView or ScrollView found is
        // kept.
        for (int i = 0; i < count - 1; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * 测量尺寸
     */
    private void measureView(View childView) {
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int height = params.height;
        int childHeightSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        // A positive fixed height is measured exactly; otherwise the height is unbounded, so the
        // view reports its natural size.
        if (height > 0) {
            height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        childView.measure(childHeightSpec, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int y = (int) event.getRawY();
        final int x = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int dY = y - lastTouchY; //下拉：dY为正数，反之为负数
                int dX = x - lastTouchX;
                if (swipeSlideEnabled) {
                    int absX = Math.abs(dX);
                    int absY = Math.abs(dY);
                    // With swipe sliding on, a drag whose horizontal travel exceeds 20 px and
                    // twice the vertical travel is left to the children.
                    if (Math.abs(dX) > 20 && absX > absY * 2) { //xy比例大约为2
                        return false;
                    }
                }
                // Requires more than 13 px of downward travel, and canPull sees only the part
                // beyond that, so it is only asked about downward drags here.
                if (dY > 13 && canPull(dY - 13)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move after interception still measures from the down Y, so the travel
                // before interception is applied at once.
                int dY = y - lastTouchY;
                if (pullDirection == PULL_DOWN_STATE) {
                    updateHeaderState(dY);
                } else if (pullDirection == PULL_UP_STATE) {
                    LogUtil.info("PullToRefreshView", "pull up!parent view move!319");
                }
                if (animationEnabled) {
                    int headerMarginTop = getHeaderTopMargin();
                    if (headerMarginTop < 0) {
                        // Maps how much of the header shows to frames 0 to 35: with headerHeight
                        // 100, margin -50 gives 36 * 0.5 = 18, and margin -1 gives 35.64, cast to
                        // 35. At margin 0 or beyond, no frame is set and the last one stays.
                        updateRefreshAnim((int) (36 * (1-(float) Math.abs(headerMarginTop) / headerHeight)));
                    }
                }
                lastTouchY = y;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int headerMarginTop = getHeaderTopMargin();
                int footerMarginBottom = getFooterTopMargin();
                if (pullDirection == PULL_DOWN_STATE) {
                    LogUtil.info("PullToRefreshView", " **************PULL_DOWN_STATE****328");
                    // Only a release at top margin 0 or more refreshes; otherwise the header
                    // animates back to -headerHeight.
                    if (headerMarginTop >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullDirection == PULL_UP_STATE) {
                    // Half the sum of both heights: 100 and 40 give 70, so a footer margin of -70
                    // or beyond starts loading.
                    if (Math.abs(footerMarginBottom) >= (headerHeight + footerHeight) / 2) {
                        startFooterRefreshing();
                    } else {
                        setFooterBottomMargin(0);
                    }
                }
                return super.onTouchEvent(event);
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void updateRefreshAnim(int frame) {
        // Skips calls for the frame already shown, and does nothing when there is no Lottie view.
        if (currentFrame == frame || lottieView == null) {
            return;
        }
        currentFrame = frame;
        lottieView.setFrame(frame);
    }

    /**
     * 判断能否下拉
     *
     * @param deltaY 移动Y位置
     */
    private boolean canPull(int deltaY) {
        // Set by headerRefreshing or startFooterRefreshing and cleared only by the complete
        // methods.
        if (headerState == REFRESHING_STATE || footerState == REFRESHING_STATE) {
            return false;
        }
        if (adapterView != null) { // 如果容器是 AdapterView
            if (deltaY > 0) {
                View childView = adapterView.getChildAt(0);
                if (childView == null) {
                    // An empty AdapterView has no child and is treated as at its top, so the pull
                    // starts.
                    pullDirection = PULL_DOWN_STATE;
                    return true;
                }
                //如果是第一个是当前view
                if (adapterView.getFirstVisiblePosition() == 0 && childView.getTop() == 0) {
                    pullDirection = PULL_DOWN_STATE;
                    return true;
                } else {

                    int top = childView.getTop();
                    int padding = adapterView.getPaddingTop();
                    // Up to 8 px between the first item's top and the top padding still counts as
                    // at the top: padding 10 and top 14 differ by 4.
                    if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
                        pullDirection = PULL_DOWN_STATE;
                        return true;
                    }
                }
            } else if (deltaY < 0) {
                return false;
            }
        }
        if (scrollView != null) { // 如果容器是 ScrollView
            // Down needs scroll 0; up needs the content's measured height to fit within this
            // layout's height plus the scroll offset.
            View childView = scrollView.getChildAt(0);
            if (deltaY > 0 && scrollView.getScrollY() == 0) {
                pullDirection = PULL_DOWN_STATE;
                return true;
            } else if (deltaY < 0 && childView.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
                pullDirection = PULL_UP_STATE;
                return true;
            }
        }
        return false;
    }

    private void updateHeaderState(int deltaY) {
        int topMargin = moveHeader(deltaY);
        // Only the state changes here; the header's look comes from the Lottie frame set in
        // onTouchEvent.
        if (topMargin >= 0 && headerState != LOOSE_UP_STATE) {
            headerState = LOOSE_UP_STATE;
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            headerState = PULL_TO_REFRESH_STATE;
        }
    }

    public void setMovePercent(float movePercent) {
        this.movePercent = movePercent;
    }

    /**
     * 移动头部
     */
    private int moveHeader(int offset) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // The sum is truncated toward zero, e.g. -60 + 5 * 0.3 = -58.5 becomes -58, and the dropped
        // fraction is carried to the next move. There is no upper bound past 0.
        float topMargin = params.topMargin + offset * movePercent + headerMoveRemainder;
        params.topMargin = (int) topMargin;
        headerMoveRemainder = topMargin - params.topMargin;
        headerView.setLayoutParams(params);
        invalidate();
        // The whole-pixel margin returned is compared with 0 and -headerHeight by
        // updateHeaderState.
        return params.topMargin;
    }

    public void headerRefreshing() {
        // The header starts animating to 0, but setHeaderTopMargin returns before the animation
        // ends, so the listener below runs while the header is still moving.
        headerState = REFRESHING_STATE;
        setHeaderTopMargin(0);
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
        // Looping playback only runs after setRefreshAnim; it is cancelled when a later animation
        // to -headerHeight ends.
        if (animationEnabled) {
            lottieView.playAnimation();
            lottieView.loop(true);

        }
    }

    private void startFooterRefreshing() {
        footerState = REFRESHING_STATE;
        // Header 100 and footer 40 give 70, matching the release threshold in onTouchEvent.
        int offSet = (headerHeight + footerHeight) / 2;
        setFooterBottomMargin(-offSet);
        footerImage.setVisibility(View.GONE);
        footerImage.clearAnimation();
        footerImage.setImageDrawable(null);
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (footerRefreshListener != null) {
            footerRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * 底部View的上边距
     */
    private void setFooterBottomMargin(int bottomMargin) {
        LayoutParams params = (LayoutParams) footerView.getLayoutParams();
        // Stored as the footer's top margin and read back by getFooterTopMargin; negative values
        // move the footer up over the content.
        params.topMargin = bottomMargin;
        footerView.setLayoutParams(params);
        invalidate();
    }

    public void onHeaderRefreshComplete() {
        // The state is reset at once while the header is still animating out, so a new pull can
        // begin during that animation.
        setHeaderTopMargin(-headerHeight);
        headerState = PULL_TO_REFRESH_STATE;
    }

    public void onHeaderRefreshComplete(long delayMillis) {
        onHeaderRefreshComplete();
    }

    public void onFooterRefreshComplete() {
        setFooterBottomMargin(0);
        footerImage.setVisibility(View.VISIBLE);
        footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
        footerText.setText(R.string.pull_to_refresh_footer_pull_label);
        footerProgress.setVisibility(View.GONE);
        footerState = PULL_TO_REFRESH_STATE;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) headerView.getLayoutParams()).topMargin;
    }

    /**
     * 头部View距离顶部Margin
     */
    private void setHeaderTopMargin(int topMargin) {
        // The animator writes into this same params object frame by frame, so the target margin is
        // only reached when it ends; getHeaderTopMargin returns in-between values until then.
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        headerMoveRemainder = 0f;
        int targetHeight = topMargin;
        int duration = 200; // 默认时长
        // 300 ms for a full hide or a drop larger than the header, 200 ms otherwise: with
        // headerHeight 100, 150 to 0 takes 300 ms and 40 to 0 takes 200 ms.
        if (targetHeight == -headerHeight || params.topMargin - targetHeight > headerHeight) {
            duration = 300;
        }
        ValueAnimator animator = ValueAnimator.ofInt(params.topMargin, topMargin);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> applyAnimatedMargin(params, animation));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Lottie is stopped only after the header has finished sliding out, and only when
                // the target was the hidden position.
                if (targetHeight == -headerHeight && animationEnabled) {
                    lottieView.cancelAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void applyAnimatedMargin(LayoutParams params, ValueAnimator animation) {
        // setLayoutParams requests a new layout on each animation frame, which is what moves the
        // header.
        int animatedTopMargin = (int) animation.getAnimatedValue();
        params.topMargin = animatedTopMargin;
        headerView.setLayoutParams(params);
    }

    private int getFooterTopMargin() {
        return ((LayoutParams) footerView.getLayoutParams()).topMargin;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        this.headerRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        this.footerRefreshListener = footerRefreshListener;
    }

    /**
     * 设置刷新动画
     *
     * @param url 刷新动画文件
     */
    public void setRefreshAnim(String url) {
        // The string goes to Lottie's setAnimation(String), which loads it as an asset name.
        // Progress 0 shows the first frame, and the flag turns on frame scrubbing and refresh
        // playback.
        lottieView.setVisibility(VISIBLE);
        lottieView.setAnimation(url);
        lottieView.setProgress(0);
        animationEnabled = true;
    }

    public void setIsSwipeSlide(boolean is) {
        swipeSlideEnabled = is;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshLottieView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshLottieView view);
    }
}
