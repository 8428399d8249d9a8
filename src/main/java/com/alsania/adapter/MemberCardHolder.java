/*
 * Row holder caching the avatar, name, signature, level and stats views for one MemberCardAdapter
 * row.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MemberCardHolder {
    ImageView avatar;
    TextView nameView;
    TextView signatureView;
    TextView levelView;
    TextView statsView;
    final MemberCardAdapter owner;

    MemberCardHolder(MemberCardAdapter owner) {
        this.owner = owner;
    }
}
