/*
 * Single click handler that dispatches on the clicked view's id to drive the chat input area. It
 * switches between text and voice input, shows the gift or emoticon panel, toggles the side
 * panels, opens the camera or gallery, and sends text messages. Most branches keep the same group
 * of host fields in step: panelLayout, leftPanel, rightPanel, switchButton, the keyboard,
 * isInputEnabled and isPanelHidden. A change in one branch usually needs matching changes in the
 * others.
 */
package com.alsania.ui.view;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsania.model.ChatHistoryRecord;
import com.alsania.model.ChatMessage2;
import com.alsania.ui.notificationbox.PendingMessageSender;
import com.alsania.utils.MessageFormatter;
import com.alsania.utils.Utils;

class InputClickListener implements View.OnClickListener {

	final AudioShowChatView host;

	InputClickListener(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Same id that InitViewsRunnable uses for giftButton; nothing happens without a network
		// connection, and host.isLoading then chooses between toggleGiftPanel(0) and getGiftInfo.
		case 2131296907:

			host.inputManager.hideSoftInputFromWindow(host.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			if (!Utils.isNetworkAvailable(host.activity)) {
				Utils.showToastResId(host.activity, 2131362605);
				return;
			}

			if (host.isLoading) {

				host.toggleGiftPanel(0);

			} else {

				host.getGiftInfo();

			}

			break;

		case 2131296921:
			host.requestFollowInfo();
			break;

		case 2131296911:

			// isInputEnabled false switches to the text box and hides the voice button; true does
			// the reverse and also closes every panel and the keyboard.
			if ((!host.isInputEnabled)) {

				host.sendButton.setVisibility(View.GONE);
				host.inputEdit.setVisibility(View.VISIBLE);
				host.voiceButton.setVisibility(View.GONE);
				host.faceImage.setImageResource(2130838236);
				host.isInputEnabled=true;

			} else {

				host.isInputEnabled=false;
				host.leftPanel.setVisibility(View.GONE);
				host.rightPanel.setVisibility(View.GONE);
				host.panelLayout.removeAllViews();
				host.inputManager.hideSoftInputFromWindow(host.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				host.panelLayout.setVisibility(View.GONE);
				host.sendButton.setVisibility(View.GONE);
				host.inputEdit.setVisibility(View.GONE);
				host.voiceButton.setVisibility(View.VISIBLE);
				host.faceImage.setImageResource(2130838248);
			

			}

			break;

		case 2131296915:

			// Scrolls to the last row, then shows the gift panel; a second tap while the gift
			// panel is visible hides it instead, and the emoticon case below mirrors this with the
			// opposite isGiftPanel test.
			host.messageList.setSelection(host.messageAdapter.getCount());

			if (TextUtils.isEmpty(host.inputEdit.getText())) {
				host.sendButton.setVisibility(View.GONE);
			}

			host.inputEdit.setVisibility(View.VISIBLE);
			host.voiceButton.setVisibility(View.GONE);
			host.faceImage.setImageResource(2130838236);
			host.isInputEnabled=true;
			host.switchButton.setBackgroundResource(2130838243);
			host.leftPanel.setVisibility(View.GONE);
			host.rightPanel.setVisibility(View.GONE);
			host.isPanelHidden = true;
			host.panelLayout.removeAllViews();
			host.inputManager.hideSoftInputFromWindow(host.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			if (host.panelLayout.getVisibility() == View.VISIBLE && (host.isGiftPanel == true))
				host.panelLayout.setVisibility(View.GONE);
			else {
				host.showGiftPanel(host.panelLayout);
				host.panelLayout.setVisibility(View.VISIBLE);
			}

			break;

		case 2131296918:

			host.messageList.setSelection(host.messageAdapter.getCount());

			host.sendButton.setVisibility(View.VISIBLE);
			host.inputEdit.setVisibility(View.VISIBLE);
			host.voiceButton.setVisibility(View.GONE);
			host.faceImage.setImageResource(2130838236);
			host.isInputEnabled=true;
			host.switchButton.setBackgroundResource(2130838243);
			host.leftPanel.setVisibility(View.GONE);
			host.rightPanel.setVisibility(View.GONE);
			host.isPanelHidden = true;

			host.inputManager.hideSoftInputFromWindow(host.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			host.panelLayout.removeAllViews();

			if ((host.panelLayout.getVisibility() == View.VISIBLE) && (host.isGiftPanel == false))
				host.panelLayout.setVisibility(View.GONE);
			else {
				host.showEmoticonList(host.panelLayout);
				host.panelLayout.setVisibility(View.VISIBLE);
			}

			break;

		case 2131296912:
			host.panelLayout.setVisibility(View.GONE);

			// Seconds, not milliseconds, because message times are compared in seconds below,
			// where 5 * 60 means five minutes.
			long currentMillis = System.currentTimeMillis() / 1000L;
			String content;
			// Text held in pendingInput is sent in preference to the input box, and the box is
			// cleared only when its own text was the one sent.
			if (!TextUtils.isEmpty(host.pendingInput)) {
				content = host.pendingInput;
			} else {
				content = host.inputEdit.getText().toString();
			}
			// Empty or whitespace-only content, for example three spaces, is dropped with no
			// message, and pendingInput is left as it is.
			if ((content == null) || (content.equals("")) || (content.matches("\\s*")))
				break;

			// When permission "4" is refused, a dialog shows settingsCache's message and nothing
			// is stored or sent, although pendingInput is still cleared at the end.
			if (!host.settingsCache.checkPermission("4", host.currentUser.getUserId(), host.targetUid)) {
				Utils.showConfirmDialog(host.activity,
						host.settingsCache.getMessage(116, host.chatType, host.currentUser.getNickname(), "0"),
						host.activity.getString(2131362409), host.activity.getString(2131362469));
			} else {

				long seq = 0;
				// seq continues from the last message: if that one has seq 41, the new one gets
				// 42; an empty list starts at 0.
				if (host.messages != null && host.messages.size() != 0)
					seq = ((ChatMessage2) host.messages.get(host.messages.size() - 1)).getSeq() + 1;
				ChatMessage2 stamp = new ChatMessage2(host.myUid, host.targetUid, content, 1, 0, currentMillis, host.myUid,
						"", 12.0, 13.0, host.myNickname, host.currentUser.getNickname(), 0, "", "", seq);
				stamp.setType(2);
				// Show a timestamp when more than five minutes passed since the last message
				if (host.messages.size() > 0) {
					// Example: a last message at 1000 s and a current time of 1301 s give a gap of
					// 301, which is over 300, so the new message shows its time; at 1300 s it does
					// not.
					if (currentMillis
							- ((ChatMessage2) host.messages.get(host.messages.size() - 1)).getTime() > 5 * 60 + 0)
						stamp.showTime = true;
				}

				long insertResult = -1;
				try {
					insertResult = host.chatDatabase.insertMessage(stamp);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// A negative row id means the insert failed or threw; the message is then neither
				// shown nor queued, and both the typed text and pendingInput stay in place.
				if (insertResult < 0) {

					break;

				}

				if (host.currentUser != null) {

					ChatHistoryRecord record = new ChatHistoryRecord(host.myUid, host.targetUid, content, 1, 2, currentMillis,
							host.myUid, host.targetNickname, host.currentUser.getNickname(), host.targetAvatar, host.roomId,
							host.targetUid);
					if (TextUtils.isEmpty(host.pendingInput))
						host.inputEdit.setText("");

					try {
						host.chatDatabase.insertRecord(record, true);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// The database row id becomes the message id and is also passed to the sender
				// queue, which ties the queued send to the stored row.
				stamp.setMsgId(insertResult + "");
				String formattedMessage = MessageFormatter.format(stamp, host.currentUser.getAvatar(), host.roomId);
				host.messages.add(stamp);
				host.settingsCache.recordUsage(host.myUid, host.targetUid, "4");
				PendingMessageSender.getInstance(host.activity.getApplicationContext()).enqueueMessage(host.targetUid,
						insertResult, formattedMessage, host.chatDatabase);

				// The adapter is refreshed only after the message is appended and queued, and the
				// list then jumps to the last row.
				host.messageAdapter.setItems(host.messages, true);
				host.messageList.setSelection(host.messageAdapter.getCount());
			}
			host.pendingInput = "";
			break;

		case 2131296917:
			host.openCamera();
			break;

		case 2131296916:
			Intent pickIntent = new Intent("android.intent.action.PICK",
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 111 is the code that the activity's onActivityResult receives along
			// with the picked image.
			host.activity.startActivityForResult(pickIntent, 111);
			break;

		case 2131296910:

			host.panelLayout.removeAllViews();
			host.inputManager.hideSoftInputFromWindow(host.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			host.panelLayout.setVisibility(View.GONE);

			// isPanelHidden flips leftPanel and rightPanel together with switchButton's
			// background; showing them also empties contentLayout.
			if ((host.isPanelHidden)) {

				host.contentLayout.removeAllViews();
				host.isPanelHidden = false;
				host.leftPanel.setVisibility(View.VISIBLE);
				host.rightPanel.setVisibility(View.VISIBLE);
				host.switchButton.setBackgroundResource(2130838239);

			} else {

				host.isPanelHidden = true;
				host.leftPanel.setVisibility(View.GONE);
				host.rightPanel.setVisibility(View.GONE);
				host.switchButton.setBackgroundResource(2130838243);
			}

			break;

		case 2131296286: {
			host.showImageSourceDialog();
			break;
		}
		case 2131296909: {
			// Gives the input box focus and opens the keyboard, closing all panels so that only
			// the keyboard covers the chat.
			host.inputEdit.setFocusable(true);
			host.inputEdit.setFocusableInTouchMode(true);
			host.inputEdit.requestFocus();
			host.switchButton.setBackgroundResource(2130838243);
			host.panelLayout.setVisibility(View.GONE);
			host.leftPanel.setVisibility(View.GONE);
			host.rightPanel.setVisibility(View.GONE);

			host.contentLayout.removeAllViews();
			host.inputManager.showSoftInput(host.inputEdit, 0);
			break;
		}

		default:
			break;
		}

	}

}
