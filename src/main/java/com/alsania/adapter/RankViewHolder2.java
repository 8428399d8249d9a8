/*
 * Caches the child views of one ranking row, so RankAdapter2 can rebind a recycled row without
 * looking them up again.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RankViewHolder2 {

	ImageView avatarView;
	TextView indexText;
	TextView nameText;
	TextView infoText;
	ImageView arrowIcon;
	ImageView rankIcon;
	final RankAdapter2 owner;

	RankViewHolder2(RankAdapter2 owner) {
		this.owner = owner;
	}
}
