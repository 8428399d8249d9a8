/*
 * Sets up the chat screen in a fixed order. It wires the header buttons, calls init once
 * imageLoader is assigned, and hides the expand, extra and tool panels. It then handles an empty
 * chat or sends pending text, attaches the face and more icons, optionally loads the profile and
 * caches the input method manager.
 */
package com.alsania.ui.notificationbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.utils.DensityUtils;

class ViewInitRunnable implements Runnable {
    ViewInitRunnable(ChatActivity a) {
        this.chatActivity = a;
    }

    @SuppressWarnings("deprecation")
    public void run() {
        chatActivity.leftButton = (Button) chatActivity.findViewById(2131296284);
        chatActivity.rightButton = (Button) chatActivity.findViewById(2131296286);
        chatActivity.leftButton.setOnClickListener(chatActivity.clickListener);
        // The right button gets a 21 by 20 dp size, converted to pixels for the screen density,
        // and sits vertically centered at the parent's right edge with an 8 dp margin.
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
                DensityUtils.dpToPx(chatActivity.activity, 21.0F), DensityUtils.dpToPx(chatActivity.activity, 20.0F));
        par.addRule(RelativeLayout.CENTER_VERTICAL);
        par.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        par.rightMargin = DensityUtils.dpToPx(chatActivity.activity, 8.0F);
        chatActivity.rightButton.setLayoutParams(par);
        chatActivity.rightButton.setBackgroundResource(2130838249);
        chatActivity.rightButton.setVisibility(View.VISIBLE);
        chatActivity.rightButton.setOnClickListener(chatActivity.clickListener);

        // Marks the title as selected, which a TextView needs before marquee scrolling can run, if
        // the layout enables it.
        chatActivity.titleView.setSelected(true);

        // 获取ImageLoader
        chatActivity.imageLoader = ImageLoader.getInstance(chatActivity.getApplicationContext());
        chatActivity.init();
        chatActivity.expandPanel = (LinearLayout) chatActivity.findViewById(2131296914);
        chatActivity.extraPanel = (LinearLayout) chatActivity.findViewById(2131296919);
        chatActivity.expandPanel.setVisibility(View.GONE);
        chatActivity.extraPanel.setVisibility(View.GONE);
        chatActivity.toolPanel = (LinearLayout) chatActivity.findViewById(2131296913);
        chatActivity.toolPanel.setVisibility(View.GONE);
        // The empty-chat path runs only when there are no messages, the user's gender is 1 and the
        // friend's is 2. In that case pending text is not sent.
        if ((chatActivity.messages == null || chatActivity.messages.size() < 1) && chatActivity.userInfo.getGender() == 1 && chatActivity.friendGender == 2) {
            chatActivity.handleEmptyChat();
        } else {
            // Pending text of any type except 24 is sent by filling the input and clicking the
            // send button. Type 24 goes straight to sendMessage with its own type. Empty pending
            // text sends nothing.
            if (!TextUtils.isEmpty(chatActivity.pendingText) && chatActivity.pendingType != 24) {
                chatActivity.inputEdit.setText(chatActivity.pendingText);
                chatActivity.sendButton.performClick();
            } else if (chatActivity.pendingType == 24) {
                if (!TextUtils.isEmpty(chatActivity.pendingText)) {
                    chatActivity.sendMessage(chatActivity.pendingText, chatActivity.pendingType, false);
                }
            }
        }
        chatActivity.faceIcon = (ImageView) chatActivity.findViewById(2131296907);
        chatActivity.faceIcon.setOnClickListener(chatActivity.clickListener);
        chatActivity.moreIcon = (ImageView) chatActivity.findViewById(2131296921);
        chatActivity.moreIcon.setOnClickListener(chatActivity.clickListener);
        // The profile is loaded only when permission "5" is granted for this session and friend.
        if (chatActivity.permissionManager.hasPermission("5", chatActivity.userInfo.getSessionId(), chatActivity.friendId)) {
            chatActivity.profileLoader.load(chatActivity.userInfo.getSessionId());
        }
        chatActivity.inputMethodManager = (InputMethodManager) chatActivity.inputEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    private final ChatActivity chatActivity;

}
