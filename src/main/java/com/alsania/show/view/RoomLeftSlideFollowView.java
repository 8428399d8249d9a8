/*
 * Builds the follow section of the left-slide panel: a title, a three-column grid of
 * RoomLeftSlideFollowItemView tiles and a More link. Each tile is added to the container,
 * constrained against tiles already placed, and then bound to its FollowItem, so a tile's child
 * index equals its list index. Tapping a tile opens that user's room and tapping More opens the
 * friend list; both then call moreClickListener.
 */
package com.alsania.show.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;

import com.alsania.config.ActivityLauncher;
import com.alsania.show.bean.leftSlide.RoomLeftSlideFollow;
import com.alsania.tracker.room.LeftSlideTracker;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomLeftSlideFollowBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ListUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.List;

public class RoomLeftSlideFollowView extends ConstraintLayout {
    private AudioShowActivity activity;
    private RoomLeftSlideFollowBinding binding;
    private OnClickListener moreClickListener;
    private List<RoomLeftSlideFollow.FollowItem> followList;
    private static final int verticalSpacing = DensityUtil.dpToPx(5);
    private static final int horizontalSpacing = DensityUtil.dpToPx(14);
    /**
     * Three tiles and two gaps fill the content width minus both side margins. For example, 300 px
     * of content, 15 px margins and 42 px gaps give (300 - 30 - 84) / 3 = 62 px.
     */
    private static final int itemWidth = (int) ((Utils.getResources().getDimension(R.dimen.room_left_slide_dialog_content_width) - Utils.getResources().getDimension(R.dimen.room_left_slide_dialog_horizontal_margin) * 2 - horizontalSpacing * 2) / 3.f);
    private OnClickListener itemClickHandler = v -> onItemClickWrapper(v);

    public RoomLeftSlideFollowView(AudioShowActivity activity, RoomLeftSlideFollow leftSlideFollow, OnClickListener moreClickListener) {
        super(activity);
        this.activity = activity;
        this.moreClickListener = moreClickListener;
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_room_left_slide_follow, this, true);
        followList = leftSlideFollow.getFollowList();
        // With no follows, the section is hidden and no tiles or More listeners are set.
        if (ListUtil.isEmpty(followList)) {
            setVisibility(GONE);
        } else {
            bindData(leftSlideFollow);
        }
    }

    private void onItemClickWrapper(View v) {
        onItemClicked(v);
    }

    private void bindData(RoomLeftSlideFollow leftSlideFollow) {
        binding.tvTitle.setText(leftSlideFollow.getTypeDesc());
        ConstraintLayout constraintLayout = binding.clFollowContainer;
        // Clearing first keeps each tile's child index equal to its follow-list index, which
        // layoutItem depends on.
        constraintLayout.removeAllViews();
        for (int index = 0; index < followList.size(); ++index) {
            RoomLeftSlideFollowItemView itemView = new RoomLeftSlideFollowItemView(activity, itemClickHandler);
            // The tile must be in the container before layoutItem clones its constraints, and it
            // must be sized before initView reads its width.
            constraintLayout.addView(itemView, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutItem(constraintLayout, itemView, index);
            itemView.initView(followList.get(index));
        }
        OnClickListener clickListener = v -> onMoreClicked(v);
        binding.tvMore.setOnClickListener(clickListener);
        binding.ivMore.setOnClickListener(clickListener);
    }

    private void onMoreClicked(View v) {
        LeftSlideTracker.trackFollowModuleMoreClick();
        Intent intent = new Intent(activity, FriendActivity.class);
        // The friend activity opens on tab 1 for the logged-in user's own id.
        intent.putExtra("fuid", PrefsStore.getLoginInfo().getUserId());
        intent.putExtra("tab", 1);
        intent.putExtra("isMe", true);
        activity.startActivity(intent);
        moreClickListener.onClick(v);
    }

    private void layoutItem(ConstraintLayout parentLayout, View childView, int index) {
        int childID = childView.getId();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parentLayout);
        // The column is index % 3. Column 0 anchors to the parent's left and sits 5 dp below the
        // tile three places earlier, except the first tile, which anchors to the parent's top.
        // Other columns sit 14 dp right of the previous tile, top-aligned. For example, index 3
        // hangs below tile 0 and index 4 sits beside tile 3.
        boolean isFirstInRow = index % 3 == 0;
        if (isFirstInRow) {
            constraintSet.connect(childID, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            if (index == 0) {
                constraintSet.connect(childID, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            } else {
                int previewId = parentLayout.getChildAt(index - 3).getId();
                constraintSet.connect(childID, ConstraintSet.TOP, previewId, ConstraintSet.BOTTOM, verticalSpacing);
            }
        } else {
            View previewView = parentLayout.getChildAt(index - 1);
            constraintSet.connect(childID, ConstraintSet.LEFT, previewView.getId(), ConstraintSet.RIGHT, horizontalSpacing);
            constraintSet.connect(childID, ConstraintSet.TOP, previewView.getId(), ConstraintSet.TOP);
        }
        constraintSet.applyTo(parentLayout);
    }

    public void onItemClicked(View v) {
        // Rapid repeat taps are ignored, and only views tagged with a FollowItem open a room,
        // passing the left-slide follow route value.
        if (!Utils.isDoubleClick()) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof RoomLeftSlideFollow.FollowItem) {
                RoomLeftSlideFollow.FollowItem followItem = (RoomLeftSlideFollow.FollowItem) tag;
                ActivityLauncher.openPullStreamOnRoute(activity, followItem.getRoomId(), AudioShowActivityUtil.UserRoute.LEFT_SLIDE_FOLLOW_MODULE.getValue());
                // The section itself, not the tapped tile, is passed to the listener.
                moreClickListener.onClick(this);
                LeftSlideTracker.trackFollowModuleClick(followItem.getRoomId());
            }

        }
    }
}
