/*
 * When a closet item is picked, records its name and icon on the activity. If the item's count is
 * above zero, it also sends that item to the current friend.
 */
package com.alsania.ui.notificationbox;

import android.view.View;

import com.alsania.model.ClosedItem;

class GiftSelectListener implements ItemSelectListener {
    GiftSelectListener(ChatActivity a) {
        this.chatActivity = a;
    }

    @Override
    public void onItemSelected(View vSelect, ClosedItem closeditem) {
        // Name and icon are stored even when the count is zero, so they always reflect the last
        // pick, whether or not anything was sent.
        chatActivity.sentGiftName = closeditem.getName();
        chatActivity.sentGiftIcon = closeditem.getIcon();
        if (closeditem.getCount() > 0)
        {
            String count = "" + closeditem.getCount();
            String closetedId = closeditem.getClosetedId();
            String originSendId = "";
            ChatActivity.sendItemSelection(chatActivity, chatActivity.friendId, count, closetedId, originSendId);
        }
    }

    private final ChatActivity chatActivity;

}
