/*
 * Builds one left-slide panel section from a RoomLeftSlideActivity: a title and a column of image
 * tiles, each opening the activity's app URL. The constructor stores the data and listener,
 * inflates the layout, then lays items out in list order, either as full-width single tiles or as
 * rows of two small tiles. A tile tap parses its URL into an Intent and starts it, then notifies
 * the outer listener and records a tracking event.
 */
package com.alsania.show.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.leftSlide.RoomLeftSlideActivity;
import com.alsania.tracker.room.LeftSlideTracker;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomLeftSlideActivityBinding;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;

import java.util.List;

public class RoomLeftSlideActivityView extends ConstraintLayout {

    private RoomLeftSlideActivityBinding binding;
    private Context context;
    private OnClickListener clickListener;
    private RoomLeftSlideActivity activityData;

    public RoomLeftSlideActivityView(Context context, RoomLeftSlideActivity activityData, OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
        this.activityData = activityData;
        initView();
        initActivityItems();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_room_left_slide_activity, this, true);
        binding.tvTitle.setText(activityData.getTypeDesc());

    }

    private void initActivityItems() {
        List<RoomLeftSlideActivity.ActivityItem> activityList = activityData.getActivityList();
        // A null list hides the whole section; an empty list keeps it visible with only the title.
        if (activityList != null) {
            for (int index = 0; index < activityList.size(); ++index) {
                RoomLeftSlideActivity.ActivityItem activityItem = activityList.get(index);
                // An imgSize of 2 yields one 219x50 dp tile. Any other value starts a two-tile row
                // that also takes the next item, whatever that item's imgSize. For example, sizes
                // [2,1,1,1] give a single tile, a pair of items 1 and 2, and a row holding item 3
                // alone.
                if (activityItem.getImgSize() == 2) {
                    addSingleItemView(index, activityItem);
                } else {
                    RoomLeftSlideActivity.ActivityItem nextItem = null;
                    if (activityList.size() > index + 1) {
                        nextItem = activityList.get(index + 1);
                    }
                    addPairItemRow(activityItem, nextItem);
                    // Together with the loop increment, this skips the item just placed on the
                    // right.
                    index++;
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    private void addSingleItemView(int index, RoomLeftSlideActivity.ActivityItem activityItem) {
        ImageView imageView = createItemImage(activityItem);
        ((ViewGroup) binding.itemContainer).addView(imageView, DensityUtil.dpToPx(219), DensityUtil.dpToPx(50));
        MarginLayoutParams itemLayoutParams = (MarginLayoutParams) imageView.getLayoutParams();
        // The first tile sits flush at the top; later single tiles get a 5 dp gap.
        itemLayoutParams.topMargin = index == 0 ? 0 : DensityUtil.dpToPx(5);
        // Only a single tile at index 0 drives the status badge: status 1 hides it and any other
        // value shows it. A leading pair leaves the badge as inflated.
        if (index == 0) {
            binding.statusView.setVisibility(activityItem.getStatus() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    private void addPairItemRow(RoomLeftSlideActivity.ActivityItem leftItem, RoomLeftSlideActivity.ActivityItem rightItem) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Both row tiles are 107x40 dp, with the right one 5 dp from the left; a missing right
        // item leaves the left tile alone in its row.
        linearLayout.addView(createItemImage(leftItem), DensityUtil.dpToPx(107), DensityUtil.dpToPx(40));
        if (rightItem != null) {
            ImageView rightItemImage = createItemImage(rightItem);
            linearLayout.addView(rightItemImage, DensityUtil.dpToPx(107), DensityUtil.dpToPx(40));
            MarginLayoutParams rightParams = (MarginLayoutParams) rightItemImage.getLayoutParams();
            rightParams.leftMargin = DensityUtil.dpToPx(5);
        }
        ((ViewGroup) binding.itemContainer).addView(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        MarginLayoutParams layoutParams = (MarginLayoutParams) linearLayout.getLayoutParams();
        // Every pair row gets a 5 dp top margin, including a row at index 0.
        layoutParams.topMargin = DensityUtil.dpToPx(5);
    }

    private ImageView createItemImage(RoomLeftSlideActivity.ActivityItem activityItem) {
        ShapeableImageView imageView = new ShapeableImageView(context);
        // The corner radius comes from the item's filletDegree, read as dp and converted to
        // pixels.
        ShapeAppearanceModel appearanceModel = new ShapeAppearanceModel.Builder().setAllCorners(CornerFamily.ROUNDED, DensityUtil.dpToPx(activityItem.getFilletDegree())).build();
        imageView.setShapeAppearanceModel(appearanceModel);
        LogUtil.info("itemData", "itemData:" + activityItem.getActivityType() + "imageurl:" + activityItem.getImgUrl() + "appurl" + activityItem.getAppurl());
        ImageLoader2.load(context, activityItem.getImgUrl(), imageView);
        imageView.setOnClickListener(v -> onItemImageClicked(activityItem, v));
        return imageView;
    }

    private void onItemImageClicked(RoomLeftSlideActivity.ActivityItem activityItem, View v) {
        jumpToActivityUrl(v, activityItem);
    }

    private void jumpToActivityUrl(View v, RoomLeftSlideActivity.ActivityItem activityItem) {
        if (activityItem != null) {
            // Nothing happens when the URL does not parse into an Intent; only a launched tile
            // notifies the listener and is tracked by its activity type.
            Intent intent = CustomUrlUtil.parseUrl(activityItem.getAppurl(), context);
            if (intent != null) {
                CustomUrlUtil.startActivity(context, intent);

                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                LeftSlideTracker.trackActivityModuleClick(activityItem.getActivityType());
            }
        }
    }
}
