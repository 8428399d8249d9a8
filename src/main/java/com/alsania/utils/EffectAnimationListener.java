/*
 * Completion hook for one NoticeView animation. It frees a concurrency slot in the owning
 * GlobalMsgEffectView and starts the next queued line.
 */
package com.alsania.utils;

import com.alsania.show.view.NoticeCallback;
import com.alsania.show.view.NoticeView;

class EffectAnimationListener implements NoticeCallback {
    final GlobalMsgEffectView owner;

    EffectAnimationListener(GlobalMsgEffectView owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished(NoticeView view) {
        owner.activeCount--;
        owner.showNext();
    }

}
