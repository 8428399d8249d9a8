package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Image view whose layout width shows progress as a share of fullWidth. Progress changes resize
 * the view through its MarginLayoutParams, so it must sit in a parent whose params extend
 * MarginLayoutParams.
 */
public class DraggableProgressView extends ShapeableImageView {

    private int fullWidth;
    private OnProgressChangedListener progressListener;

    public interface OnProgressChangedListener {
        void onProgressChanged(float progress);
    }

    public DraggableProgressView(Context context) {
        super(context);
    }

    public DraggableProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // fullWidth is taken only on the first measure pass, from a spec the parent has already
        // reduced by the horizontal margins. Later width changes therefore never shrink it. For
        // example, 300 px of parent space with 10 px margins on each side gives a spec of 280.
        if (fullWidth == 0) {
            fullWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
    }

    public void updateProgress(float progress) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Expects a fraction from 0 to 1 and does not clamp it. With fullWidth 280, a value of 0.5
        // gives a width of 140 px.
        lp.width = (int) (progress * fullWidth);
        requestLayout();
    }

    public void updateProgressWithListener(int progress) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Here the argument is a pixel delta added to the current width, clamped to 0..fullWidth.
        // The listener gets the resulting fraction.
        layoutParams.width = Math.max(0, Math.min(layoutParams.width + progress, fullWidth));
        requestLayout();
        if (progressListener != null) {
            progressListener.onProgressChanged(layoutParams.width * 1f / fullWidth);
        }

    }
}
