/*
 * Hides a header above the content and lets a downward drag on a list or scroll view pull that
 * header into view to start a refresh. The header is added in the constructor and the footer after
 * XML inflation, so the XML content sits between them. The content child is found once, and
 * canPull uses it to check whether the content is at its top edge. onInterceptTouchEvent claims
 * drags that pass canPull. onTouchEvent then moves the header by a damped share of each move and,
 * on release, either starts a refresh or hides the header again. REFRESHING blocks further pulls
 * until the matching complete method runs.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsania.ui.R;
import com.alsania.utils.LogUtil;

import java.text.SimpleDateFormat;

public class PullToRefreshView extends LinearLayout {

	private final static String TAG = "PullToRefreshView";
	private View headerView;
	private View footerView;
	private AdapterView<?> adapterView;
	private LayoutInflater inflater;
	private TextView headerText;
	private TextView footerText;
	private ImageView headerImage;
	private ImageView foxImage;
	private ImageView footerImage;
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	private TextView lastUpdatedText;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");
	/**
	 * Both start at 0, which matches none of the three state constants, until a pull or refresh
	 * sets them. REFRESHING in either one makes canPull refuse every pull.
	 */
	private int headerState;
	private int footerState;
	/**
	 * Raw screen coordinates of the down event. onTouchEvent also advances lastTouchY on each
	 * handled move, so it works with per-event deltas.
	 */
	private int lastTouchX;
	private int lastTouchY;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_UP_STATE = 0;
	/**
	 * Only canPull writes this field. It starts at 0, the PULL_UP_STATE value, so onTouchEvent
	 * takes the footer branch until a pull-down has been detected.
	 */
	private int pullState;
	private boolean isSwipeSlide = false;// when set, mostly horizontal moves are not intercepted

	private OnHeaderRefreshListener headerRefreshListener;

	private OnFooterRefreshListener footerRefreshListener;

	private RotateAnimation pullDownAnimation;
	private RotateAnimation pullUpAnimation;
	private AnimationDrawable loadingAnimation;
	private int headerHeight;
	private int footerHeight;
	/**
	 * Share of each finger move that is applied to the header: at 0.3, a 100px drag moves it 30px.
	 */
	private float movePercent = 0.3f;
	/**
	 * Fraction lost when moveHeader truncates to int, added back on the next move.
	 * setHeaderTopMargin zeroes it whenever the margin is set directly.
	 */
	private float headerMoveRemainder;
	private ScrollView scrollView;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs from both constructors, before any XML children are added, so the header becomes child
	 * 0. loadingAnimation must exist before initHeader, which gives it to the fox image. Six 300ms
	 * frames make a 1.8s cycle, which the header state methods start and stop.
	 */
	private void init() {
		pullDownAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		pullDownAnimation.setInterpolator(new LinearInterpolator());
		pullDownAnimation.setDuration(250);
		pullDownAnimation.setFillAfter(true);
		pullUpAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		pullUpAnimation.setInterpolator(new LinearInterpolator());
		pullUpAnimation.setDuration(250);
		pullUpAnimation.setFillAfter(true);

		loadingAnimation = new AnimationDrawable();
		loadingAnimation.addFrame(this.getResources().getDrawable(R.drawable.showself_loading_1), 300);
		loadingAnimation.addFrame(this.getResources().getDrawable(R.drawable.showself_loading_2), 300);
		loadingAnimation.addFrame(this.getResources().getDrawable(R.drawable.showself_loading_3), 300);
		loadingAnimation.addFrame(this.getResources().getDrawable(R.drawable.showself_loading_4), 300);
		loadingAnimation.addFrame(this.getResources().getDrawable(R.drawable.showself_loading_5), 300);
		loadingAnimation.addFrame(this.getResources().getDrawable(R.drawable.showself_loading_6), 300);

		inflater = LayoutInflater.from(getContext());
		initHeader();
	}

	@Override
	protected void onAttachedToWindow() {
		if (isInEditMode()) {
			return;
		}
		super.onAttachedToWindow();
	}

	private void initHeader() {

		headerView = inflater.inflate(R.layout.refresh_header, this, false);
		headerImage = headerView.findViewById(R.id.pull_to_refresh_image);
		headerImage.setVisibility(GONE);
		foxImage = headerView.findViewById(R.id.pull_to_refresh_fox);
		foxImage.setImageDrawable(loadingAnimation);

		headerText = headerView.findViewById(R.id.pull_to_refresh_text);
		lastUpdatedText = headerView.findViewById(R.id.pull_to_refresh_updated_at);
		headerProgress = headerView.findViewById(R.id.pull_to_refresh_progress);

		// Measured before being added so its natural height is known. A top margin of minus that
		// height parks it just above the visible area, and pulling moves that margin toward 0.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, params);
	}

	public void setHeaderTextColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		headerText.setTextColor(Color.parseColor(color));
		lastUpdatedText.setTextColor(Color.parseColor(color));
	}

	public void setHeaderBackgroundColor(int color) {
		headerView.setBackgroundColor(color);
	}

	/**
	 * Called from onFinishInflate, after the XML children, so the footer is the last child. It
	 * starts GONE at its measured height.
	 */
	private void initFooter() {

		footerView = inflater.inflate(R.layout.refresh_footer, this, false);

		footerImage = footerView.findViewById(R.id.pull_to_load_image);

		footerText = footerView.findViewById(R.id.pull_to_load_text);
		footerProgress = footerView.findViewById(R.id.pull_to_load_progress);

		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		footerView.setVisibility(GONE);
		addView(footerView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer must be added before findScrollableChild, which counts it and skips the last
		// child.
		initFooter();
		findScrollableChild();
	}

	/**
	 * Expects header, content and footer, so fewer than three children throws. Every child but the
	 * last is checked, and a later AdapterView or ScrollView overwrites an earlier one. Finding
	 * neither kind throws.
	 */
	private void findScrollableChild() {
		final int childCount = getChildCount();
		if (childCount < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		for (int i = 0; i < childCount - 1; i++) {
			final View view = getChildAt(i);
			if (view instanceof AdapterView) {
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
	 * Measures a view that has not been laid out yet. Height is EXACTLY the layout-param height
	 * when that is positive, otherwise UNSPECIFIED so the view reports its content height. Width
	 * is derived from a zero parent spec, and views without params get fill-width, wrap-height
	 * defaults.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Raw screen coordinates, so a scrolling child does not shift the reference point between
		// events.
		final int y = (int) ev.getRawY();
		final int x = (int) ev.getRawX();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the down position is stored here. Moves do not update it, so the gaps below
			// grow from the touch start until the gesture is intercepted.
			lastTouchY = y;
			lastTouchX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			int yGap = y - lastTouchY;
			int xGap = x - lastTouchX;
			// In swipe mode, a move more than 20px sideways and over twice its vertical distance
			// is left to the child. For example, xGap 30 with yGap 10 gives 30 > 20 and 30 > 20,
			// so there is no intercept.
			if (isSwipeSlide) {
				int xSpan = Math.abs(xGap);
				int ySpan = Math.abs(yGap);
				int span = 20;
				if (Math.abs(xGap) > span && xSpan > ySpan * 2) {
					return false;
				}
			}
			// A 13px dead zone filters small jitters. From y=500 to y=520 the gap is 20, so
			// canPull is asked with 7, a positive (downward) direction.
			if (yGap > 13 && canPull(yGap - 13)) {// PULL_DOWN_STATE
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int y = (int) event.getRawY();

		switch (event.getAction()) {

		case MotionEvent.ACTION_MOVE:
			// lastTouchY is set to y after each move, so yGap is the change since the previous
			// event, and moveHeader adds up these steps.
			final int yGap = y - lastTouchY;
			if (pullState == PULL_DOWN_STATE) {
				LogUtil.info(TAG, " pull down!parent view move!314");
				updateHeaderState(yGap);
			} else if (pullState == PULL_UP_STATE) {
				LogUtil.info(TAG, "pull up!parent view move!319");
			}
			lastTouchY = y;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			int footerbottomMargin = getFooterTopMargin();
			// A release at or past margin 0 (header fully shown) starts a refresh. Any shorter
			// pull snaps the header back to -headerHeight without refreshing.
			if (pullState == PULL_DOWN_STATE) {
				LogUtil.info(TAG, " **************PULL_DOWN_STATE****328");
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullState == PULL_UP_STATE) {
				// The threshold is half the sum of both heights. With header 60 and footer 40, an
				// absolute footer margin of 50 or more refreshes, and anything less resets the
				// margin to 0.
				if (Math.abs(footerbottomMargin) >= (headerHeight + footerHeight) / 2){
					footerRefreshing();
				}else{
					setFooterBottomMargin(0);
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * dir is positive for a downward drag. For an AdapterView, a pull down needs position 0
	 * visible and its first child either at top 0 or within 8px of the top padding (top 12 with
	 * padding 10 qualifies). An empty adapter view has no child and refuses. pullState is set as a
	 * side effect whenever this returns true.
	 */
	private boolean canPull(int dir) {
		if (headerState == REFRESHING || footerState == REFRESHING) {
			return false;
		}

		if (adapterView != null) {
			if (dir > 0) {
				final View child = adapterView.getChildAt(0);
				if (child == null) {
					return false;
				}
				if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
					pullState = PULL_DOWN_STATE;
					return true;
				}
				int top = child.getTop();
				int padding = adapterView.getPaddingTop();
				if ((adapterView.getFirstVisiblePosition() == 0) && (Math.abs(top - padding) <= 8)) {
					pullState = PULL_DOWN_STATE;
					return true;
				}					
			} else if (dir < 0) {

				return false;
			}
		}
		// For a ScrollView, a pull down needs scrollY 0. A pull up needs the first child's
		// measured height to fit within this layout's height plus the scroll offset.
		if (scrollView != null) {
			final View child = scrollView.getChildAt(0);
			if (dir > 0 && scrollView.getScrollY() == 0) {
				pullState = PULL_DOWN_STATE;
				return true;
			} else if (dir < 0 && child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
				pullState = PULL_UP_STATE;
				return true;
			}

		}
		return false;
	}

	/**
	 * Text and animation change only when a threshold is crossed. A margin of 0 or more enters
	 * RELEASE_TO_REFRESH once, and the state check stops it restarting on every move. A margin
	 * strictly between -headerHeight and 0 returns to PULL_TO_REFRESH, and at -headerHeight or
	 * below nothing changes.
	 */
	private void updateHeaderState(int deltaY) {
		int topMargin = moveHeader(deltaY);

		if (topMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			loadingAnimation.start();
			headerState = RELEASE_TO_REFRESH;

		} else if (topMargin < 0 && topMargin > -headerHeight) {
			loadingAnimation.stop();
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = PULL_TO_REFRESH;
		}
	}

	public void setMovePercent(float movePercent){
		this.movePercent = movePercent;
	}

	private int moveHeader(int deltaY) {
		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		// Truncated toward zero, with the dropped fraction carried to the next move: margin -60
		// with a 10px move gives -57. There is no upper bound, so the header can be dragged below
		// the top.
		float changingHeaderViewTopMargin = layoutParams.topMargin + deltaY * movePercent + headerMoveRemainder;
		LogUtil.info(TAG," newTopMargin  changingHeaderViewTopMargin" + changingHeaderViewTopMargin + "  deltaY " + deltaY);
		layoutParams.topMargin = (int) changingHeaderViewTopMargin;
		headerMoveRemainder = changingHeaderViewTopMargin - layoutParams.topMargin;
		// Reassigning the params makes the layout pick up the new margin. The returned value is
		// the int margin actually applied.
		headerView.setLayoutParams(layoutParams);
		invalidate();
		return layoutParams.topMargin;
	}

	public void headerRefreshing() {
		// REFRESHING is set before anything else, so canPull refuses new pulls from here on. The
		// header stays pinned at margin 0 until onHeaderRefreshComplete, and the listener is
		// called last, on the calling thread.
		headerState = REFRESHING;
		setHeaderTopMargin(0);
		if (!loadingAnimation.isRunning()) {
			loadingAnimation.start();
		}
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		// Pins the footer at minus half the summed heights, the same threshold used on release,
		// and swaps the arrow for the progress bar. onFooterRefreshComplete restores the margin,
		// arrow, text and state.
		footerState = REFRESHING;
		setFooterBottomMargin(-((headerHeight+footerHeight)/2));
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
	 * Writes the top margin of the footer's params, the same field getFooterTopMargin reads back.
	 */
	private void setFooterBottomMargin(int bottomMargin) {
		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerView.getLayoutParams();
		layoutParams.topMargin = bottomMargin;
		footerView.setLayoutParams(layoutParams);
		invalidate();
	}

	/** Shows the header refreshing and notifies the listener, as a pull does. */
	public void startRefresh() {
		headerRefreshing();
	}

	public void refresh() {
		headerRefreshing();
	}

	public void resetHeader() {
		onHeaderRefreshComplete();
	}

	/** Screens that implement FooterRefreshListener get the header refresh through it. */
	public void setHeaderListener(final FooterRefreshListener listener) {
		// A null listener clears the header listener instead of wrapping null.
		setOnHeaderRefreshListener(listener == null ? null : new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				listener.onFooterRefresh(view);
			}
		});
	}

	public void setCallback(FooterRefreshListener listener) {
		setHeaderListener(listener);
	}

	/**
	 * Hides the header again and leaves REFRESHING, so canPull accepts pulls again. The footer
	 * state is left as it is.
	 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-headerHeight);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		loadingAnimation.stop();
		headerState = PULL_TO_REFRESH;
	}

	public void onHeaderRefreshComplete(long lastUpdated) {
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		setFooterBottomMargin(0);
		footerImage.setVisibility(View.VISIBLE);
		footerImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		// Null hides the line entirely instead of showing empty text.
		if (lastUpdated != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(lastUpdated);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	private int getHeaderTopMargin() {
		return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		layoutParams.topMargin = topMargin;
		// Placing the header directly resets the carried fraction, so the next drag starts from a
		// whole margin.
		headerMoveRemainder = 0f;
		headerView.setLayoutParams(layoutParams);
		invalidate();
	}

	private int getFooterTopMargin() {
		return ((LinearLayout.LayoutParams) footerView.getLayoutParams()).topMargin;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Read on each move event in onInterceptTouchEvent, so a change applies to the next move.
	 */
	public void setIsSwipeSlide(boolean isSwipeSlide) {
		this.isSwipeSlide = isSwipeSlide;
	}

	/** Ends the header refresh; lastUpdated is the time of the refresh. */
	public void finishRefreshDelayed(long lastUpdated) {
		onHeaderRefreshComplete(lastUpdated);
	}
}
