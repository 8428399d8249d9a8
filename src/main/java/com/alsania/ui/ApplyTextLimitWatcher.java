/*
 * Caps the description field at 50 characters and shows how many remain in countView.
 * onTextChanged stores the new text, and afterTextChanged reads that stored text to decide whether
 * to trim.
 */
package com.alsania.ui;

import android.text.Editable;
import android.text.TextWatcher;

class ApplyTextLimitWatcher implements TextWatcher {
	private int selectionStart;
	private int selectionEnd;
	private CharSequence previousText;

	private final ApplyActivity activity;

	ApplyTextLimitWatcher(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The count goes negative while over the limit; 51 characters show -1 until trimmed.
		int length = 50 - editable.length();
		this.activity.countView.setText(length + "");
		selectionStart = this.activity.descriptionEdit.getSelectionStart();
		selectionEnd = this.activity.descriptionEdit.getSelectionEnd();
		// Drop the last typed character once the text exceeds 50 characters
		if (previousText.length() > 50) {
			// Removes the character just before the cursor, e.g. a 51st character typed at the end
			// is deleted again; the cursor position saved beforehand is reapplied after setText.
			editable.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionEnd;
			this.activity.descriptionEdit.setText(editable);
			this.activity.descriptionEdit.setSelection(tempSelection);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.previousText = s;
	}
}
