/*
 * Dispatches the discussion screen's toolbar clicks. These switch the input bar between text and
 * voice modes and show or hide the face panel, the extra panel and the soft keyboard. The
 * activity's flags textInputMode, extraPanelVisible and facePanelOnly carry state between clicks,
 * so each case updates views and flags together. extraPanelVisible is set to true every time the
 * extra panel is hidden and to false when it is shown.
 */
package com.alsania.ui.family;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsania.R;

// Toolbar buttons listener
class FamilyDiscussToolbarListener implements View.OnClickListener {
    private final FamilyDiscussActivity activity;

    FamilyDiscussToolbarListener(FamilyDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                activity.finish();
                break;
            // Sending the typed text is left entirely to the activity.
            case R.id.btn_nav_right:
                activity.sendMessage();
                break;
            // In text mode, this closes the keyboard and both panels, hides the text box and send
            // button, and shows the hold-to-talk button. Otherwise it restores the text box and
            // leaves send hidden, because the input watcher shows send only when the text changes.
            case R.id.toolbar_testchat:
                if (activity.textInputMode) {
                    activity.textInputMode = false;
                    activity.extraPanel.setVisibility(View.GONE);
                    activity.extraPanelVisible = true;
                    // removeAllViews empties the face panel, and the cases that show it refill it
                    // first through showFacePanel or showChatOptionPanel.
                    activity.facePanel.removeAllViews();
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    activity.facePanel.setVisibility(View.GONE);
                    activity.sendButton.setVisibility(View.GONE);
                    activity.inputEdit.setVisibility(View.GONE);
                    activity.talkButton.setVisibility(View.VISIBLE);
                    activity.voiceToggle.setBackgroundResource(R.drawable.icon_chat_chatbox_input);
                } else {
                    activity.sendButton.setVisibility(View.GONE);
                    activity.inputEdit.setVisibility(View.VISIBLE);
                    activity.talkButton.setVisibility(View.GONE);
                    activity.voiceToggle.setBackgroundResource(R.drawable.icon_chat_chatbox_voice);
                    activity.textInputMode = true;
                }
                break;
            case R.id.toolbar_useronline:
                // Sends an openfire message with an empty type id. The popup listener makes the
                // same call with an option's content instead.
                activity.sendOpenfireMessage("", "", 1, 0, "");
                break;
            case R.id.toolbar_faceimg:
                // The text box is made focusable and focused before showSoftInput, because the
                // keyboard only opens for a focused view. Both panels are closed at the same time.
                activity.inputEdit.setFocusable(true);
                activity.inputEdit.setFocusableInTouchMode(true);
                activity.inputEdit.requestFocus();
                activity.faceToggle.setBackgroundResource(R.drawable.icon_chat_chatbox_smile);
                activity.facePanel.setVisibility(View.GONE);
                activity.extraPanel.setVisibility(View.GONE);
                activity.extraPanelVisible = true;
                activity.inputMethodManager.showSoftInput(activity.inputEdit, 0);
                break;
            case R.id.toolbar_extra:
                // The keyboard and the face panel are always closed first. The extra panel then
                // flips according to the flag, and the face toggle shows a keyboard icon while the
                // panel is open.
                activity.facePanel.removeAllViews();
                activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                activity.facePanel.setVisibility(View.GONE);
                if (activity.extraPanelVisible) {
                    activity.extraPanelVisible = false;
                    activity.extraPanel.setVisibility(View.VISIBLE);
                    activity.faceToggle.setBackgroundResource(R.drawable.icon_chat_chatbox_keyboard);
                } else {
                    activity.extraPanelVisible = true;
                    activity.extraPanel.setVisibility(View.GONE);
                    activity.faceToggle.setBackgroundResource(R.drawable.icon_chat_chatbox_smile);
                }
                break;
            case R.id.toolbar_photo:
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image returns to the activity's result handler under request code
                // 111. Execution then continues into the toolbar_voice steps, so the picker also
                // resets the input bar.
                activity.startActivityForResult(intent, 111);
                // falls through: the input bar is reset as for toolbar_voice
            case R.id.toolbar_voice:
                // Returns to text mode, closes the extra panel and the keyboard, and empties the
                // face panel.
                activity.sendButton.setVisibility(View.GONE);
                activity.inputEdit.setVisibility(View.VISIBLE);
                activity.talkButton.setVisibility(View.GONE);
                activity.voiceToggle.setBackgroundResource(R.drawable.icon_chat_chatbox_voice);
                activity.textInputMode = true;
                activity.extraPanel.setVisibility(View.GONE);
                activity.faceToggle.setBackgroundResource(R.drawable.icon_chat_chatbox_smile);
                activity.extraPanelVisible = true;
                activity.facePanel.removeAllViews();
                activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The panel is hidden only if it is already visible and facePanelOnly is set.
                // Otherwise faces are rebuilt and shown. For example, after the photo case falls
                // through with the panel closed, the faces are shown.
                if (activity.facePanel.getVisibility() == View.VISIBLE && activity.facePanelOnly) {
                    activity.facePanel.setVisibility(View.GONE);
                } else {
                    activity.showFacePanel(activity.facePanel);
                    activity.facePanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.chat_inputmore:
                activity.showMorePanel();
                break;
            case R.id.toolbar_keyboard:
                // This is the same reset as the voice case, but it shows the send button and fills
                // the panel with chat options.
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.inputEdit.setVisibility(View.VISIBLE);
                activity.talkButton.setVisibility(View.GONE);
                activity.voiceToggle.setBackgroundResource(R.drawable.icon_chat_chatbox_voice);
                activity.textInputMode = true;
                activity.faceToggle.setBackgroundResource(R.drawable.icon_chat_chatbox_smile);
                activity.extraPanel.setVisibility(View.GONE);
                activity.extraPanelVisible = true;
                activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                activity.facePanel.removeAllViews();
                // The hide test requires facePanelOnly to be false, which is the reverse of the
                // test in the voice case.
                if (activity.facePanel.getVisibility() == View.VISIBLE && !activity.facePanelOnly) {
                    activity.facePanel.setVisibility(View.GONE);
                } else {
                    activity.showChatOptionPanel(activity.facePanel);
                    activity.facePanel.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
