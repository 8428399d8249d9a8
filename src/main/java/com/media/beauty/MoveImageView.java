/*
 * An ImageView the user drags around while it stays inside a screenWidth × screenHeight area,
 * reporting its position as fractions of that area when the finger lifts. setImagePath stores the
 * image size and its width and height ratios. onTouchEvent moves the view by raw-coordinate deltas
 * and clamps it to the area. TouchListener is told of each press and release.
 */
package com.media.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MoveImageView extends ImageView {
    private int lastRawX = 0, lastRawY = 0;
    private int imageWidth, imageHeight;
    private float widthRatio, heightRatio;
    /**
     * Public defaults. Set them before setImagePath, because the ratios are computed from them at
     * that moment.
     */
    public int screenWidth = 720;
    public int screenHeight = 1280;
    private float leftRatio, topRatio;
    private TouchListener touchListener;

    public void setTouchEvent(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public MoveImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Must be called before dragging, since clamping uses imageWidth and imageHeight, which are
     * otherwise 0. For example, width 180 on 720 gives widthRatio 0.25.
     */
    public void setImagePath(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        widthRatio = (float) imageWidth / (float) this.screenWidth;
        heightRatio = (float) imageHeight / (float) this.screenHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                if (touchListener != null)
                    touchListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so moving the view itself does not distort the
                // next delta.
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                //在当前left,top,right,bottom的基础上加上偏移量
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                // Each clamp pins one edge and rebuilds the opposite edge from the image size, so
                // left -10 with width 180 becomes 0 to 180. If the image is wider than the area,
                // the right-edge check runs last and wins.
                if (left < 0) {
                    left = 0;
                    right = left + imageWidth;
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - imageWidth;
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + imageHeight;
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - imageHeight;
                }
                layout(left, top, right, bottom);
                // For example, left 144 on a 720 area gives leftRatio 0.2.
                leftRatio = (float) left / (float) screenWidth;
                topRatio = (float) top / (float) screenHeight;
                // Updated after every move, so each delta covers only the latest step.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null)
                    touchListener.onTouchUp(leftRatio, topRatio, widthRatio, 0f, 0.8f);
                break;
        }
        // Returning true for every action keeps the move and up events coming to this view.
        return true;
    }

    public interface TouchListener {
        void onTouchUp(float leftRatio, float topRatio, float widthPercent, float heightPercent, float sx);

        void onTouchDown();
    }
}
