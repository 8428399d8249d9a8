/*
 * A horizontal marquee for one line of text that scrolls by itself and ignores touch. setText
 * builds a row holding a leading blank the width of this view, followed by repeated copies of the
 * text, each followed by a 100 dp spacer, and records the row's total width. startScroll then
 * moves the scroll 2 dp every 30 ms through run and goes back to 0 once it reaches that width.
 * stopScroll clears the content and stops the loop, so setText must be called again before
 * scrolling.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtil;

public class GlobalMsgScrollView extends HorizontalScrollView implements Runnable {

    private boolean stopped;
    private int scrollOffset;
    /**
     * The scroll position at which run goes back to 0: the view width plus one text-and-spacer
     * width for each copy added.
     */
    private int contentWidth;

    public GlobalMsgScrollView(Context context) {
        super(context);
    }

    public GlobalMsgScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GlobalMsgScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the user can't drag or fling the marquee.
        return false;
    }

    @Override
    public boolean arrowScroll(int direction) {
        return super.arrowScroll(direction);
    }

    @Override
    public void run() {
        if (stopped) {
            return;
        }
        scrollOffset += DensityUtil.dpToPx(getContext(), 2.0F);
        scrollTo(scrollOffset, 0);
        // Checked after scrolling, so the last frame can pass contentWidth before the next step
        // starts again from 0.
        if (scrollOffset >= contentWidth) {
            scrollOffset = 0;
        }
        postDelayed(this, 30);
    }

    public void startScroll() {
        scrollOffset = 0;
        // Removes any queued step before posting a new one, so two scroll loops never run at once.
        removeCallbacks(this);
        stopped = false;
        post(this);
    }

    public void stopScroll() {
        removeAllViews();
        removeCallbacks(this);
        stopped = true;
    }

    public void setText(CharSequence text) {
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View emptyView = new View(getContext());
        // A blank the width of this view, so the text starts just past the right edge. getWidth()
        // is 0 before layout.
        emptyView.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), 0));
        linearLayout.addView(emptyView);
        contentWidth = getWidth();
        Paint emojiPaint = new Paint();
        emojiPaint.setTextSize(DensityUtil.dpToPx(getContext(), 16.0F));
        int oneWidth = (int) emojiPaint.measureText(text.toString());

        // copies needed to cover the distance scrolled in 30 s (one step every 30 ms)
        int num = (int) Math.ceil((double) DensityUtil.dpToPx(getContext(), 2.0F) * 30000 / 30 / (DensityUtil.dpToPx(getContext(), 100.0F) + oneWidth)) + 1;
        for (int i = 0; i < num; i++) {
            TextView textView = createTextView(text);
            linearLayout.addView(textView);
            View latex = createSpacer();
            linearLayout.addView(latex);
        }
        addView(linearLayout);
        contentWidth += (oneWidth + DensityUtil.dpToPx(getContext(), 100.0F)) * num;
    }

    private TextView createTextView(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(), 16.0F));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        return textView;
    }

    private View createSpacer() {
        View latex = new View(getContext());
        latex.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dpToPx(getContext(), 100.0F), 0));
        return latex;
    }

}
