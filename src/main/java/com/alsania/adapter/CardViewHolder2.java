/*
 * Keeps the child views of one card row so CardListAdapter3 can rebind a recycled row without
 * looking them up again.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder2 {
	ImageView avatarImage;
	TextView nicknameText;
	ImageView thumbnailImage;
	TextView infoText;
	TextView statusText;
	TextView extraText;
	TextView timeText;

	Button chatButton;

  final CardListAdapter3 adapter;

  CardViewHolder2(CardListAdapter3 cardListAdapter3) {
        this.adapter = cardListAdapter3;
    }
}
