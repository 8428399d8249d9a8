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
            if (arcView.animating) {
                // Each what = 100 tick adds angleStep and schedules the next tick 500 ms later
                // while the sum stays below 270. With a step of 90 the angle goes -90 → 0 → 90 →
                // 180, and the next tick resets to -90.
                if (arcView.mCurAngle + arcView.angleStep < 270F) {
                    arcView.mCurAngle = arcView.mCurAngle + arcView.angleStep;
                    arcView.invalidate();
                    arcView.handler.sendEmptyMessageDelayed(100, 500L);
                } else {
                    arcView.mCurAngle = -90F;
                    arcView.invalidate();
                    // Clearing animating makes any tick still queued do nothing, and onFinish is
                    // called once per run.
                    arcView.animating = false;
                    if (arcView.finishListener != null)
                        arcView.finishListener.onFinish();
                }
            }
            break;
        }
    }
}
