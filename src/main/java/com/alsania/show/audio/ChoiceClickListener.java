/*
 * Applies a choice from a popup list row, then closes the popup. When the adapter's type is 2, the
 * row picks a message target read from targetList two places past the row index. Otherwise it sets
 * the gift count to the row's value and takes the template id from the activity's gift items at
 * that index.
 */
package com.alsania.show.audio;

import android.view.View;
import android.widget.TextView;

import com.alsania.show.model.ChatMessage;
import com.alsania.show.model.GiftItem3;
import com.alsania.utils.Utils;

class ChoiceClickListener implements View.OnClickListener {
	final GiftListAdapter owner;
	final int index;
	final int value;

	ChoiceClickListener(GiftListAdapter owner2, int index2, int value2) {
		owner = owner2;
		index = index2;
		value = value2;
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastClick()) {
			if (2 == owner.type) {
				owner.owner.sendTargetText.setText(((TextView) v).getText().toString());
				owner.owner.targetUid = ((ChatMessage) owner.owner.targetList.get(index + 2)).getUid();
				owner.owner.targetNickname = ((ChatMessage) owner.owner.targetList.get(index + 2)).getNickname();
			} else {
				owner.owner.giftCount = value;
				owner.owner.giftTemplateId = ((GiftItem3) owner.owner.activity.giftItems.get(index)).templateId;
				owner.owner.giftCountText.setText(owner.owner.giftCount + "");
			}
			owner.owner.popupWindow.dismiss();
		}
	}
}
