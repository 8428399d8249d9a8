/*
 * Progress bar that draws its progress as a black percentage label centred over the bar.
 * setProgress builds the label text, and onDraw draws the bar first, then measures the label and
 * draws it on top.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {

    private Paint paint;
    private String text;
    private Rect textBounds;

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyProgressBar(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        textBounds = new Rect();
    }

    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Progress is read as tenths of a percent: 455 becomes "45%", with integer division
        // dropping the remainder.
        text = Integer.toString(progress / 10) + "%";
    }

    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.getTextBounds(text, 0, text.length(), textBounds);

        // Subtracting the text bounds' centre centres the glyphs themselves, because drawText
        // takes a baseline y and the bounds are measured relative to that baseline.
        int x = getWidth() / 2 - textBounds.centerX();
        int y = getHeight() / 2 - textBounds.centerY();
        canvas.drawText(text, x, y, paint);
    }
}
