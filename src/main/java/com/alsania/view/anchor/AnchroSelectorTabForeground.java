/*
 * Draws two strings at caller-given horizontal offsets on a shared, vertically centred baseline,
 * using an anti-aliased, stroke-only paint in the anchro_tab_text_selected colour at 14sp.
 * postDrawText sets the text and positions and requests a redraw, and onDraw paints from those
 * fields.
 */
package com.alsania.view.anchor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

public class AnchroSelectorTabForeground extends View {

    private int textX;
    private int nextX;
    /**
     * Empty defaults give onDraw strings to draw before postDrawText is first called.
     */
    private String text = "";
    private String nextText = "";
    private Paint paint = new Paint();

    public AnchroSelectorTabForeground(Context context) {
        this(context,null);
    }

    public AnchroSelectorTabForeground(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AnchroSelectorTabForeground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.anchro_tab_text_selected));
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(DensityUtil.spToPx(14.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Puts the middle of the font's top-to-bottom box at mid-height: height 48, top -14,
        // bottom 4 gives 24 + 9 - 4 = 29. The halving of the height is integer division.
        int baseline = ( int ) ((getHeight() / 2) + ((fontMetrics.bottom - fontMetrics.top) / 2) - fontMetrics.bottom);
        canvas.drawText(text, textX, baseline, paint);
        canvas.drawText(nextText,nextX,baseline,paint);
    }

    public void postDrawText(String text, String nextText, int textX, int nextX){
        this.text = text;
        this.textX = textX;
        this.nextText = nextText;
        this.nextX = nextX;
        // postInvalidate only schedules the redraw, so this can be called off the UI thread.
        postInvalidate();
    }
}
