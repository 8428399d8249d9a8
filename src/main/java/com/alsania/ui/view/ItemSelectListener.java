/*
 * Callback that receives the chat history record a user selected.
 */
package com.alsania.ui.view;

import com.alsania.model.ChatHistoryRecord;

public interface ItemSelectListener {
	public void onItemSelected(ChatHistoryRecord record);
}
