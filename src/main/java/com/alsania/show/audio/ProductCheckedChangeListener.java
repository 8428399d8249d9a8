/*
 * Keeps the public and private checkboxes exclusive, and keeps the message target and input hint
 * in step with them. Checking public unchecks private, moves any non-zero target to targetList
 * entry 1 and sets the directed hint; unchecking public restores the send-to-all hint. Checking
 * private unchecks public and, when the target is -1 or 0, moves it to entry 2.
 */
package com.alsania.show.audio;

import android.widget.CompoundButton;

import com.alsania.show.model.ChatMessage;
import com.alsania.ui.R;

class ProductCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AudioShowPanelFragment panel;

	ProductCheckedChangeListener(AudioShowPanelFragment panel2) {
		panel = panel2;
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isC) {
		switch (btn.getId()) {
			case R.id.public_check :
				if (isC) {
					panel.privateCheck.setChecked(false);
					if (panel.targetUid != 0) {
						panel.sendText.setText(((ChatMessage) panel.targetList.get(1)).getNickname());
						panel.targetUid = ((ChatMessage) panel.targetList.get(1)).getUid();
					}
					panel.inputEdit.setHint(R.string.art_send_to);
				} else {
					panel.inputEdit.setHint(R.string.send_to_all);
				}
				break;
			case R.id.private_check :
				if (isC) {
					panel.publicCheck.setChecked(false);
					if (panel.targetUid == -1 || panel.targetUid == 0) {
						panel.sendText.setText(((ChatMessage) panel.targetList.get(2)).getNickname());
						panel.targetUid = ((ChatMessage) panel.targetList.get(2)).getUid();
					}
				}
				break;
		}
	}
}
