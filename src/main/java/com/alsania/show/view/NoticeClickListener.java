/*
 * Click handler for a notice: if the message's time field is not empty, it builds an intent from
 * it with IntentBuilder and starts that activity from the notice's context.
 */
package com.alsania.show.view;

import android.text.TextUtils;
import android.view.View;

import com.alsania.utils.EffectMessage;
import com.alsania.utils.IntentBuilder;

class NoticeClickListener implements View.OnClickListener {

	final NoticeView owner;
	final EffectMessage item;
	
	NoticeClickListener(NoticeView view, EffectMessage item) {
		this.owner = view;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(item.time)) {
			try {
				if (!TextUtils.isEmpty(item.time)) {
					owner.context.startActivity(IntentBuilder
							.createIntent(item.time, owner.context));
				}
			} catch (Exception e) {
				// Any exception from building or starting the intent is printed and otherwise
				// swallowed.
				e.printStackTrace();
			}
		}
	}
}
