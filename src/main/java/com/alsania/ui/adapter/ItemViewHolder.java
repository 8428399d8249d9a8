/*
 * Holds the views of one chat list row so they are looked up once and reused. PlayButtonListener
 * and its two callbacks read and change these fields directly to switch a row between loading,
 * playing and stopped visuals, and SpannableImageListener fills the banner.
 */
package com.alsania.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表项ViewHolder
 *
 */
class ItemViewHolder {

    final AudioShowAdapter adapter;

    ItemViewHolder(AudioShowAdapter adapter) {
        this.adapter = adapter;
    }

    RelativeLayout rootLayout;
    TextView footerText;

    ImageView avatarImage;
    ImageView badgeImage;
    ImageView vipImage;
    ImageView frameImage;
    /**
     * Receives the reward message built by SpannableImageListener once its image loads.
     */
    TextView bannerText;
    TextView titleText;
    TextView subtitleText;
    ImageView levelImage;

    /**
     * Made visible together with bannerText being set.
     */
    RelativeLayout bannerLayout;
    RelativeLayout contentLayout;
    RelativeLayout overlayLayout;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    /**
     * The left-panel player uses playLayout, loadingBar and signalImage; the right-panel player
     * uses controlLayout, spinner and pauseIcon.
     */
    LinearLayout playLayout;
    LinearLayout stopLayout;
    LinearLayout controlLayout;
    ImageView playIcon;
    ImageView pauseIcon;
    ImageView signalImage;
    ImageView checkImage;
    ImageView arrowImage;
    ProgressBar loadingBar;
    ProgressBar spinner;
    TextView timeText;
    LinearLayout bottomLayout;
    TextView dateText;
    TextView sizeText;
    TextView countText;

    ImageView statusIcon1;
    ImageView statusIcon2;
    ImageView statusIcon3;
    ImageView statusIcon4;
    ImageView thumbImage;
    ImageView coverImage;
    Button actionButton;
}
