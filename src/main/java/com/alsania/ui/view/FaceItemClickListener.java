/*
 * On a tap in the face grid, adds the chosen item's code after whatever is already typed, converts
 * the whole text through the panel's voiceRecorder and writes the result back into the input box.
 */
package com.alsania.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.FaceItem;

import java.util.List;

class FaceItemClickListener implements AdapterView.OnItemClickListener{
	final AudioShowChatView panel;
	final List items;
	FaceItemClickListener(AudioShowChatView panel,List items){
		this.panel=panel;
		this.items=items;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		panel.inputBuffer.append(panel.inputEdit.getText().toString());
		panel.inputBuffer.append(((FaceItem) items
				.get(position)).getCode());
		panel.inputEdit.setText("");
		panel.inputEdit.append(panel.voiceRecorder
				.convert(panel.inputBuffer.toString()));
		// Resetting the shared buffer keeps this text from being added again on the next tap.
		panel.inputBuffer = new StringBuffer("");
	}
}
