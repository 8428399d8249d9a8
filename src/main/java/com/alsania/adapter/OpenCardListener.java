/*
 * Opens CardActivity from the adapter's activity, passing the user id captured at bind time as the
 * int extra "id".
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.CardActivity;

class OpenCardListener implements View.OnClickListener {
    final ChatMessageAdapter2 adapter;
    private int userId;
    public OpenCardListener(ChatMessageAdapter2 adapter2, int data) {
        adapter = adapter2;
        userId = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, CardActivity.class);
        intent.putExtra("id",userId);
        adapter.context.startActivity(intent);
    }
}
