/*
 * A horizontal strip of panels that scrolls only under program control, sliding a left menu in and
 * out. initViews adds the panels hidden and waits for the first global layout. The listener then
 * asks LayoutCallback for each panel's size, re-adds the panels at those sizes and scrolls past
 * the first one before making the strip visible. clickLeftButton later toggles between scroll
 * position 0 and a computed gap, tracking the state in leftMenuOut.
 */
package com.alsania.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.alsania.utils.LogUtil;

public class SSHorizontalScrollView extends HorizontalScrollView {
    private final String logTag = "SSHorizontalScrollView";

    private View leftMenu;
    private SSHorizontalScrollView scrollContainer;

    private final int initialOffset = 0;
    private boolean leftMenuOut = false;

    private int scrollToGap = 0;

    public SSHorizontalScrollView(Context context) {
        super(context);
        initScrollView(context);
    }

    public SSHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollView(context);
    }

    public SSHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollView(context);
    }

    void initScrollView(Context context) {
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        scrollContainer = this;
        // The strip stays hidden until the first layout pass has sized the panels and scrolled to
        // the start position.
        setVisibility(View.INVISIBLE);
    }

    public void removeOldView(View oldView) {
        // The first child must be a ViewGroup that holds the panels.
        ViewGroup myParent = (ViewGroup) getChildAt(0);
        myParent.removeView(oldView);
    }

    public void initViews(View[] groupView, LayoutCallback measureCallback, View leftMenu, View leftMenu2) {
        this.leftMenu = leftMenu;
        ViewGroup myParent = (ViewGroup) getChildAt(0);
        for (int i = 0; i < groupView.length; i++) {
            groupView[i].setVisibility(View.INVISIBLE);
            myParent.addView(groupView[i]);
        }

        ChildLayoutListener listener = new ChildLayoutListener(myParent, groupView, measureCallback);
        getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }


    public void clickLeftButton(int left) {
        leftMenu.setVisibility(View.VISIBLE);
        // initialOffset is 0, so for example a 300px menu and a left of 60 give a gap of 240.
        scrollToGap = leftMenu.getMeasuredWidth() - (left + initialOffset);
        // When closed, the strip goes to 0 and reveals the first panel; when open, it goes back to
        // the gap. The flag flips after each call.
        if (!leftMenuOut) {
            scrollContainer.smoothScrollTo(0, 0);
        } else {
            scrollContainer.smoothScrollTo(scrollToGap, 0);
        }
        leftMenuOut = !leftMenuOut;
    }

    public int getScrollToGap() {
        if (leftMenuOut) {
            return scrollToGap;
        }
        return 0;
    }

    public boolean getLeftMenuIsOut() {
        return leftMenuOut;
    }

    public interface LayoutCallback {
        public void onPrepare();

        public void measureItem(int itemIdx, int scrollViewWidth, int scrollViewHeight, int[] wh);
    }

    class ChildLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View[] items;
        ViewGroup container;
        LayoutCallback callback;
        int scrollPos = 0;

        public ChildLayoutListener(ViewGroup container, View[] items, LayoutCallback callback) {
            this.container = container;
            this.items = items;
            this.callback = callback;
        }

        @Override
        public void onGlobalLayout() {
            // The listener is removed first so it runs for only one layout pass.
            scrollContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            callback.onPrepare();
            // Removes the first items.length children, which are the panels only if the container
            // was empty before initViews.
            container.removeViewsInLayout(0, items.length);
            int scrollViewWidth = scrollContainer.getMeasuredWidth();
            int scrollViewHeight = scrollContainer.getMeasuredHeight();
            int[] measureResult = new int[2];
            scrollPos = 0;
            for (int i = 0; i < items.length; i++) {
                // measureItem fills measureResult with width then height, and the panel is
                // re-added at exactly that size.
                callback.measureItem(i, scrollViewWidth, scrollViewHeight, measureResult);
                items[i].setVisibility(VISIBLE);
                container.addView(items[i], measureResult[0], measureResult[1]);
                if (i == 0) {
                    // Only the first panel's width counts, so the start position scrolls exactly
                    // past it.
                    scrollPos += measureResult[0];
                }
                LogUtil.debug(logTag, items[i] + ": w=" + measureResult[0] + ", h=" + measureResult[1]);
                LogUtil.debug(logTag, "scrollToViewIdx:" + 0 + ",scrollToViewPos:" + scrollPos);
            }
            // Posted so the scroll runs after the layout that the re-added panels trigger.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // If the menu was toggled before this ran, the strip slides to the start
                    // position and the flag is reset. Otherwise it jumps there, and the strip and
                    // menu are shown.
                    if (leftMenuOut) {
                        scrollContainer.smoothScrollTo(scrollPos, 0);
                        leftMenuOut = !leftMenuOut;
                    } else {
                        scrollContainer.scrollBy(scrollPos, 0);
                        scrollContainer.setVisibility(View.VISIBLE);
                        leftMenu.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touch is neither intercepted nor handled, so users cannot drag the strip and events go
        // to the panels.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
