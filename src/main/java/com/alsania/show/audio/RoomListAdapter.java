/*
 * Fills each row of the audience list from AudienceListFragment.audienceList and reuses rows
 * through a ShowPanelViewHolder kept as the row's tag. Each row has an action panel that is shown
 * only when the item's selected flag is set, and all of its entries report to the activity's
 * panelClickListener. The avatar and setting images report to the fragment's countClickListener.
 * The AudienceItem is set as the tag of the panel layout and of both clickable images, so those
 * shared listeners can tell which user was tapped. Status icons load through ScaledImageListener,
 * which sizes each image from its bitmap.
 */
package com.alsania.show.audio;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.AudienceItem;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageViewListener;
import com.alsania.view.ArmyBadgeViewSmall;

/**
 * 房间用户列表
 */
class RoomListAdapter extends BaseAdapter {
    /**
     * Supplies the list, the context, countClickListener, and the activity with its roomInfo,
     * resultInfo and panelClickListener.
     */
    final /* synthetic */ AudienceListFragment fragment;

    RoomListAdapter(AudienceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown until data is set.
        return this.fragment.audienceList == null ? 0 : this.fragment.audienceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the AudienceItem; getView reads items straight from
        // audienceList.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View panelView;
        ShowPanelViewHolder viewHolder;
        // A new row's views are built and wired once. A recycled row skips to the binding below
        // and keeps the layout it was built with.
        if (convertView == null) {
            View.OnClickListener listener = this.fragment.activity.panelClickListener;
            // Role type 2 gets the anchor menu layout, which adds a promote-manager entry and uses
            // its own ids. Every other role type gets the normal layout. In both layouts every
            // entry is wired to the same panelClickListener, which receives the clicked view.
            if (this.fragment.activity.roomInfo.getRoleType() != 2) {
                panelView = View.inflate(this.fragment.context, R.layout.show_audience_menu_normal, null);
                panelView.findViewById(R.id.ll_talkto_other_normal).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_private_words_normal).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_send_gift_normal).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_his_home_normal).setOnClickListener(listener);
                panelView.findViewById(R.id.audio_show_card_click_listener_item).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_kick_out_normal).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_tip_off_normal).setOnClickListener(listener);
            } else {
                panelView = View.inflate(this.fragment.context, R.layout.show_audience_menu_anchor, null);
                panelView.findViewById(R.id.room_list_adapter_on_click_listener).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_promote_manager).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_talkto_other).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_private_words).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_send_gift).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_his_home).setOnClickListener(listener);
                panelView.findViewById(R.id.audio_show_card_click_listener_room_list_adapter_on_click_listener).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_kick_out).setOnClickListener(listener);
                panelView.findViewById(R.id.ll_tip_off).setOnClickListener(listener);
            }
            // As bound below, levelImage gets the image from the avatar URL, timeText the
            // nickname, nameText the display ID and countText the role label.
            viewHolder = new ShowPanelViewHolder(this.fragment);
            viewHolder.levelImage = (ImageView) panelView.findViewById(R.id.level_image);
            viewHolder.levelImage.setOnClickListener(this.fragment.countClickListener);
            viewHolder.settingImage = (ImageView) panelView.findViewById(R.id.setting_image);
            viewHolder.settingImage.setOnClickListener(this.fragment.countClickListener);
            viewHolder.countdownImage = (ImageView) panelView.findViewById(R.id.badge_view);
            viewHolder.avatarImage = (ImageView) panelView.findViewById(R.id.icon_view);
            viewHolder.timeText = (TextView) panelView.findViewById(R.id.rank_list_adapter_name_text);
            viewHolder.nameText = (TextView) panelView.findViewById(R.id.info_text);
            viewHolder.countText = (TextView) panelView.findViewById(R.id.count_text);
            viewHolder.followImage = (ImageView) panelView.findViewById(R.id.follow_image);
            viewHolder.micImage = (ImageView) panelView.findViewById(R.id.level_badge);
            viewHolder.lockImage = (ImageView) panelView.findViewById(R.id.tag_badge);
            viewHolder.closeImage = (ImageView) panelView.findViewById(R.id.status_badge);
            viewHolder.speakerImage = (ImageView) panelView.findViewById(R.id.speaker_image);
            viewHolder.muteImage = (ImageView) panelView.findViewById(R.id.mute_image);
            viewHolder.giftImage = (ImageView) panelView.findViewById(R.id.gift_image);
            viewHolder.panelLayout = (LinearLayout) panelView.findViewById(R.id.panel_layout);
            viewHolder.rankImage = (ImageView) panelView.findViewById(R.id.rank_image);
            viewHolder.vipImage = (ImageView) panelView.findViewById(R.id.vip_image);
            viewHolder.crownImage = (ImageView) panelView.findViewById(R.id.crown_image);
            viewHolder.hostImage = (ImageView) panelView.findViewById(R.id.host_image);
            viewHolder.sexImage = (ImageView) panelView.findViewById(R.id.sex_image);
            viewHolder.badgeView = (ArmyBadgeViewSmall) panelView.findViewById(R.id.room_list_adapter_badge_view);
            // Keeping the holder as the tag lets recycled rows skip every findViewById call.
            panelView.setTag(viewHolder);
        } else {
            panelView = convertView;
            viewHolder = (ShowPanelViewHolder) convertView.getTag();
        }
        // Every item sets each view's visibility again, so a recycled row does not keep the
        // previous user's icons. countText is the exception: it is rewritten only under the
        // role-type-2 rule below.
        AudienceItem item = (AudienceItem) this.fragment.audienceList.get(position);
        // The panel layout carries the item, so the row's user can be read back from the panel.
        viewHolder.panelLayout.setTag(item);
        // The selected flag shows or hides the panel and switches the arrow drawable between up
        // and down.
        if (item.selected) {
            viewHolder.panelLayout.setVisibility(View.VISIBLE);
            viewHolder.giftImage.setBackgroundResource(R.drawable.rank_up_arrow);
        } else {
            viewHolder.panelLayout.setVisibility(View.GONE);
            viewHolder.giftImage.setBackgroundResource(R.drawable.rank_down_arrow);
        }
        // The arrow is hidden for the row whose user ID matches the activity's resultInfo, and for
        // items with user ID 0.
        if (item.getUserId() == this.fragment.activity.resultInfo.getUserId() || item.getUserId() == 0) {
            viewHolder.giftImage.setVisibility(View.GONE);
        } else {
            viewHolder.giftImage.setVisibility(View.VISIBLE);
        }
        // For role type 2, countText shows the label that removes the room-control role when the
        // item's role is 1, and the label that grants it when the role is 0. Any other item role,
        // and any other role type, leaves the text as it was.
        if (this.fragment.activity.roomInfo.getRoleType() == 2) {
            if (item.getRole() == 1) {
                viewHolder.countText.setText("取消场控");
            } else if (item.getRole() == 0) {
                viewHolder.countText.setText("设为场控");
            }
        }
        // Both clickable images carry the item, so countClickListener can find the user.
        ImageLoader.getInstance(this.fragment.context).displayImage(item.getAvatarUrl(), viewHolder.levelImage, new ImageViewListener(viewHolder.levelImage));
        viewHolder.levelImage.setTag(item);
        viewHolder.settingImage.setTag(item);
        // For type 2 the background is cleared to transparent. Other types get
        // the drawable.
        if (item.type == 2) {
            viewHolder.settingImage.setBackgroundColor(Color.TRANSPARENT);
        } else {
            viewHolder.settingImage.setBackgroundResource(R.drawable.show_status_bg);
        }
        // The same rule repeats for each status icon below. A null or empty URL hides the view;
        // otherwise the view is shown and loaded through ScaledImageListener at the default 15 dp
        // height.
        if (TextUtils.isEmpty(item.countdownIconUrl)) {
            viewHolder.countdownImage.setVisibility(View.GONE);
        } else {
            viewHolder.countdownImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this.fragment.context).displayShowImage(item.countdownIconUrl, viewHolder.countdownImage, new ScaledImageListener(this.fragment, viewHolder.countdownImage));
        }
        viewHolder.timeText.setText(item.getNickname());
        // A display ID of 0 shows nothing; any other value renders in brackets, e.g. 12345 becomes
        // "(ID：12345)".
        if (item.displayId != 0) {
            viewHolder.nameText.setText("(ID：" + item.displayId + ")");
        } else {
            viewHolder.nameText.setText("");
        }
        // avatarImage starts hidden. Only items with role 2 and a non-empty role icon URL show it.
        viewHolder.avatarImage.setVisibility(View.GONE);
        if (item.getRole() == 2) {
            if (TextUtils.isEmpty(item.roleIconUrl)) {
                viewHolder.avatarImage.setVisibility(View.GONE);
            } else {
                viewHolder.avatarImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(this.fragment.context).displayShowImage(item.roleIconUrl, viewHolder.avatarImage, new ScaledImageListener(this.fragment, viewHolder.avatarImage));
            }
        }
        if (TextUtils.isEmpty(item.followIconUrl)) {
            viewHolder.followImage.setVisibility(View.GONE);
        } else {
            viewHolder.followImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this.fragment.context).displayShowImage(item.followIconUrl, viewHolder.followImage, new ScaledImageListener(this.fragment, viewHolder.followImage));
        }
        if (TextUtils.isEmpty(item.micIconUrl)) {
            viewHolder.micImage.setVisibility(View.GONE);
        } else {
            viewHolder.micImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this.fragment.context).displayShowImage(item.micIconUrl, viewHolder.micImage, new ScaledImageListener(this.fragment, viewHolder.micImage));
        }
        if (TextUtils.isEmpty(item.lockIconUrl)) {
            viewHolder.lockImage.setVisibility(View.GONE);
        } else {
            viewHolder.lockImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this.fragment.context).displayShowImage(item.lockIconUrl, viewHolder.lockImage, new ScaledImageListener(this.fragment, viewHolder.lockImage));
        }
        if (TextUtils.isEmpty(item.closeIconUrl)) {
            viewHolder.closeImage.setVisibility(View.GONE);
        } else {
            viewHolder.closeImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this.fragment.context).displayShowImage(item.closeIconUrl, viewHolder.closeImage, new ScaledImageListener(this.fragment, viewHolder.closeImage));
        }
        if (TextUtils.isEmpty(item.speakerIconUrl)) {
            viewHolder.speakerImage.setVisibility(View.GONE);
        } else {
            viewHolder.speakerImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(this.fragment.context).displayShowImage(item.speakerIconUrl, viewHolder.speakerImage, new ScaledImageListener(this.fragment, viewHolder.speakerImage));
        }
        // Only muted == 1 shows the mute image, and its drawable depends on whether the item's
        // role is 2. Any other muted value hides it.
        if (item.muted == 1) {
            viewHolder.muteImage.setVisibility(View.VISIBLE);
            if (item.getRole() == 2) {
                viewHolder.muteImage.setImageResource(R.drawable.live_show_weekstar_anchor);
            } else {
                viewHolder.muteImage.setImageResource(R.drawable.live_show_weekstar_audience);
            }
        } else {
            viewHolder.muteImage.setVisibility(View.GONE);
        }
        // When a badge is shown, its left margin is pulled in by 15 dp if an avatar URL is
        // present, and by 6 dp with a null avatar URL otherwise. A hidden badge keeps whatever
        // margin it had.
        if (TextUtils.isEmpty(item.badgeImageUrl)) {
            viewHolder.badgeView.setVisibility(View.GONE);
        } else {
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            viewHolder.badgeView.setData(item.badgeLevel, item.badgeText, item.badgeImageUrl);
            if (!TextUtils.isEmpty(item.getAvatarUrl())) {
                viewHolder.badgeView.setAvatarUrl(item.getAvatarUrl());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.badgeView.getLayoutParams();
                params.setMargins(DensityUtils.dp2px(this.fragment.context, -15.0f), 0, 0, 0);
                viewHolder.badgeView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.badgeView.getLayoutParams();
                params.setMargins(DensityUtils.dp2px(this.fragment.context, -6.0f), 0, 0, 0);
                viewHolder.badgeView.setLayoutParams(params);
                viewHolder.badgeView.setAvatarUrl(null);
            }
        }
        // Five slots take the badge icons in this order. Each slot is hidden first, then shown if
        // badgeIcons has an entry at that index, at 28 dp high with a 5 dp margin. For example,
        // three icons show rank, vip and crown and leave host and sex hidden; entries past the
        // fifth are never shown.
        ImageView[] imageViews = new ImageView[]{viewHolder.rankImage, viewHolder.vipImage, viewHolder.crownImage, viewHolder.hostImage, viewHolder.sexImage};
        for (int i = 0; i < 5; i++) {
            imageViews[i].setVisibility(View.GONE);
            if (!(item.badgeIcons == null || i >= item.badgeIcons.size())) {
                ImageLoader.getInstance(this.fragment.context).displayShowImage((String) item.badgeIcons.get(i), imageViews[i], new ScaledImageListener(this.fragment, imageViews[i], 28, 5));
                imageViews[i].setVisibility(View.VISIBLE);
            }
        }
        return panelView;
    }
}
