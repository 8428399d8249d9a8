/*
 * Button limited to one line with a trailing ellipsis, which shrinks its text in onMeasure until
 * the text fits or the step limit is reached.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class CustomButton extends Button {
    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public CustomButton(Context context) {
        super(context);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //文字被省略时逐步缩小字号并重新测量，最多10次
        Layout layout = getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                if (ellipsisCount > 0) {
                    int count = 0;
                    while (count < 10 && ellipsisCount > 0) {
                        // Each step removes one pixel and remeasures so the layout reflects the
                        // new size. The size persists, so later passes start from it, and this
                        // class never enlarges it again.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        ellipsisCount = getLayout().getEllipsisCount(lines - 1);
                        count++;
                    }
                }
            }
        }
    }
}
