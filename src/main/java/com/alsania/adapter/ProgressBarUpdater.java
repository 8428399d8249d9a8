/*
 * Resizes one of two progress bars held by the owner of a ScoreAnimationRunnable, chosen by its
 * score field. A score of 1 sizes firstBar against firstTrack, 2 sizes secondBar against
 * secondTrack, and any other value changes nothing.
 */
package com.alsania.adapter;

import android.view.View;

class ProgressBarUpdater implements Runnable {
    final ScoreAnimationRunnable progress;

    ProgressBarUpdater(ScoreAnimationRunnable p) {
        this.progress = p;
    }

    @Override
    public void run() {
        float rate;
        if (this.progress.score == 1) {
            // The remaining amount is scoreUp minus shortScore minus levelType; if it is zero or
            // less, the bar is hidden.
            if ((this.progress.scoreUp - this.progress.shortScore) - this.progress.levelType <= 0) {
                this.progress.owner.firstBar.setVisibility(View.GONE);
            } else {
                this.progress.owner.firstBar.setVisibility(View.VISIBLE);
                // getWidth returns the laid-out width, which is 0 until the track has been laid
                // out.
                int track_width = this.progress.owner.firstTrack.getWidth();
                // bar width is the remaining share of the track
                rate = (float) ((this.progress.scoreUp - this.progress.shortScore) - this.progress.levelType);
                // The subtraction is done in int and the division in float. For example, scoreUp
                // 100, shortScore 20 and levelType 30 give 50 / 80 = 0.625, so a 400px track gives
                // a 250px bar.
                rate /= (float) (this.progress.scoreUp - this.progress.shortScore);
                this.progress.owner.firstBar.getLayoutParams().width = (int) (((float) track_width) * rate);
            }
        } else if (this.progress.score != 2) {
        } else {
            if ((this.progress.scoreUp - this.progress.shortScore) - this.progress.levelType <= 0) {
                this.progress.owner.secondBar.setVisibility(View.GONE);
            } else {
                this.progress.owner.secondBar.setVisibility(View.VISIBLE);
                int track_width2 = this.progress.owner.secondTrack.getWidth();
                rate = (float) ((this.progress.scoreUp - this.progress.shortScore) - this.progress.levelType);
                rate /= (float) (this.progress.scoreUp - this.progress.shortScore);
                this.progress.owner.secondBar.getLayoutParams().width = (int) (((float) track_width2) * rate);
            }
        }
    }
}
