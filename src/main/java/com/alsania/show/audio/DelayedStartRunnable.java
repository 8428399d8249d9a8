/*
 * Starts the owner fragment's headerFlipOut2 animation when the delayed post runs.
 */
package com.alsania.show.audio;

class DelayedStartRunnable implements Runnable {
    final DelayedStartAnimatorListener owner;
    DelayedStartRunnable(DelayedStartAnimatorListener delayedStartAnimatorListener){
        owner=delayedStartAnimatorListener;
    }
    @Override
    public void run() {
        owner.owner.headerFlipOut2.start();
    }
}
