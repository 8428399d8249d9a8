/*
 * Plain container for the views of one ChatMessageAdapter row. It holds avatar, texts and icons,
 * plus the send-side speaker and loading bar and the receive-side state image, progress and layout
 * that the talent callbacks toggle. Apart from owner, which the constructor sets, every field
 * starts null.
 */
package com.alsania.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RoomViewHolder {
    ImageView avatarImage;
    LinearLayout bottomLayoutOne;
    LinearLayout bottomLayoutTwo;
    TextView bottomText;
    ImageView centerIcon;
    ImageView crownIcon;
    TextView contentText;
    RelativeLayout contentLayout;
    TextView countText;
    TextView dateText;
    ImageView leftIcon;
    ImageView levelIcon;
    ImageView rightIcon;
    RelativeLayout rootLayout;
    TextView ratingText;
    TextView titleText;
    TextView priceText;
    TextView nameText;
    RelativeLayout itemLayout;
    LinearLayout footerLayout;
    ImageView badgeIcon;
    LinearLayout receiveLayout;
    /**
     * loadingBar and speakerIcon swap visibility on the send side, as stateProgress and stateImage
     * do on the receive side.
     */
    ProgressBar loadingBar;
    ImageView speakerIcon;
    RelativeLayout sideLayout;
    LinearLayout sendLayout;
    TextView subtitleText;
    ImageView coverView;
    TextView timeText;
    ImageView photoView;
    ImageView vipIcon;
    ImageView sideIconOne;
    ImageView sideIconTwo;
    LinearLayout stateLayout;
    ImageView stateImage;
    ProgressBar stateProgress;
    Button retryButton;
    ImageView mediaIcon;
    final ChatMessageAdapter owner;
    ImageView stateIcon;

    RoomViewHolder(ChatMessageAdapter chatmessageadapter) {
        owner = chatmessageadapter;
    }
}
