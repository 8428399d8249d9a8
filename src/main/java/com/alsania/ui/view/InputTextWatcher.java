/*
 * Keeps the send button and the face image mutually exclusive as the user types: an empty input
 * box shows the face image and hides send, and any text does the opposite. Only onTextChanged does
 * any work.
 */
package com.alsania.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {

	final AudioShowChatView host;

	InputTextWatcher(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		if ((this.host.inputEdit.getText().toString() == null) || ("".equals(this.host.inputEdit.getText().toString()))) {

			// 8 is View.GONE and 0 is View.VISIBLE.
			this.host.sendButton.setVisibility(8);
			this.host.faceImage.setVisibility(0);
		} else {

			this.host.sendButton.setVisibility(0);
			this.host.faceImage.setVisibility(8);

		}
	}

}
