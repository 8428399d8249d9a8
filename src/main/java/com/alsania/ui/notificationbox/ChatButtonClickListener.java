/*
 * Routes each click from the chat screen's buttons, keyed by view id, to work on the shared
 * ChatActivity: closing it, opening menus, switching between voice, text, emoji and gift input
 * panels, and sending a text message. It keeps no state of its own. All mode flags, such as
 * voiceMode, facePanelOpen and draftText, live on the activity and are read and written here, so
 * each branch must leave them consistent with the visibility it sets. Sending stores the message
 * locally first, then updates the chat history record, the in-memory list, the send queue and the
 * adapter, in that order.
 */
package com.alsania.ui.notificationbox;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsania.model.ChatHistoryRecord;
import com.alsania.model.ChatMessage2;
import com.alsania.ui.R;
import com.alsania.utils.MessageFormatter;
import com.alsania.utils.Utils;

import java.util.ArrayList;

/**
 * 与聊天活动相关的点击事件
 *
 */
class ChatButtonClickListener implements View.OnClickListener{
    /**
     * Activity whose views and fields every branch reads and changes; it is set once in the
     * constructor.
     */
    final ChatActivity activity;

    ChatButtonClickListener(ChatActivity chatActivity) {
        activity=chatActivity;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.back_btn:
                activity.finish();
                break;
            case R.id.chat_popup_more:
                activity.openMenu();
                break;
            case R.id.message_voice_btn:
                // When the emoji panel is showing, a tap only hides the panel and its bar;
                // recording or playback needs a later tap.
                if (activity.emojiPanel != null && activity.emojiPanel.isShown()) {
                    activity.emojiPanel.setVisibility(View.GONE);
                    activity.emojiPanelBar.setVisibility(View.GONE);
                } else {
                    // Audio needs the network; when offline the user only gets a toast.
                    if (Utils.isNetworkAvailable(activity.context)) {
                        // Prepared audio plays from position 0; otherwise pendingAudioStart is
                        // raised before startRecordingAudio runs.
                        if (activity.audioReady) {
                            activity.playAudio(0, true);
                        } else {
                            activity.pendingAudioStart = true;
                            activity.startRecordingAudio();
                        }
                    } else {
                        Utils.showToast(activity.context, R.string.common_network_connect_error);
                    }
                }
                break;
            case R.id.message_text_panel:
                // requestFocus has no effect on a view that is not focusable, so both flags are
                // set first; showSoftInput below then has a focused target.
                activity.inputEdit.setFocusable(true);
                activity.inputEdit.setFocusableInTouchMode(true);
                activity.inputEdit.requestFocus();
                activity.toggleButton.setBackgroundResource(R.drawable.message_text_switch_selector);
                activity.panelContainer.setVisibility(View.GONE);
                activity.faceButton.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                // facePanelOpen set to true matches the text-switch background and the hidden face
                // and more buttons set above.
                activity.facePanelOpen = true;
                activity.emojiPanel.setVisibility(View.GONE);
                activity.emojiPanelBar.setVisibility(View.GONE);
                activity.inputMethodManager.showSoftInput(activity.inputEdit, 0);
                break;
            case R.id.message_send_text_btn:
                // Clears any emoji or gift panel and hides the keyboard before toggling, so only
                // the toggle's own state remains.
                activity.panelContainer.removeAllViews();
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                activity.panelContainer.setVisibility(View.GONE);

                // Flips facePanelOpen. From true it restores the face and more buttons and the
                // voice-switch background; from false it hides them and shows the text-switch
                // background.
                if (activity.facePanelOpen) {
                    activity.facePanelOpen = false;
                    activity.faceButton.setVisibility(View.VISIBLE);
                    activity.moreButton.setVisibility(View.VISIBLE);
                    activity.toggleButton.setBackgroundResource(R.drawable.message_voice_switch_selector);
                    activity.emojiPanel.setVisibility(View.GONE);
                    activity.emojiPanelBar.setVisibility(View.GONE);
                } else {
                    activity.facePanelOpen = true;
                    activity.faceButton.setVisibility(View.GONE);
                    activity.moreButton.setVisibility(View.GONE);
                    activity.toggleButton.setBackgroundResource(R.drawable.message_text_switch_selector);
                }
                break;
            case R.id.voice_message_toggle_btn:
                // voiceMode true means the edit box is shown. This branch switches to the voice
                // hint, with the keyboard, panels and face and more buttons hidden; the else
                // branch switches back to the edit box.
                if (activity.voiceMode) {
                    activity.voiceMode = false;
                    activity.faceButton.setVisibility(View.GONE);
                    activity.moreButton.setVisibility(View.GONE);
                    activity.emojiPanel.setVisibility(View.GONE);
                    activity.emojiPanelBar.setVisibility(View.GONE);
                    activity.panelContainer.removeAllViews();
                    activity.inputMethodManager.hideSoftInputFromWindow(
                            activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.panelContainer.setVisibility(View.GONE);

                    activity.voiceLayout.setVisibility(View.GONE);
                    activity.inputEdit.setVisibility(View.GONE);
                    activity.voiceHintText.setVisibility(View.VISIBLE);
                    activity.voiceToggleIcon.setImageResource(R.drawable.message_switch_text_icon);

                } else {
                    activity.voiceLayout.setVisibility(View.GONE);
                    activity.inputEdit.setVisibility(View.VISIBLE);
                    activity.voiceHintText.setVisibility(View.GONE);
                    activity.voiceToggleIcon.setImageResource(R.drawable.message_switch_voice_icon);

                    activity.voiceMode = true;
                }
                break;
            case R.id.chat_send_btn:
                activity.panelContainer.setVisibility(View.GONE);
                // Seconds since the epoch, so the 300 used below is a five-minute gap.
                long now = System.currentTimeMillis()/1000;
                String message;

                // A non-empty draftText takes precedence over whatever is typed in the edit box.
                if (!TextUtils.isEmpty(activity.draftText)) {
                    message = activity.draftText;
                }else {
                    message = activity.inputEdit.getText().toString();
                }
                // Blank or whitespace-only text is dropped silently; the early return also skips
                // the draftText reset at the end.
                if (message == null || message.equals("") || message.matches("\\s*")) {
                    return;
                } else if(! activity.chatPolicy.checkSendPermission("4",activity.currentUser.getUserId(),activity.peerId)){
                    Utils.showDialog(activity, activity.chatPolicy.buildErrorMessage(116, activity.chatType, activity.currentUser.getUserRole(),"0"), activity.getString(R.string.common_prompt), activity.getString(R.string.common_confirm));
                    activity.draftText = "";
                    return;
                }else {

                    long seq = 0;

                    //如果全局消息没读取到，假定是第1条消息

                    if(activity.messages == null || activity.messages.size() == 0 ){
                        seq = 0;
                    }else{

                        // Otherwise seq is one past the last loaded message; for example, a last
                        // seq of 41 gives 42.
                        seq = activity.messages.get(activity.messages.size() - 1).getSeq() + 1;
                    }

                    ChatMessage2 m = new ChatMessage2(activity.selfId, activity.peerId, message,
                            1, 0, now, activity.selfId, "", 12, 13,
                            activity.selfAvatar, activity.currentUser.getUserRole(), 0, "", "", seq);
                    // Status 2 is set before insertion; a send-failure broadcast later changes it
                    // to 4 in ChatMessageReceiver.
                    m.setStatus(2);
                    // The list may be null when no history was loaded; it is created here so the
                    // add below works.
                    if (activity.messages == null)
                        activity.messages = new ArrayList<>();

                    // showTime is set when more than 300 s have passed since the previous message;
                    // for example, now = 1000 and a last time of 600 give 400 > 300.
                    if (activity.messages.size() > 0)
                        if (now - activity.messages.get(activity.messages.size() - 1).getTime() > 300)
                            m.showTime = true;

                    // The value returned by insertMessage becomes the message id. A thrown
                    // exception or a negative id stops the send before any list, queue or input is
                    // touched.
                    long messageid = -1;
                    try {
                        messageid = activity.messageManager.insertMessage(m);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (messageid < 0) {
                        return;
                    }
                    // The history record and the clearing of the edit box run only when there is a
                    // current user. The edit box is kept when the text came from draftText.
                    if(activity.currentUser != null)
                    {
                        ChatHistoryRecord record = new ChatHistoryRecord(activity.selfId, activity.peerId,
                                message, 1, 2, now,
                                activity.selfId, activity.selfNickname, activity.currentUser.getUserRole(),activity.peerNickname, activity.peerAvatar,activity.peerId);
                        if(TextUtils.isEmpty(activity.draftText)){
                            activity.inputEdit.setText("");
                        }

                        try {
                            activity.messageManager.saveRecord(record, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The local id is stored as msgId so a send-fail broadcast carrying it can
                    // find this entry.
                    m.setMsgId(messageid + "");

                    // Content is formatted with the user's and the peer's avatars before the
                    // message is queued.
                    String content = MessageFormatter.formatMessage(m, activity.currentUser.getAvatar(), activity.peerAvatar);
                    activity.messages.add(m);
                    activity.chatPolicy.recordSend(activity.selfId, activity.peerId, "4");
                    // Queues the formatted content under the peer id and local id through the
                    // shared PendingMessageSender.
                    PendingMessageSender.getInstance(activity.getApplicationContext()).enqueueMessage(activity.peerId, messageid, content, activity.messageManager);
                    activity.chatAdapter.setMessages(activity.messages, true);
                    // Selecting the position one past the last item scrolls the list to its end,
                    // so the new message is visible.
                    activity.chatListView.setSelection(activity.chatAdapter.getCount());
                    // Only for user role 1 in chat type 2, and only when the policy reports a
                    // mutual relation with the peer, is the friend status rechecked.
                    if (activity.currentUser.getUserRole() == 1 && activity.chatType == 2) {
                        if(activity.chatPolicy.isMutual(activity.peerId)){
                            activity.checkFriendStatus();
                        }
                    }
                }
                // Reached only after a full send, since every failure above returns early.
                activity.draftText = "";
                break;
            case R.id.message_emoticon_btn:
                // Emoji and more buttons share this prefix: jump to the list end and put the bar
                // into text mode, with voiceMode and facePanelOpen true and the keyboard hidden.
                activity.chatListView.setSelection(activity.chatAdapter.getCount());
                // voiceLayout is hidden only when no text has been typed.
                if (TextUtils.isEmpty(activity.inputEdit.getText())) {
                    activity.voiceLayout.setVisibility(View.GONE);
                }
                activity.inputEdit.setVisibility(View.VISIBLE);
                activity.voiceHintText.setVisibility(View.GONE);
                activity.emojiPanel.setVisibility(View.GONE);
                activity.emojiPanelBar.setVisibility(View.GONE);

                activity.voiceToggleIcon.setImageResource(R.drawable.message_switch_voice_icon);
                activity.voiceMode = true;

                activity.toggleButton.setBackgroundResource(R.drawable.message_text_switch_selector);
                activity.faceButton.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.facePanelOpen = true;

                activity.panelContainer.removeAllViews();
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // When panelFromBottom is set and the panel is visible, a tap closes it; otherwise
                // the emoji panel is built into the emptied container and shown.
                if(activity.panelContainer.getVisibility() == View.VISIBLE && activity.panelFromBottom){
                    activity.panelContainer.setVisibility(View.GONE);
                }else {
                    ChatActivity.showEmojiPanel(activity, activity.panelContainer);
                    activity.panelContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.message_panel_more_btn:
                activity.chatListView.setSelection(activity.chatAdapter.getCount());
                activity.voiceLayout.setVisibility(View.VISIBLE);
                activity.inputEdit.setVisibility(View.VISIBLE);
                activity.voiceHintText.setVisibility(View.GONE);
                activity.emojiPanel.setVisibility(View.GONE);
                activity.emojiPanelBar.setVisibility(View.GONE);

                activity.voiceToggleIcon.setImageResource(R.drawable.message_switch_voice_icon);
                activity.voiceMode = true;

                activity.toggleButton.setBackgroundResource(R.drawable.message_text_switch_selector);
                activity.faceButton.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.facePanelOpen = true;
                //隐藏软键盘
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                activity.panelContainer.removeAllViews();
                // Mirror of the emoji case: the gift panel closes only when it is visible without
                // panelFromBottom; otherwise it is rebuilt and shown.
                if(activity.panelContainer.getVisibility() == View.VISIBLE && !activity.panelFromBottom){
                    activity.panelContainer.setVisibility(View.GONE);
                }else {
                    ChatActivity.showGiftPanel(activity, activity.panelContainer);
                    activity.panelContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.message_gift_menu:
                activity.openGiftPanel();
                break;
            case R.id.message_panel_photo:
                //相册
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image comes back to the activity's result callback with request code
                // 111.
                activity.startActivityForResult(intent, 111);
                break;
            case R.id.report_btn:
                activity.openReport();
                break;
        }
    }
}
