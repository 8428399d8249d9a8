/*
 * Applies a tap on one row of the message-target popup, then closes the popup. With offsetByTwo,
 * the row fills sendTargetText and takes the target from targetList two entries further on,
 * matching OptionListAdapter's shifted rows. Otherwise it fills sendText from the unshifted entry
 * and reconciles the public and private checkboxes.
 */
package com.alsania.show.audio;

import android.view.View;
import android.widget.TextView;

import com.alsania.show.model.ChatMessage;
import com.alsania.utils.Utils;

class OptionClickListener implements View.OnClickListener {
	final OptionListAdapter adapter;
	final int position;

	OptionClickListener(OptionListAdapter adapter2, int position2) {
		adapter = adapter2;
		position = position2;
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastClick()) {
			if (adapter.offsetByTwo) {
				adapter.panel.sendTargetText.setText(((TextView) v).getText().toString());
				adapter.panel.targetUid = ((ChatMessage) adapter.panel.targetList.get(position + 2)).getUid();
				adapter.panel.targetNickname = ((ChatMessage) adapter.panel.targetList.get(position + 2)).getNickname();
			} else {
				adapter.panel.sendText.setText(((TextView) v).getText().toString());
				adapter.panel.targetUid = ((ChatMessage) adapter.panel.targetList.get(position)).getUid();
				adapter.panel.targetNickname = ((ChatMessage) adapter.panel.targetList.get(position)).getNickname();
				// Uid -1 clears both boxes and uid 0 clears only private. Any other uid except the
				// anchor's clears public, and choosing the anchor leaves both boxes as they are.
				if (adapter.panel.targetUid == -1) {
					adapter.panel.privateCheck.setChecked(false);
					adapter.panel.publicCheck.setChecked(false);
				} else if (adapter.panel.targetUid == 0) {
					adapter.panel.privateCheck.setChecked(false);
				} else if (adapter.panel.targetUid != adapter.panel.anchorUid) {
					adapter.panel.publicCheck.setChecked(false);
				}
			}
			adapter.panel.popupWindow.dismiss();
		}
	}
}
