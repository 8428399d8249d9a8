/*
 * Click handler for one UserListAdapter row: one view id starts LeaveMessageActivity for a result
 * with the row item and two int extras, another opens CardActivity for the row, and any other id
 * does nothing.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.model.Comment;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.activity.LeaveMessageActivity;

import java.io.Serializable;

class CardMessageClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    private int position;

    public CardMessageClickListener(UserListAdapter userlistadapter, int i) {
        adapter = userlistadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.card_message_click_listener_item_3a:
                intent = new Intent(adapter.activity, LeaveMessageActivity.class);
                Bundle bundle = new Bundle();
                // The whole row item goes in under "messageInfo", so each item must implement
                // Serializable; "aid" and "fuid" are filled from the adapter's pageType and
                // pageSize fields.
                bundle.putSerializable("messageInfo", (Serializable) adapter.items.get(position));
                bundle.putInt("aid", adapter.pageType);
                bundle.putInt("fuid", adapter.pageSize);
                intent.putExtras(bundle);
                // Request code 666 is what the adapter's activity receives back in
                // onActivityResult.
                adapter.activity.startActivityForResult(intent, 666);
                break;
            case R.id.card_message_click_listener_item:
                intent = new Intent(adapter.context, CardActivity.class);
                // This branch casts the item to Comment and passes its writer's user id as the card id.
                intent.putExtra("id", ((Comment) adapter.items.get(position)).getUserId());
                adapter.context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
