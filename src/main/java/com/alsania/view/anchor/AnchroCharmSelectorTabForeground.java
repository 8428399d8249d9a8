/*
 * Draws two strings at caller-given horizontal offsets on one shared baseline that centres the
 * text vertically, using a white, anti-aliased, 14sp fill-and-stroke paint. postDrawText stores
 * the strings and offsets and asks for a redraw, and onDraw reads those fields on the next pass.
 */
package com.alsania.view.anchor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alsania.utils.DensityUtil;
import com.taltatec.R;

public class AnchroCharmSelectorTabForeground extends View {

    private int textX;
    private int nextX;
    /**
     * The text fields start empty so a draw before the first postDrawText call has strings to
     * draw.
     */
    private String text = "";
    private String nextText = "";
    private Paint paint = new Paint();

    public AnchroCharmSelectorTabForeground(Context context) {
        this(context,null);
    }

    public AnchroCharmSelectorTabForeground(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AnchroCharmSelectorTabForeground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(DensityUtil.spToPx(14.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the text's top-to-bottom box in the view: with height 60, top -15 and bottom 4,
        // the baseline is 30 + 9.5 - 4 = 35.5, cut to 35. getHeight() / 2 is integer division.
        int baseline = ( int ) ((getHeight() / 2) + ((fontMetrics.bottom - fontMetrics.top) / 2) - fontMetrics.bottom);
        canvas.drawText(text, textX, baseline, paint);
        canvas.drawText(nextText,nextX,baseline,paint);
    }

    public void postDrawText(String text, String nextText, int textX, int nextX){
        this.text = text;
        this.textX = textX;
        this.nextText = nextText;
        this.nextX = nextX;
        // postInvalidate schedules the redraw, and it may be called from a thread other than the
        // UI thread.
        postInvalidate();
    }
}
