/*
 * Draws the items of an ArrayWheelAdapter as rows centred on currentItem, with two lines framing
 * the middle row, and measures itself as visibleItems rows, each twice the text height. Touch
 * moves become whole-row steps through setCurrentItem, which clamps the index and is the only
 * place that notifies the changing listeners. Leftover pixels of a drag wait in dragOffset for the
 * next move.
 */
package com.alsania.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: visibleItems rows, the current item in the middle. A drag moves the
 * current item by one per row height passed (up to a later item, down to an earlier one); the
 * index always stays within the adapter's items, and each change is told to the changing listeners.
 */
public class WheelView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private ArrayWheelAdapter<?> viewAdapter;
    /**
     * onDraw draws visibleItems / 2 rows on each side of the centre, so an odd count fills the
     * height evenly.
     */
    private int visibleItems = 5;
    private int currentItem;
    private float lastY;
    /**
     * Pixels dragged but not yet turned into a whole row; a positive value means the finger moved
     * up.
     */
    private float dragOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#FF9900"));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        viewAdapter = adapter;
        // Jumps back to the first item without notifying the listeners.
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index, clamped to the items; listeners hear of it only when the item changes. */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // With no adapter or no items the call does nothing.
        if (count == 0) {
            return;
        }
        // With 10 items, index 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int getItemHeight() {
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        // With an ascent of -15 and a descent of 4, a row is 38 px.
        return (metrics.descent - metrics.ascent) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is a fixed sample string measured in the text paint, plus padding; resolveSize
        // lets the parent's spec limit both sizes.
        int width = (int) textPaint.measureText("+ 0000000  000") + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                // Stops a scrolling parent from taking over the vertical drag while the wheel is
                // held.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                // The cast drops the remainder toward zero for either sign: with 38 px rows, 90 px
                // up gives 2 rows forward and keeps 14 px; 50 px down gives -1 and keeps -12.
                int rows = (int) (dragOffset / getItemHeight());
                if (rows != 0) {
                    dragOffset -= rows * getItemHeight();
                    // At either end the index stays clamped, but the pixels are still used up.
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                // Lets the parent intercept again and drops any partial row.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) {
            return;
        }
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        float centerX = getWidth() / 2f;
        // Shifts the baseline so each row's text is centred vertically on that row's centre line.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        int half = visibleItems / 2;
        for (int row = -half; row <= half; row++) {
            int index = currentItem + row;
            // Rows past either end of the items are left blank.
            if (index < 0 || index >= viewAdapter.getItemsCount()) {
                continue;
            }
            textPaint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(viewAdapter.getItemText(index).toString(), centerX, centerY + row * itemHeight + baseline, textPaint);
        }
        // The two lines sit half a row above and below the centre, framing the current item.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }
}
