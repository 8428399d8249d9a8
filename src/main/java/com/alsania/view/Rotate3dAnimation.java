package com.alsania.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about the Y axis around a pivot point while moving it along Z. camera is created
 * in initialize, and applyTransformation relies on that having happened first.
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;
    private RewardDialog owner;

    /**
     * Creates a new 3D rotation on the Y axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, defined by a pair
     * of X and Y coordinates, called pivotX and pivotY. While the animation
     * runs, a translation on the Z axis (depth) is performed, which can be
     * reversed in time.
     *
     * @param owner        the dialog this animation belongs to
     * @param fromDegrees  the start angle of the 3D rotation
     * @param toDegrees    the end angle of the 3D rotation
     * @param pivotX       the X center of the 3D rotation
     * @param pivotY       the Y center of the 3D rotation
     * @param depth        the length of the translation on the Z axis
     * @param reverse      true if the translation should grow over time, false if it should shrink
     */
    public Rotate3dAnimation(RewardDialog owner, float fromDegrees, float toDegrees,
                             float pivotX, float pivotY, float depth, boolean reverse) {
        this.owner = owner;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // The angle moves linearly with time. For example, going from 0 to 90 gives 45 at time
        // 0.5.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore keep each frame's translate and rotate from adding onto the previous
        // frame.
        camera.save();
        if (reverse) {
            // With reverse, depth grows from 0 to its full value. Without it, depth shrinks from
            // full to 0. With depth 310 the value at time 0.5 is 155 either way.
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moves the pivot to the origin for the rotation and back afterwards, so the card turns
        // about its centre and not its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
