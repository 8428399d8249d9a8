/*
 * Draws a small arrow with a rounded tip that points left or right. The constructor reads the
 * radius, angle, width and side from styled attributes, derives the height and the tangent points
 * where the straight edges meet the tip's circle, and chooses the fill color by side. onMeasure
 * reports exactly width × height, and onDraw builds the matching side's path on each draw.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

public class BubbleArrowView extends View {

    private static int SIDE_LEFT = 0;
    private static int SIDE_RIGHT = 1;
    private float width; // 指示器宽度
    private float height;//根据角度和宽度算出的高度
    private float radius;//指示器圆角半径
    private static int fillColor = Color.parseColor("#ffffff");//朝左时的填充色，白色
    private static int highlightColor = Color.parseColor("#b9daf5");//朝右时的填充色
    private float angle;//指示器上下角度；
    private static int defaultAngle = 60; //默认角度
    private Point topPoint = new Point(); //上侧点
    private Point bottomPoint = new Point(); // 下侧点；
    private int side;//指示器的朝向，默认朝右
    private Paint paint;// 画笔

    public BubbleArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.BubbleArrowView);
        radius = arr.getDimension(0, DensityUtil.dpToPx(2f));
        angle = arr.getInteger(1, defaultAngle);
        // Keeps the angle below 90; e.g. 100 becomes 10.
        angle = angle % 90;
        width = arr.getDimension(3, DensityUtil.dpToPx(5f));
        side = arr.getInt(2, SIDE_RIGHT);
        double b = angle * Math.PI / 180;
        // Height chosen so the sloped edges meet the tip circle tangentially; e.g. width 10,
        // radius 4, angle 60: 2*(10+8-4)/tan60 ≈ 28/1.732 ≈ 16.2.
        height = (float) (2 * (width + radius / Math.cos(b) - radius) / Math.tan(b));
        // x of the tangent point on the circle centered at (width - radius, height/2): with the
        // numbers above, 10-4+4*0.5 = 8; for a left-facing arrow it is mirrored to 10-8 = 2.
        topPoint.x = (int) (width - radius + radius * Math.cos(b));
        if (side == SIDE_LEFT) {
            topPoint.x = (int) (width - topPoint.x);
        }
        // With the numbers above, 8.1 - 4*0.866 ≈ 4.6, truncated to 4; the bottom point mirrors it
        // about the middle.
        topPoint.y = (int) (height / 2 - radius * Math.sin(b));
        bottomPoint.x = topPoint.x;
        bottomPoint.y = (int) (height / 2 + radius * Math.sin(b));
        paint = new Paint();
        paint.setAntiAlias(true);
        // Right-facing arrows use the highlight color, left-facing ones white.
        paint.setColor(side == SIDE_RIGHT ? highlightColor : fillColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        if (side == SIDE_LEFT) {
            leftPath(path);
        } else {
            rightPath(path);
        }
        canvas.drawPath(path, paint);
    }

    public void leftPath(Path path) {
        path.moveTo(width, height);
        path.lineTo(bottomPoint.x, bottomPoint.y);
        RectF rectF = new RectF(0, height / 2 - radius, 2 * radius, height / 2 + radius);
        // The arc starts at 180-angle degrees and sweeps 2*angle, tracing the rounded tip on the
        // circle at the left edge.
        path.arcTo(rectF, 180 - angle, 2 * angle);
        path.lineTo(width, 0);
        path.close();
    }

    public void rightPath(Path path) {
        path.moveTo(0, 0);
        path.lineTo(topPoint.x, topPoint.y);
        RectF rectF = new RectF(width - 2 * radius, height / 2 - radius, width, height / 2 + radius);
        // The sweep from 360-angle through 0° covers the rightmost part of the circle at the right
        // edge, forming the tip.
        path.arcTo(rectF, 360 - angle, 2 * angle);
        path.lineTo(0, height);
        path.close();
    }
}
