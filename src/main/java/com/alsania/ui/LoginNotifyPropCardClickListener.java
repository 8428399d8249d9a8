/*
 * Opens the card screen for the prop person captured when its row was bound. The person's id goes
 * in the "id" extra, and the screen is started from the adapter's activity.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

import com.alsania.domain.PropPerson;

class LoginNotifyPropCardClickListener implements View.OnClickListener {
    final LoginNotifyPropAdapter adapter;
    final PropPerson card;

    LoginNotifyPropCardClickListener(LoginNotifyPropAdapter adapter, PropPerson card) {
        this.adapter = adapter;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity.getApplicationContext(), CardActivity.class);
        intent.putExtra("id", card.getId());
        adapter.activity.startActivity(intent);
    }
}
