package com.alsania.show.audio;

import android.view.View;

class PanelShowRunnable implements Runnable {
	final ShowActionClickListener owner;

	PanelShowRunnable(ShowActionClickListener owner2) {
		owner = owner2;
	}

	@Override
	public void run() {
		// The panel is filled before it is made visible.
		owner.panel.addEmojiPage(owner.panel.emojiContainer);
		owner.panel.emojiContainer.setVisibility(View.VISIBLE);
	}
}
