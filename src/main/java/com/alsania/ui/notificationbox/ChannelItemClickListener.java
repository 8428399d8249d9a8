/*
 * Reacts to a tap on a quick-message option. It first hides the given layout, then sends the
 * option's content as a chat message when the permission check passes, and otherwise shows a
 * denial prompt.
 */
package com.alsania.ui.notificationbox;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alsania.model.ChatOption;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    ChannelItemClickListener(ChatActivity a, LinearLayout b) {
        this.chatActivity = a;
        this.layout = b;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        layout.setVisibility(8);
        String str = ((ChatOption) chatActivity.chatOptions.get(position)).getContent();
        // An option with null or empty content is ignored, and because the layout is already
        // hidden, tapping it only closes the list.
        if (str != null && !str.equals(""))
        {
            // Permission "4" is checked for this session and friend. When it is refused, the
            // denial text is built from both genders and the friend's level.
            if (!chatActivity.permissionManager.hasPermission("4", chatActivity.userInfo.getSessionId(), chatActivity.friendId))
            {
                Utils.showPromptDialog(chatActivity, chatActivity.permissionManager.getDeniedMessage(116, chatActivity.friendGender, chatActivity.userInfo.getGender(), "" + chatActivity.friendInfo.getLevel()), ProfileOptions.defaultLabel, chatActivity.getString(2131362593));
            }
            else
            {
                // The message type comes from the tapped ChatOption, not from anything in the
                // input field.
                chatActivity.sendMessage(str, ((ChatOption) chatActivity.chatOptions.get(position)).getType(), false);
            }
        }
    }

    private final ChatActivity chatActivity;
    private final LinearLayout layout;

}
