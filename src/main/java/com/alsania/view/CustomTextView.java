/*
 * A single-line, end-ellipsized TextView that shrinks its font until the whole text fits. The size
 * captured at construction is the starting point: each onMeasure resets to it, then lowers the
 * size by one pixel and measures again while the first line still reports ellipsized characters.
 * It stops once nothing is cut off or once the next step would bring the size to zero.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView{
    /**
     * Pixel size from XML or theme at construction; a later setTextSize call is overridden at the
     * next measure.
     */
    private final float originalTextSize;

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // android:singleLine="true" identical call
        setSingleLine();
        // android:ellipsize="end" identical call
        setEllipsize(TextUtils.TruncateAt.END);

        originalTextSize = this.getTextSize();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // android:singleLine="true" identical call
        setSingleLine();
        // android:ellipsize="end" identical call
        setEllipsize(TextUtils.TruncateAt.END);

        originalTextSize = this.getTextSize();
    }

    public CustomTextView(Context context) {
        super(context);

        // android:singleLine="true" identical call
        setSingleLine();
        // android:ellipsize="end" identical call
        setEllipsize(TextUtils.TruncateAt.END);

        originalTextSize = this.getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Resetting first lets the text grow back when it gets shorter or the view gets wider,
        // instead of staying at the last shrunken size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int ellipsisCount = layout.getEllipsisCount(0);

        // shrink the text until it fits on one line without ellipsis
        while(ellipsisCount > 0 && getTextSize() - 1 > 0){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            layout = getLayout();
            ellipsisCount = layout.getEllipsisCount(0);
        }

    }
}
