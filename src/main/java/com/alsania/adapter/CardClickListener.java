/*
 * Opens CardActivity for a tapped card avatar, passing as extra "id" the user id that
 * CardListAdapter stored on that view under R.id.card_avatar.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.CardActivity;
import com.alsania.ui.R;

class CardClickListener implements View.OnClickListener {

    final CardListAdapter adapter;
    
    CardClickListener(final CardListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // A view without that tag sends id 0 instead of failing on the cast.
        int id =  v.getTag(R.id.card_avatar) == null?
                0:(Integer)v.getTag(R.id.card_avatar);
        Intent intent = new Intent(this.adapter.context, CardActivity.class);
        intent.putExtra("id", id);
        this.adapter.context.startActivity(intent);
    }
}
