/*
 * A Dialog that, while cancel-on-touch-outside is on, lets a listener intercept touches outside
 * its window and keep it open. It tracks the flag itself by overriding setCanceledOnTouchOutside,
 * because onTouchEvent needs to read it.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchDialog extends Dialog {

    private boolean cancelOnTouchOutside = true;

    private OutsideClickListener outsideClickListener;

    public OutsideTouchDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Kept in step with the base Dialog so onTouchEvent can test it.
        this.cancelOnTouchOutside = cancel;
    }

    public void setOutsideClickListener(OutsideClickListener listener) {
        this.outsideClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cancelOnTouchOutside && isShowing()) {
            if (((event.getAction() == MotionEvent.ACTION_DOWN) && isTouchOutside(getContext(), event))
                    || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                // When a listener is set, returning true keeps the dialog open, and false falls
                // through to the default handling.
                if (outsideClickListener != null && outsideClickListener.consumeOutsideClick()) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * True when the touch lies past the decor view by more than the window touch slop on any side.
     * For example, decor width 600 and slop 8 make x 609 outside but x 605 inside.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slopX = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decor = getWindow().getDecorView();
        return (x < -slopX) || (y < -slopX) || (x > (decor.getWidth() + slopX))
                || (y > (decor.getHeight() + slopX));
    }

    public interface OutsideClickListener {
        boolean consumeOutsideClick();
    }
}
