/*
 * Pull-to-refresh container: a vertical LinearLayout that puts an inflated header above its XML
 * children and a footer after them, and drags the header down from a negative top margin when an
 * AdapterView or ScrollView inside is at its top. onInterceptTouchEvent asks canPull whether to
 * take a gesture. onTouchEvent then moves the header through updateHeaderState and moveHeader. On
 * release it either calls headerRefreshing, which notifies the listener, or snaps the header back.
 * The state fields block new pulls until the app calls onHeaderRefreshComplete or
 * onFooterRefreshComplete.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsania.ui.R;
import com.alsania.utils.LogUtil;

import java.text.SimpleDateFormat;

public class PullToRefreshAnchorView extends LinearLayout {

    /*逻辑相关*/
    // 拉动方向
    private static final int PULL_UP_STATE = 0;
    private static final int PULL_DOWN_STATE = 1;
    // 头部/底部状态
    private static final int PULL_TO_REFRESH_STATE = 2;
    private static final int LOOSE_UP_STATE = 3;
    private static final int REFRESHING_STATE = 4;
    /**
     * headerState and footerState only ever take the values 2 to 4 once set. Both start at 0,
     * which is not REFRESHING_STATE, so the first pull is allowed; REFRESHING_STATE in either one
     * makes canPull refuse every new pull.
     */
    private int headerState;
    private int footerState;
    /**
     * Holds the raw screen Y of ACTION_DOWN when interception starts, then the Y of the last move
     * handled by onTouchEvent, so every move after the first gives a per-event delta.
     */
    private int lastTouchY;
    /**
     * Written only by canPull, as PULL_DOWN_STATE or PULL_UP_STATE; onTouchEvent reads it on every
     * move and on release.
     */
    private int pullDirection; //下拉，上拉状态

    /*刷新方法*/
    private OnFooterRefreshListener footerRefreshListener;
    private OnHeaderRefreshListener headerRefreshListener;

    /*动画相关*/
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    /**
     * Drives the fox image: started when the header reaches the release point or refreshes,
     * stopped when it falls back or the refresh completes.
     */
    private AnimationDrawable loadingAnimation;

    /*顶部*/
    private View headerView;
    private View headerContentView;
    private ImageView headerImage;
    private ImageView headerFoxImage;//动画图片
    private TextView headerText;
    private TextView lastUpdatedText;
    private ProgressBar headerProgress;
    /**
     * Measured height of the header content, used both as the hidden offset (-headerHeight) and as
     * the travel needed before a release refreshes.
     */
    private int headerHeight;

    /*底部*/
    private View footerView;
    private ImageView footerImage;
    private TextView footerText;
    private ProgressBar footerProgress;
    /**
     * Combined with headerHeight to give the footer release threshold and the footer refreshing
     * offset.
     */
    private int footerHeight;

    /*其它*/
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private int touchDownX; //当前手指点击位置
    private LayoutInflater layoutInflater;
    private boolean swipeSlideEnabled = false;//抽屉拉动
    private float movePercent = 0.3f;
    /**
     * Fraction of a pixel left over by moveHeader, carried into the next move and cleared by
     * setHeaderTopMargin.
     */
    private float headerMoveRemainder;

    public PullToRefreshAnchorView(Context context) {
        super(context);
        // Runs before the inflater adds any XML children, so the header becomes child 0.
        init();
    }

    public PullToRefreshAnchorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setHeaderBgColor(int headerBgColor) {
        // Both lookups search this layout's own hierarchy, which contains the header added in
        // init, so the ids resolve to views inside the header; each cast requires a RelativeLayout
        // with that id.
        RelativeLayout headerBg = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_bg);
        headerBg.setBackgroundColor(headerBgColor);

        RelativeLayout header = (RelativeLayout) findViewById(R.id.pull_to_refresh_header);
        header.setBackgroundColor(headerBgColor);
    }

    public void setRefreshTextColor(int color) {
        TextView headerText = (TextView) findViewById(R.id.pull_to_refresh_text);
        headerText.setTextColor(color);
    }

    private void init() {
        // Two 250 ms half turns about the view's centre, one to -180 degrees and one back to 0;
        // setFillAfter keeps the end angle once each finishes.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);
        // Six frames of 300 ms each, one cycle every 1.8 s; it must be built before initHeader
        // sets it as the fox image's drawable.
        loadingAnimation = new AnimationDrawable();
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.showself_loading_1), 300);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.showself_loading_2), 300);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.showself_loading_3), 300);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.showself_loading_4), 300);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.showself_loading_5), 300);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.showself_loading_6), 300);
        // initHeader inflates with this inflater, so it has to be assigned first.
        layoutInflater = LayoutInflater.from(getContext());
        initHeader();
    }

    @Override
    protected void onAttachedToWindow() {
        // In the layout editor the super call is skipped and the method returns at once.
        if (isInEditMode()) {
            return;
        }
        super.onAttachedToWindow();
    }

    /**
     * 初始化头部View
     */
    private void initHeader() {
        // This layout is passed as parent only so the inflater builds layout params; the view is
        // attached by the addView call at the end.
        headerView = layoutInflater.inflate(R.layout.refresh_header_anchor, this, false);
        headerContentView = headerView.findViewById(R.id.pull_to_refresh_header);
        headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        headerImage.setVisibility(View.GONE);
        headerFoxImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_fox);
        headerFoxImage.setImageDrawable(loadingAnimation);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.pull_to_refresh_updated_at);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        // The whole header and its content are both measured, but only the content's height is
        // kept, because only the content is shifted by its top margin.
        measureView(headerView);
        measureView(headerContentView);
        headerHeight = headerContentView.getMeasuredHeight();
        // The content gets a fixed height and a top margin of minus that height, so it sits just
        // above the visible area: a 60 px header starts at topMargin -60. moveHeader,
        // getHeaderTopMargin and setHeaderTopMargin all cast back to RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -(headerHeight);
        headerContentView.setLayoutParams(params);
        addView(headerView);
    }

    public void setHeaderTextColor(String headerTextColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
        // example a hex value without the leading '#'.
        headerText.setTextColor(Color.parseColor(headerTextColor));
        lastUpdatedText.setTextColor(Color.parseColor(headerTextColor));
    }

    public void setHeaderTextColor(int headerTextColor) {
        headerText.setTextColor(headerTextColor);
        lastUpdatedText.setTextColor(headerTextColor);
    }

    private void initFooter() {
        footerView = layoutInflater.inflate(R.layout.refresh_footer, this, false);
        footerImage = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
        footerText = (TextView) footerView.findViewById(R.id.pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        // Added after the XML children, so the footer is the last child; it starts hidden.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        footerView.setVisibility(View.GONE);
        addView(footerView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer must be added before the scan, so that the child count and the skipped last
        // index in findContentView include it.
        initFooter();
        findContentView();
    }

    /**
     * 遍历需要刷新的列
     * */
    private void findContentView() {
        // The header and footer already count as two children, so fewer than 3 means the XML
        // supplied no content view.
        int count = getChildCount();
        if (count < 3) {
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }
        // Scans every child except the last one, the footer. If several AdapterViews or
        // ScrollViews exist, the last one found wins; when both fields are set, canPull checks the
        // AdapterView first.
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
     * */
    private void measureView(View childView) {
        // A view with no params yet is measured as match-parent width and wrap-content height.
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int height = params.height;
        // The first spec passed to measure is the width spec, built from an empty parent spec.
        int childHeightSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        // A positive fixed height is measured exactly; match-parent, wrap-content or zero is
        // measured unbounded, so the view reports its natural height.
        if (height > 0) {
            height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        childView.measure(childHeightSpec, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Raw screen coordinates are used, so deltas do not shift when the header margin moves
        // this layout's children.
        final int y = (int) event.getRawY();
        final int x = (int) event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                touchDownX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down position, not from the previous move.
                int dY = y - lastTouchY; //下拉：dY为正数，反之为负数
                int dX = x - touchDownX;
                // With swipe sliding on, a mostly horizontal drag is left to the children: dX 50
                // and dY 20 pass both tests (50 > 20 and 50 > 40).
                if (swipeSlideEnabled) {
                    int absX = Math.abs(dX);
                    int absY = Math.abs(dY);
                    if (Math.abs(dX) > 20 && absX > absY * 2) { //xy比例大约为2
                        return false;
                    }
                }
                // The drag must exceed 13 px before interception, and canPull sees only the travel
                // beyond that: a 20 px drag passes 7. Because dY > 13 is required, canPull is only
                // asked about downward drags here.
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
                // The first move after interception still compares against the down Y, so the
                // travel already made, slop included, is applied at once; later moves use the Y
                // stored below.
                int dY = y - lastTouchY;
                if (pullDirection == PULL_DOWN_STATE) {
                    updateHeaderState(dY);
                } else if (pullDirection == PULL_UP_STATE) {
                    LogUtil.info("PullToRefreshView", "pull up!parent view move!319");
                }
                lastTouchY = y;
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int headerMarginTop = getHeaderTopMargin();
                int footerMarginBottom = getFooterTopMargin();
                if (pullDirection == PULL_DOWN_STATE) {
                    LogUtil.info("PullToRefreshView", " **************PULL_DOWN_STATE****328");
                    // The header refreshes only if released at top margin 0 or more, that is fully
                    // shown; otherwise it returns to -headerHeight with no callback.
                    if (headerMarginTop >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullDirection == PULL_UP_STATE) {
                    // The footer threshold is half the sum of both heights: 60 and 40 give 50, so
                    // a footer margin of -50 or beyond starts loading.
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

    /**
     * 判断能否下拉
     * @param deltaY 移动Y位置
     * */
    private boolean canPull(int deltaY) {
        // headerRefreshing and startFooterRefreshing set REFRESHING_STATE, and only the complete
        // methods clear it.
        if (headerState == REFRESHING_STATE || footerState == REFRESHING_STATE) {
            return false;
        }
        if (adapterView != null) { // 如果容器是 AdapterView
            if (deltaY > 0) {
                View childView = adapterView.getChildAt(0);
                // An empty adapter has no child, so no pull starts.
                if (childView == null) {
                    return false;
                }
                //如果是第一个是当前view
                if (adapterView.getFirstVisiblePosition() == 0 && childView.getTop() == 0) {
                    pullDirection = PULL_DOWN_STATE;
                    return true;
                } else {

                    int top = childView.getTop();
                    int padding = adapterView.getPaddingTop();
                    // Allows up to 8 px between the first item's top and the list's top padding:
                    // padding 10 and top 14 differ by 4, so the pull is allowed.
                    if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {
                        pullDirection = PULL_DOWN_STATE;
                        return true;
                    }
                }
            } else if (deltaY < 0) {
                // An upward drag over an AdapterView returns here without checking a ScrollView.
                return false;
            }
        }

        if (scrollView != null) { // 如果容器是 ScrollView
            // Down is allowed at scroll 0. Up is allowed once the content's measured height fits
            // within this layout's height plus the scroll offset: content 1500, height 1000 and
            // scroll 500 give 1500 <= 1500.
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
        // The release label and the animation are set once, on crossing to 0 or beyond; the
        // LOOSE_UP_STATE check keeps them from restarting on every move.
        if (topMargin >= 0 && headerState != LOOSE_UP_STATE) {
            headerText.setText(R.string.pull_to_refresh_release_label);
            loadingAnimation.start();
            headerState = LOOSE_UP_STATE;
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            loadingAnimation.stop();
            headerText.setText(R.string.pull_to_refresh_pull_label);
            headerState = PULL_TO_REFRESH_STATE;
        }
    }

    public void setMovePercent(float movePercent) {
        this.movePercent = movePercent;
    }

    /**
     * 移动头部
     * */
    private int moveHeader(int offset) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerContentView.getLayoutParams();
        // Only a fraction of the finger travel moves the header, 0.3 by default. The sum is
        // truncated toward zero: -60 + 5 * 0.3 = -58.5 becomes -58, and the dropped fraction is
        // carried to the next move. There is no upper bound, so the header can be pulled past 0.
        float topMargin = params.topMargin + offset * movePercent + headerMoveRemainder;
        params.topMargin = (int) topMargin;
        headerMoveRemainder = topMargin - params.topMargin;
        headerContentView.setLayoutParams(params);
        invalidate();
        // Returns the whole-pixel margin now applied, which updateHeaderState compares with 0 and
        // -headerHeight.
        return params.topMargin;
    }

    public void headerRefreshing() {
        // Public, so callers can also show a refresh without a drag. Setting REFRESHING_STATE
        // first makes canPull refuse pulls until onHeaderRefreshComplete.
        headerState = REFRESHING_STATE;
        setHeaderTopMargin(0);
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
        headerText.setText(R.string.pull_to_refresh_refreshing_label);
        // The listener runs synchronously after the header is fully shown and labelled; without
        // one, the header stays refreshing until completion is called.
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    private void startFooterRefreshing() {
        footerState = REFRESHING_STATE;
        // Header 60 and footer 40 give an offset of 50, the same value onTouchEvent uses as the
        // release threshold.
        int offset = (headerHeight + footerHeight) / 2;
        setFooterBottomMargin(-offset);
        // The arrow is hidden and cleared and the progress bar shown; onFooterRefreshComplete
        // restores the arrow resource.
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
     * */
    private void setFooterBottomMargin(int bottomMargin) {
        LayoutParams params = (LayoutParams) footerView.getLayoutParams();
        // The value is stored as the footer's top margin, where getFooterTopMargin reads it back;
        // a negative value moves the footer up over the content above it.
        params.topMargin = bottomMargin;
        footerView.setLayoutParams(params);
        invalidate();
    }

    public void onHeaderRefreshComplete() {
        // Hides the header and resets the label, animation and state, so canPull accepts the next
        // pull.
        setHeaderTopMargin(-headerHeight);
        headerText.setText(R.string.pull_to_refresh_pull_label);
        loadingAnimation.stop();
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

    public void setLastUpdated(CharSequence lastUpdated) {
        // A null value hides the label instead of showing empty text.
        if (lastUpdated != null) {
            lastUpdatedText.setVisibility(View.VISIBLE);
            lastUpdatedText.setText(lastUpdated);
        } else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    private int getHeaderTopMargin() {
        return ((RelativeLayout.LayoutParams) headerContentView.getLayoutParams()).topMargin;
    }

    /**
     * 头部View距离顶部Margin
     * */
    private void setHeaderTopMargin(int topMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerContentView.getLayoutParams();
        params.topMargin = topMargin;
        // Clears the carried fraction so the next drag starts from exactly this margin.
        headerMoveRemainder = 0f;
        headerContentView.setLayoutParams(params);
        invalidate();
    }

    private int getFooterTopMargin() {
        return ((LayoutParams) footerView.getLayoutParams()).topMargin;
    }

    /**
     * 向下刷新回调
     * */
    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        this.headerRefreshListener = headerRefreshListener;
    }

    /**
     * 向上刷新回调
     * */
    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        this.footerRefreshListener = footerRefreshListener;
    }

    public void setIsSwipeSlide(boolean is) {
        swipeSlideEnabled = is;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshAnchorView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshAnchorView view);
    }
}
