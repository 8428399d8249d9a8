/*
 * Orders chat history records for the menu: higher top level first, and among equal top levels the
 * newer time first.
 */
package com.alsania.ui.view;

import com.alsania.model.ChatHistoryRecord;

import java.util.Comparator;

public class ChatMenuComparator implements Comparator{
	final ChatMenuView menuView;
	public ChatMenuComparator(ChatMenuView menuView){
		this.menuView=menuView;
	}
	
	public int compareMessages(ChatHistoryRecord o1, ChatHistoryRecord o2) {
		int top = byTopLayer(o1, o2);
		if (top != 0)
			return top;
		else
			return byTime(o1, o2);
	}

	private int byTime(ChatHistoryRecord o1, ChatHistoryRecord o2) {
		// The arguments are swapped for descending order, so times 200 and 100 put 200 first.
		return Long.compare(o2.getTime(), o1.getTime());
	}

	private int byTopLayer(ChatHistoryRecord o1, ChatHistoryRecord o2) {
		if (o1.getTopLevel() != o2.getTopLevel()) {
			// With o1 at level 0 and o2 at level 2 this returns 2, which is positive, so the level
			// 2 record sorts first.
			return o2.getTopLevel() - o1.getTopLevel();
		}
		return 0;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Raw Comparator: any element that is not a ChatHistoryRecord makes the cast throw
		// ClassCastException.
		return compareMessages((ChatHistoryRecord) lhs, (ChatHistoryRecord) rhs);
	}
}
