package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one family_rank_item row, used by FamilyRankAdapter: the family's logo, level,
 * leader and member count, and six superstar avatars with their badges.
 */
class FamilyRankItemHolder {
    ImageView logo;
    TextView levelName;
    TextView leaderName;
    TextView quantity;
    ImageView firstAvatar;
    ImageView firstBadge;
    ImageView secondAvatar;
    ImageView secondBadge;
    ImageView thirdAvatar;
    ImageView thirdBadge;
    ImageView fourthAvatar;
    ImageView fourthBadge;
    ImageView fifthAvatar;
    ImageView fifthBadge;
    ImageView sixthAvatar;
    ImageView sixthBadge;
    final FamilyRankAdapter owner;

    FamilyRankItemHolder(FamilyRankAdapter owner) {
        this.owner = owner;
    }
}
