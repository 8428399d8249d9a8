/*
 * Applies the swipe menu's delete action to a row of ChatMenuActivity's conversation list. For
 * ordinary peers it drops the record from the local list, deletes the stored messages and resets
 * the global visitor count to the remaining unread total; the three fixed peer ids skip that step.
 * In every case the record leaves the remote and displayed lists, and the adapter is refreshed.
 */
package com.alsania.ui.notificationbox;

import com.alsania.model.ChatHistoryRecord;
import com.alsania.model.UnreadCounter;
import com.alsania.view.swipeview.SwipeListener;
import com.alsania.view.swipeview.SwipeMenu;

class SwipeMenuItemClickListener implements SwipeListener{
    final ChatMenuActivity activity;

    SwipeMenuItemClickListener(ChatMenuActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onMenuItemClick(int postion, SwipeMenu swipeMenu, int menuPostion) {
        ChatHistoryRecord historyRecord = activity.displayMessages.get(postion);
        int peerId = historyRecord.getPeerId();
        // Only position 0 is handled, matching the single delete item from DeleteSwipeMenuCreator.
        switch (menuPostion) {
            case 0:

                if (peerId != 1000038 && peerId != 1000042 && peerId != 1000048)
                {
                    activity.localMessages.remove(historyRecord);
                    if (activity.localMessages != null && activity.localMessages.contains(historyRecord))
                    {
                        activity.localMessages.remove(historyRecord);
                    }
                    activity.messageParser.deleteMessages(activity.userManager.getUserId(), peerId);
                    // The visitor count is recomputed from storage after the delete, not
                    // decremented.
                    UnreadCounter.getInstance().setVisitorCount(activity.messageParser.getUnreadCount(activity.userManager.getUserId()));
                }
                if (activity.remoteMessages != null && activity.remoteMessages.contains(historyRecord))
                {
                    activity.remoteMessages.remove(historyRecord);
                }
                // Removed by index last, after postion was used to read the record.
                activity.displayMessages.remove(postion);
                activity.adapter.notifyDataSetChanged();

                break;
        }
    }
}
