/*
 * Caches the views of one audience list row so they can be filled again without repeated lookups.
 * It only holds references and has no behaviour of its own.
 */
package com.alsania.show.audio;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.view.ArmyBadgeViewSmall;

/**
 * groupview上面的view
 *
 */
class ShowPanelViewHolder{
	ImageView avatarImage;
	ImageView countdownImage;
	ImageView levelImage;
	ImageView vipImage;

	TextView nameText;
	TextView timeText;
	TextView countText;

	ImageView crownImage;
	ImageView sexImage;
	ImageView hostImage;
	ImageView muteImage;
	ImageView speakerImage;
	ImageView giftImage;

	LinearLayout panelLayout;

	ImageView rankImage;
	ArmyBadgeViewSmall badgeView;
	ImageView closeImage;
	ImageView followImage;
	ImageView settingImage;
	ImageView micImage;
	ImageView lockImage;

	/**
	 * Owning fragment, stored by the constructor but not read inside this class.
	 */
	final AudienceListFragment fragment;

	ShowPanelViewHolder(AudienceListFragment fragment) {
		this.fragment = fragment;
	}
}
