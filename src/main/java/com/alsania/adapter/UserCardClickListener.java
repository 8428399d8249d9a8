/*
 * Opens CardActivity from the adapter's context for one chat history record, passing the record's
 * b() value under "id".
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.ChatHistoryRecord;
import com.alsania.ui.CardActivity;

class UserCardClickListener implements View.OnClickListener {
	final ChatHistoryRecord message;
	final ChatListAdapter adapter;

	UserCardClickListener(ChatListAdapter chatlistadapter,
			ChatHistoryRecord chathistoryrecord) {
		adapter = chatlistadapter;
		message = chathistoryrecord;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context, CardActivity.class);
		intent.putExtra("id", message.b());
		adapter.context.startActivity(intent);
	}
}
