/*
 * Binds one page of "宝藏礼物" gifts into grid cells and reports taps on them. bindView fills each
 * cell's name, price, image, count badge and preview image, and takes the selected look, pop
 * animation and background state from the gift's state, where 1 marks the selected gift. The pager
 * adapter sends new slices through updateGifts, or through selectGift, which rewrites only the
 * count badge of a matching gift already drawn. Each click listener turns the cell's in-page
 * position into a list-wide index for the GiftClickListener.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsania.config.ImageLoader2;
import com.alsania.message.GiftClickListener;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.utils.GiftDialogPresenter;
import com.alsania.ui.R;
import com.alsania.ui.binding.TreasureViewHolder;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.DrawableFactory;
import com.alsania.utils.DrawableUtils;
import com.alsania.utils.SelectorDrawableUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.VisibilityUtils;

import java.util.List;

public class TreasureGridAdapter extends BindingAdapter<GiftBean, TreasureViewHolder> {

    private GiftClickListener clickListener;
    /**
     * Tab label; onClick compares it with "背包" and "道具" to set the backpack and prop flags.
     */
    private String tabName;
    /**
     * Grid that holds this page's cells; updateCountLabel reads it to reach a cell that is already
     * drawn.
     */
    private GridView gridView;
    /**
     * Zero-based page number, combined with GiftDialogPresenter.columnCount to turn a cell
     * position into an index in the full list.
     */
    private int pageIndex;

    public TreasureGridAdapter(Context context, GridView gridView, int layoutId, List<GiftBean> data, int pageIndex, String tabName, GiftClickListener clickListener) {
        super(context, layoutId, data);
        this.context = context;
        this.tabName = tabName;
        this.gridView = gridView;
        this.pageIndex = pageIndex;
        this.clickListener = clickListener;
    }

    public void updateGifts(List<GiftBean> items) {
        super.setItems(items);
        notifyDataSetChanged();
    }

    /**
     * Stores the new slice, then searches it for the gift whose id string equals giftId in
     * decimal, so 7 matches "7" but not "07". A match rewrites only that cell's count badge; no
     * match redraws the page. A null list is stored and the method returns without a redraw.
     */
    public void selectGift(List<GiftBean> gifts, int giftId) {
        super.setItems(gifts);
        int index = -1;
        if (gifts == null) {
            return;
        }
        for (int i = 0;i < gifts.size();i++) {
            GiftBean gift = gifts.get(i);
            if (gift.getId().equals("" + giftId)) {
                index = i;
                break;
            }
        }
        //找到该礼物则只更新它的个数，否则刷新整页
        if (index != -1) {
            updateCountLabel(gifts.get(index), index);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 只更新指定角标的礼物上的个数蓝
     *
     * @param gift  礼物
     * @param index 角标
     */
    private void updateCountLabel(GiftBean gift, int index) {
        // Only a missing grid causes an early return here. Otherwise the grid's child at the
        // item's index is cast to ConstraintLayout and its badge is set.
        if (gridView == null) {
            return;
        }
        //获取指定角标下的View
        ConstraintLayout view = (ConstraintLayout) this.gridView.getChildAt(index);
        //更新View中的gift_count
        TextView count = view.findViewById(R.id.tv_gift_count);
        // The badge shows only for a count above zero, but its text is written either way.
        count.setVisibility(gift.getGiftNum() > 0 ? View.VISIBLE : View.GONE);
        count.setText("" + gift.getGiftNum());
    }

    @Override
    public void bindView(TreasureViewHolder holder, GiftBean item, View convertView, int position) {
        // Positions 0 to 3 get an 8dp top margin and all others get 0. Both branches assign it
        // because a reused cell keeps its last margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        if (position < 4) {
            layoutParams.topMargin = DensityUtil.dpToPx(8f);
        } else {
            layoutParams.topMargin = 0;
        }
        // The selector background is built on the first bind of a cell and kept on every later
        // reuse.
        if (holder.container.getBackground() == null) {
            GradientDrawable normalDrawable = DrawableFactory.createGradientDrawable(
                    10f,
                    "#3b314d",
                    "#FF316F",
                    1f
            );
            Drawable selectedDrawable = DrawableUtils.createRoundedDrawableFromColorDp("#00000000", 10f);
            StateListDrawable stateListDrawable = SelectorDrawableUtils.createSelector(normalDrawable, selectedDrawable);
            holder.container.setBackground(stateListDrawable);
        }
        holder.nameText.setText(item.getName());
        holder.priceText.setText("" + item.getPrice());
        ImageLoader2.loadWithPlaceholderError(context, item.getOriginalUrl(),
                R.drawable.defalt_big_image, R.drawable.defalt_big_image, holder.image);
        if (item.getGiftNum() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText("" + item.getGiftNum());
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        // The preview image is hidden and cleared for the selected gift or when the view URL is
        // empty; otherwise it is loaded without cache.
        if (item.getState() == 1 || TextUtils.isEmpty(item.getViewUrl())) {
            holder.viewUrlImage.setVisibility(View.GONE);
            holder.viewUrlImage.setImageDrawable(null);
        } else {
            holder.viewUrlImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadNoCache(context, item.getViewUrl(), holder.viewUrlImage);
        }
        // Only the selected gift pops. Other cells clear their animation, which drops the
        // filled-after scale and lift from an earlier selection.
        if (item.getState() == 1) {
            playPickAnimation(holder.image);
        } else {
            holder.image.clearAnimation();
        }
        // Runs after the preview visibility is set, because applySelectionStyle reads that
        // visibility.
        applySelectionStyle(holder, item.getState() == 1);
        holder.container.setSelected(item.getState() == 1);
        // A new listener per bind holds the current gift and position, so a reused cell reports
        // the gift it now shows.
        convertView.setOnClickListener(new OnGiftClickListener(item, position));
    }

    /**
     * Selected cells lose the image top margin and get a taller tag row with a 4dp bottom margin
     * and larger name and price text. Normal cells get a 5dp image margin, a 9dp tag row and
     * smaller text. The preview stays visible only when the cell is not selected and bindView
     * already showed it.
     */
    private void applySelectionStyle(TreasureViewHolder holder, boolean selected) {
        if (selected) {
            ((ViewGroup.MarginLayoutParams) holder.image.getLayoutParams()).topMargin = 0;
            ((ViewGroup.MarginLayoutParams) holder.tagLayout.getLayoutParams()).bottomMargin = DensityUtil.dpToPx(4f);
            holder.tagLayout.getLayoutParams().height = DensityUtil.dpToPx(11f);
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            ((ViewGroup.MarginLayoutParams) holder.image.getLayoutParams()).topMargin = DensityUtil.dpToPx(5f);
            ((ViewGroup.MarginLayoutParams) holder.tagLayout.getLayoutParams()).bottomMargin = 0;
            holder.tagLayout.getLayoutParams().height = DensityUtil.dpToPx(9f);
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            holder.nameText.setTextColor(Color.parseColor("#999999"));
        }
        holder.viewUrlImage.setVisibility(VisibilityUtils.toVisibility(!selected && holder.viewUrlImage.getVisibility() == View.VISIBLE));
    }

    /**
     * Starts only when the view has no animation attached, so rebinding a selected cell does not
     * restart it. The bounce interpolator covers both parts, and fillAfter keeps the image
     * enlarged and lifted until clearAnimation is called.
     */
    public void playPickAnimation(View targetView) {
        if (targetView.getAnimation() == null) {
            AnimationSet animationSet = new AnimationSet(targetView.getContext(), null);
            // 缩放动画：1.0 -> 1.4，持续 100ms
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1f, 1.4f, 1f, 1.4f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            scaleAnimation.setDuration(100);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);
            // 平移动画：上移 25%（负值 -0.25f ）
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,   // 起始 X => 0
                    Animation.RELATIVE_TO_SELF, 0f,   // 结束 X => 0
                    Animation.RELATIVE_TO_SELF, 0f,   // 起始 Y => 0
                    Animation.RELATIVE_TO_SELF, -0.25f   // 结束 Y => -25%
            );
            translateAnimation.setDuration(500);
            translateAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            // 回弹插值器
            animationSet.setInterpolator(new BounceInterpolator());
            animationSet.setFillAfter(true);
            // 启动动画
            targetView.startAnimation(animationSet);
        }
    }

    class OnGiftClickListener implements View.OnClickListener {
        private GiftBean gift;
        private int position;

        public OnGiftClickListener(GiftBean gift, int position) {
            this.gift = gift;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps that Utils.isDoubleClick flags are dropped.
            if (Utils.isDoubleClick()) {
                return;
            }
            boolean isBackpack = tabName.equals("背包");
            boolean isProp = tabName.equals("道具");
            //判断当前tab是否为背包，若是，则id需要传gift的id，若不是，则id需要传空
            String idStr = isBackpack ? gift.getId() : null;
            // Integer.parseInt requires the gift id to be a decimal integer string, or the tap
            // throws NumberFormatException; the string id slot gets "". The index is pageIndex *
            // columnCount + position; page 2, position 3, columnCount 8 gives 19.
            clickListener.onGiftClick(v, gift.getName(), gift.getOriginalUrl(), Integer.parseInt(gift.getId()),
                    "", gift.getBannerTemplateId(), gift.getGiftNum(), tabName, gift.getNote(), isBackpack, isProp,
                    pageIndex * GiftDialogPresenter.columnCount + position, idStr, gift);
        }
    }

}
