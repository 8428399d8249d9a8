/*
 * Opens CardActivity for one of the top three ranked users and passes that user's uid. The id of
 * the tapped photo view chooses entry 0, 1 or 2 of owner.items, and taps on views with any other
 * id do nothing.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.show.bean.RankUserInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;

// Launches card activity for ranked entries keyed by view id.
public class CardClickListener2 implements View.OnClickListener {
    final RankListAdapter2 owner;

    public CardClickListener2(RankListAdapter2 owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // A tap on the third photo needs owner.items to hold at least three entries, since get(2)
        // throws otherwise; the first two photos likewise need one and two entries.
        switch (v.getId()) {
            case R.id.rank_first_photo:
                intent = new Intent(owner.context, CardActivity.class);
                // The uid goes under the "id" extra, the same key GridCardClickListener uses when
                // it opens CardActivity.
                intent.putExtra("id", ((RankUserInfo) owner.items.get(0)).getUid());
                owner.context.startActivity(intent);
                break;
            case R.id.rank_second_photo:
                intent = new Intent(owner.context, CardActivity.class);
                intent.putExtra("id", ((RankUserInfo) owner.items.get(1)).getUid());
                owner.context.startActivity(intent);
                break;
            case R.id.rank_third_photo:
                intent = new Intent(owner.context, CardActivity.class);
                intent.putExtra("id", ((RankUserInfo) owner.items.get(2)).getUid());
                owner.context.startActivity(intent);
                break;
        }
    }
}
