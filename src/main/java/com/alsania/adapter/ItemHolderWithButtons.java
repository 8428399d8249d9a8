/*
 * Row holder for one RelationFansAdapter row: an avatar, five text views for name, gender, fans,
 * level and signature, and separate chat and follow buttons.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolderWithButtons {
    ImageView avatar;
    TextView nameView;
    TextView genderView;
    TextView fansView;
    TextView levelView;
    TextView signatureView;
    Button chatButton;
    Button followButton;
    final RelationFansAdapter owner;

    ItemHolderWithButtons(RelationFansAdapter owner) {
        this.owner = owner;
    }
}
