/*
 * A single follow tile showing a followed user's avatar, nickname and live badge. The parent adds
 * it first and then calls initView, because the avatar ring is sized from the tile's layout-param
 * width. The item is stored as the tag so the shared click listener can read it.
 */
package com.alsania.show.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.leftSlide.RoomLeftSlideFollow;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomLeftSlideFollowItemBinding;
import com.alsania.utils.DrawableFactory;

public class RoomLeftSlideFollowItemView extends ConstraintLayout {
    private final RoomLeftSlideFollowItemBinding binding;
    private OnClickListener clickListener;

    public RoomLeftSlideFollowItemView(Context context, OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_room_left_slide_follow_item, this, true);
        // A generated id lets the parent's ConstraintSet anchor neighbouring tiles to this one.
        setId(generateViewId());
    }

    public void initView(RoomLeftSlideFollow.FollowItem followItem) {
        binding.tvNickname.setText(followItem.getNickname());
        // The live badge shows only for liveStatus 1.
        binding.liveStatusView.setVisibility(followItem.getLiveStatus() == 1 ? View.VISIBLE : View.GONE);
        binding.ivAvatar.setBackground(DrawableFactory.createGradientDrawable(getLayoutParams().width, "#333333", "#E75875", 1.0F));
        ImageLoader2.loadCircle(getContext(), followItem.getAvatar(), binding.ivAvatar);
        setOnClickListener(clickListener);
        setTag(followItem);
    }
}
