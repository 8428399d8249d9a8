/*
 * Row holder for RankListAdapter3: a rank number, an avatar, six text views for profile fields,
 * and a score.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RankItemHolder {
    TextView rankNumberView;
    ImageView avatar;
    TextView nameView;
    TextView genderView;
    TextView ageView;
    TextView signatureView;
    TextView cityView;
    TextView scoreView;
    final RankListAdapter3 owner;

    RankItemHolder(RankListAdapter3 owner) {
        this.owner = owner;
    }
}
