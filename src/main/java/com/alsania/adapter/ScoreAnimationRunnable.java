/*
 * Carries one level block's score values from ScoreHeaderAdapter.animateScore, posted with a 50 ms
 * delay, onto the UI thread. There it hands itself to a ProgressBarUpdater, which can read these
 * fields and the owner's bar views.
 */
package com.alsania.adapter;

class ScoreAnimationRunnable  implements Runnable {
	final int score;
	final int scoreUp;
	final int levelType;
	final int shortScore;
	final ScoreHeaderAdapter owner;

	 ScoreAnimationRunnable(ScoreHeaderAdapter owner,int score, int scoreUp, int shortScore, int levelType) {
		this.owner = owner;
		this.score = score;
		this.scoreUp = scoreUp;
		this.shortScore = shortScore;
		this.levelType = levelType;
	}
	 @Override
						public void run() {
							owner.activity.runOnUiThread(new ProgressBarUpdater(this));
						}

}
