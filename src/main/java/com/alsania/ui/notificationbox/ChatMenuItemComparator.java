/*
 * Orders ChatHistoryRecord objects for ChatMenuActivity's list; the raw compare casts both
 * arguments, so any other element type fails with ClassCastException.
 */
package com.alsania.ui.notificationbox;

import java.util.Comparator;

import com.alsania.model.ChatHistoryRecord;

public class ChatMenuItemComparator implements Comparator {

    final ChatMenuActivity activity;

    public ChatMenuItemComparator(ChatMenuActivity activity) {
        this.activity = activity;
    }

    // Higher priority first, then newer records first.
    public int compareItems(ChatHistoryRecord first, ChatHistoryRecord second) {
        // Example: priorities 3 and 1 give 1 - 3 = -2, so the first record sorts ahead; equal
        // priorities fall through to the time check.
        if (first.getPriority() != second.getPriority()) {
            return second.getPriority() - first.getPriority();
        }
        if (second.getTime() == first.getTime()) {
            return 0;
        }
        return second.getTime() > first.getTime() ? 1 : -1;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareItems((ChatHistoryRecord) object1,
                (ChatHistoryRecord) object2);
    }
}
