/*
 * Handler on the chat panel that reads a Float from each message and stores it in touchY. Values 0
 * to 4 each pick a microphone image, 5 to 9 share one image, and 10 rebinds the message list and
 * scrolls to its end.
 */
package com.alsania.ui.view;

import android.os.Handler;
import android.os.Message;

class VoiceLevelHandler extends Handler {
	final AudioShowChatView panel;
	VoiceLevelHandler(AudioShowChatView panel){
		this.panel=panel;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// obj must be a Float, or the cast throws.
		panel.touchY = (Float) msg.obj;

		// The value is truncated, so 3.7 selects case 3. Values below 0 or above 10 change
		// nothing.
		switch ((int) panel.touchY) {
		case 0:
			panel.micImage.setImageResource(2130837572);
			break;
		case 1:
			panel.micImage.setImageResource(2130837573);
			break;
		case 2:
			panel.micImage.setImageResource(2130837574);
			break;
		case 3:
			panel.micImage.setImageResource(2130837575);
			break;
		case 4:
			panel.micImage.setImageResource(2130837576);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			panel.micImage.setImageResource(2130837577);
			break;
		case 10: {
			panel.messageAdapter.setData(panel.messages, true);
			panel.messageList.setSelection(panel.messageAdapter.getCount());
			break;
		}
		
		}
	}
}
