package com.alsania.view;

import android.os.Handler;
import android.os.Message;

class ArcAnimationHandler extends Handler {

    final ArcView arcView;

    ArcAnimationHandler(ArcView archview) {
        arcView = archview;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 100:
            if (arcView.running) {
                // Each what = 100 tick adds stepAngle and schedules the next tick 500 ms later
                // while the sum stays below 270. With a step of 90 the angle goes -90 → 0 → 90 →
                // 180, and the next tick resets to -90.
                if (arcView.startAngle + arcView.stepAngle < 270F) {
                    arcView.startAngle = arcView.startAngle + arcView.stepAngle;
                    arcView.invalidate();
                    arcView.handler.sendEmptyMessageDelayed(100, 500L);
                } else {
                    arcView.startAngle = -90F;
                    arcView.invalidate();
                    // Clearing running makes any tick still queued do nothing, and onDone is
                    // called once per run.
                    arcView.running = false;
                    if (arcView.listener != null)
                        arcView.listener.onDone();
                }
            }
            break;
        }
    }
}
