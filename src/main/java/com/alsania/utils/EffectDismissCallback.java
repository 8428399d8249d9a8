/*
 * Runs when a message view finishes: frees one visible slot on the owner, then asks it to show the
 * next queued message.
 */
package com.alsania.utils;

import com.alsania.show.view.MultiPhaseCallback;
import com.alsania.show.view.MultiPhaseTextView;

class EffectDismissCallback implements MultiPhaseCallback {

	final GlobalMsgEffects owner;
	
	EffectDismissCallback(GlobalMsgEffects effects) {
		owner = effects;
	}
	
	@Override
	public void onFinished(MultiPhaseTextView view) {
		owner.visibleCount--;
		owner.showNext();
	}
	
}
