/*
 * Each onLayout pass works out dx, the gap between the laid-out and the requested scroll position.
 * It drops children pushed fully off either side into a reuse queue, then adds adapter views on
 * the right and left until the view is covered. Finally it places every child in a row starting at
 * displayOffset. Touches go both to the children and to a GestureDetector whose listener is given
 * this view. onDown stops a running fling, and onFling starts a Scroller; while the scroller runs,
 * each layout pass posts another pass. The data observer and the gesture listener share this
 * view's state, and reset, onLayout and onFling all synchronize on the view.
 */
package com.alsania.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its adapter's items out left to right and scrolls sideways. Only the items in
 * view are children: leftViewIndex is the adapter position just before the first child and
 * rightViewIndex the one just after the last, so child n shows position leftViewIndex + 1 + n.
 * nextX is the scroll position asked for (drags and flings move it, within 0..maxX), currentX the
 * one laid out; items that leave the view are handed back to the adapter for reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    int leftViewIndex = -1;
    int rightViewIndex = 0;
    int currentX;
    int nextX;
    /**
     * Unknown until the last adapter item has been measured; the maximum value lets scrolling go
     * on until then.
     */
    int maxX = Integer.MAX_VALUE;
    /**
     * The left coordinate at which positionItems starts the row, before this pass's dx is added.
     */
    int displayOffset;
    boolean dataChanged;
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    OnItemSelectedListener itemSelectedListener;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Views dropped off screen; poll gives null when it is empty, so the adapter then builds a new
     * view.
     */
    private final Queue<View> removedViews = new LinkedList<View>();
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalListViewGestureListener(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            // Detaching from the old adapter stops its changes from marking this view as changed.
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /** Back to the first item, with no children. */
    synchronized void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // The rebuild restarts from position 0, so the old scroll position is put back into
            // nextX. Items are then re-added from the start and shifted left by that amount.
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            // While a fling runs, its current position takes the place of the requested one.
            nextX = scroller.getCurrX();
        }
        // Both clamps also stop the fling, so it does not keep pushing past an end.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // Negative when moving towards later items. Example: currentX 100 and nextX 160 give dx
        // -60, so every child moves 60 px left.
        int dx = currentX - nextX;
        // Removing first puts the freed views in the queue, so fillList can reuse them in the same
        // pass.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            // Each pass advances the fling by one step, so another pass is posted until the
            // scroller finishes.
            post(new RequestLayoutRunnable(this));
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Views without params get wrap-content width and the full height of the list.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), 0, params.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST), 0, params.height));
    }

    private void fillList(int dx) {
        View last = getChildAt(getChildCount() - 1);
        // With no children, both fills start from edge 0.
        fillListRight(last != null ? last.getRight() : 0, dx);
        View first = getChildAt(0);
        fillListLeft(first != null ? first.getLeft() : 0, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // rightEdge + dx is where that edge will sit after this pass's shift.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // The content width minus the view width. Example: currentX 0, the last item's
                // right edge 1500 and width 1080 give maxX 420; content narrower than the view
                // gives 0.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // The row's start moves left by each prepended width, so positionItems begins at the
            // new first child.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // The child is dropped only when it will be fully left of the view after the shift.
        while (child != null && child.getRight() + dx <= 0) {
            // Its width moves to displayOffset, so the remaining children keep their places.
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The children see the event first; the detector always sees it as well, and either one
        // handling it counts as handled.
        boolean handled = super.dispatchTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    boolean onDown(MotionEvent event) {
        // Any new touch stops a running fling.
        scroller.forceFinished(true);
        return true;
    }

    boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        synchronized (this) {
            // The velocity is negated because a leftward swipe (negative velocityX) moves to later
            // items, which means a larger X; the fling is bounded to 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }
}
