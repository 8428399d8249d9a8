/*
 * Row holder for TeamListAdapter: the avatar, divider and crown images, an ArmyBadgeView, and the
 * title text.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.view.ArmyBadgeView;

class TeamItemHolder {
    ImageView avatar;
    ImageView dividerView;
    ImageView crownView;
    ArmyBadgeView badgeView;
    TextView titleView;
    final TeamListAdapter owner;

    TeamItemHolder(TeamListAdapter owner) {
        this.owner = owner;
    }
}
