/*
 * Builds the recommended-rooms section of the side panel. It creates one 108dp square
 * SearchRecommendationView per recommend entry, two per row, and all tiles share one click
 * listener. A tap on a tile tagged with a ShowRoomInfo opens that room with the left-slide
 * recommendation route, closes the panel through the shared listener and records a tracking event.
 */
package com.alsania.show.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;

import com.alsania.config.ActivityLauncher;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.leftSlide.RoomLeftSlideRecommend;
import com.alsania.tracker.room.LeftSlideTracker;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomLeftSlideRecommendBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ListUtil;
import com.alsania.utils.Utils;
import com.alsania.view.SearchRecommendationView;

public class RoomLeftSlideRecommendView extends ConstraintLayout {

    /**
     * Gap in pixels between rows; the horizontal constant is the gap between the two tiles of a
     * row.
     */
    private static final int verticalSpacing = DensityUtil.dpToPx(5.0f);
    private static final int horizontalSpacing = DensityUtil.dpToPx(5.0f);
    private AudioShowActivity activity;
    private RoomLeftSlideRecommend recommend;
    private RoomLeftSlideRecommendBinding binding;
    private View.OnClickListener clickListener;

    private View.OnClickListener itemClickListener = v -> {
        onItemClicked(v);
    };

    public RoomLeftSlideRecommendView(AudioShowActivity activity,
                                      RoomLeftSlideRecommend recommend,
                                      View.OnClickListener clickListener) {
        super(activity);
        this.activity = activity;
        this.recommend = recommend;
        this.clickListener = clickListener;
        LayoutInflater inflater = LayoutInflater.from(activity);
        binding =
                DataBindingUtil.inflate(
                        inflater,
                        R.layout.layout_room_left_slide_recommend,
                        this,
                        true);
        // An empty list hides the section and no tiles are added.
        if(ListUtil.isEmpty(recommend.getRecommendList())){
            setVisibility(GONE);
            return;
        }
        populate();
    }

    private void populate() {
        binding.tvTitle.setText(recommend.getTypeDesc());
        ConstraintLayout container = binding.clRooms;
        container.removeAllViews();
        for (int i = 0; i < recommend.getRecommendList().size(); i++) {
            SearchRecommendationView itemView = new SearchRecommendationView(activity);
            // Each tile gets a fresh id because ConstraintSet connects views by id; without it
            // every tile would share View.NO_ID.
            itemView.setId(generateViewId());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtil.dpToPx(108.0f), DensityUtil.dpToPx(108.0f));
            // The tile is added before layoutItemView so that getChildAt can reach the earlier
            // tiles by index.
            container.addView(itemView, params);
            layoutItemView(container, itemView, i);
            itemView.setData(
                    recommend.getRecommendList().get(i),
                    itemClickListener
            );
        }
    }

    /**
     * 设置每个房间视图的位置信息
     *
     * @param container   装截房间视图的容器
     * @param itemView    房间itemView
     * @param index       该itemView在容器中的位置
     */
    private void layoutItemView(ConstraintLayout container, View itemView, int index) {
        int id = itemView.getId();
        ConstraintSet set = new ConstraintSet();
        set.clone(container);
        // Two per row. Index 3 sits to the right of child 2 and shares its top. Index 4 starts the
        // third row: it is pinned to the parent's left and placed 5dp below child 2.
        boolean isFirstInRow = index % 2 == 0;
        if (isFirstInRow) { // 位于行头
            set.connect(id,ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            if (index == 0) { // 位于首行
                set.connect(id,ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            } else {// 与所在列上一项底部相接
                int verticalConstrainTarget = container.getChildAt(index - 2).getId();
                set.connect(id,ConstraintSet.TOP, verticalConstrainTarget, ConstraintSet.BOTTOM, verticalSpacing);
            }
        } else {// 位于非行头
            int horizontalConstrainTarget = container.getChildAt(index - 1).getId();
            set.connect(id,ConstraintSet.LEFT, horizontalConstrainTarget, ConstraintSet.RIGHT, horizontalSpacing);
            set.connect(id,ConstraintSet.TOP, horizontalConstrainTarget, ConstraintSet.TOP);
        }
        set.applyTo(container);
    }

    public void onItemClicked(View v) {
        if (Utils.isDoubleClick()) return;
        Object tag = v.getTag();
        // A tap on a view whose tag is not a ShowRoomInfo does nothing and leaves the panel open.
        if (tag != null && tag instanceof ShowRoomInfo) {
            ShowRoomInfo info = (ShowRoomInfo) tag;
            ActivityLauncher.openPullStreamOnRoute(
                    activity,
                    info.roomid,
                    AudioShowActivityUtil.UserRoute.LEFT_SLIDE_RECOMMENDATION_DIALOG.getValue());
            clickListener.onClick(this);
            LeftSlideTracker.trackRecommendModuleClick(info.roomid);
        }
    }
}
