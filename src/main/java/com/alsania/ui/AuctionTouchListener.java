/*
 * Forwards touch-down events whose y lies strictly between top and bottom to the activity's
 * priceWheel, so taps in that band reach the wheel and are consumed.
 */
package com.alsania.ui;

import android.view.MotionEvent;
import android.view.View;

class AuctionTouchListener implements View.OnTouchListener {
    final AuctionActivity activity;
    final int top;
    final int bottom;

    AuctionTouchListener(AuctionActivity activity, int top, int bottom){
        this.activity = activity;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean b = false;
        // Only ACTION_DOWN is handled; with top 100 and bottom 300, a down at y 150 is forwarded
        // and returns true, while y 300 or any move or up event returns false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if ((int) event.getY() > top && (int) event.getY() < bottom){
                    b = true;
                    activity.priceWheel.dispatchTouchEvent(event);
                }
                break;
        }
        return b;
    }
}
