/*
 * Draws outlined text by keeping a second TextView built from the same attributes. That view's
 * paint gets a stroke style and the stroke color, and it is painted under this view's own text.
 * Measure, layout and layout params are forwarded so both views keep the same text and bounds.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alsania.ui.R;

public class StrokeTextView extends AppCompatTextView {
    private TextView strokeView;

    private int strokeColor;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built with the same attrs, so attributes such as text size match this view; only its
        // paint style and color differ.
        strokeView = new TextView(context, attrs, defStyleAttr);
        applyStrokeAttributes(attrs);
    }

    /**
     * 获取描边的颜色，描边的颜色看成了是文字的颜色
     * @param attrs
     */
    private void applyStrokeAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Attribute indexes 0 and 1 of the StrokeTextView styleable are read as stroke color and
        // stroke width, the width defaulting to 2 pixels when unset.
        strokeColor = typedArray.getColor(0, -1);
        float strokeWidth = typedArray.getDimension(1, 2f);
        typedArray.recycle();
        TextPaint strokePaint = strokeView.getPaint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(strokeColor);
        // Gravity is copied once here, so a later setGravity on this view does not reach the
        // outline.
        strokeView.setGravity(getGravity());
    }

    /**
     * 通过Color对于的int值，去动态改变颜色
     * @param color
     */
    public void updateStrokeColor(int color) {
        // Skips the redraw when the color is unchanged; postInvalidate lets this be called from a
        // non-UI thread.
        if (color != strokeColor) {
            strokeColor = color;
            strokeView.setTextColor(color);
            postInvalidate();
        }
    }

    /**
     * 通过颜色的字符串，动态的改变描边的颜色
     * @param colorHex
     */
    public void updateStrokeColor(String colorHex) {
        // A string that Color.parseColor rejects is printed and ignored, leaving the current
        // stroke color.
        try {
            int color = Color.parseColor(colorHex);
            updateStrokeColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描边视图同步使用相同的布局参数
     * @param params
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence strokeText = strokeView.getText();
        // The outline's text is synced from this view on each measure pass, so calling setText on
        // this view alone is enough.
        if (strokeText == null || !strokeText.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first so the filled text painted by super covers its inner part,
        // leaving only the outer edge of the stroke visible.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
