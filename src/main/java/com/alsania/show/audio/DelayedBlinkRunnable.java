/*
 * Starts the owner fragment's footerFlipOut2 animation when the delayed post runs.
 */
package com.alsania.show.audio;

class DelayedBlinkRunnable implements Runnable {
    final DelayedBlinkAnimatorListener owner;
    DelayedBlinkRunnable(DelayedBlinkAnimatorListener delayedBlinkAnimatorListener){
        owner=delayedBlinkAnimatorListener;
    }
    @Override
    public void run() {
        owner.owner.footerFlipOut2.start();
    }
}
