/*
 * Binds one page of "道具" items into grid cells and forwards taps on them. Each cell shows a name,
 * image, expiry line, count badge and preview image. A state of 1 marks the selected item, which
 * gets the pop animation, the selected background and larger name text. There is no in-place count
 * update here, so the pager refreshes these grids only through updateGifts.
 */
package com.alsania.show.adapter;

import android.content.Context;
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

import com.alsania.config.ImageLoader2;
import com.alsania.message.GiftClickListener;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.utils.GiftDialogPresenter;
import com.alsania.ui.R;
import com.alsania.ui.binding.GiftTagItemBinding;
import com.alsania.utils.DateUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.VisibilityUtils;
import com.alsania.utils.drawable.GradientDrawableUtil;
import com.alsania.utils.drawable.PaintDrawableUtil;
import com.alsania.utils.drawable.StateListDrawableUtil;

import java.util.List;

public class PropGridAdapter extends BindingAdapter<GiftBean, GiftTagItemBinding> {

    private GiftClickListener clickListener;
    private String tabName;
    /**
     * Page number, combined with columnCount to give the item's index in the full list.
     */
    private int pageIndex;

    public PropGridAdapter(Context context, int layoutId, List<GiftBean> data, int pageIndex, String tabName, GiftClickListener clickListener) {
        super(context, layoutId, data);
        this.context = context;
        this.tabName = tabName;
        this.pageIndex = pageIndex;
        this.clickListener = clickListener;
    }

    /**
     * Swaps in the page's new slice and redraws every cell.
     */
    public void updateGifts(List<GiftBean> items) {
        super.setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public void bindView(GiftTagItemBinding holder, GiftBean item, View convertView, int position) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.container.getLayoutParams();
        // Positions 0 to 3 get an 8dp top margin and all others get 0. The margin is reset on
        // every bind because cells are reused.
        if (position < 4) {
            layoutParams.topMargin = DensityUtil.dpToPx(8f);
        } else {
            layoutParams.topMargin = 0;
        }
        // The stroked, rounded selector background is created once per cell and kept across binds.
        if (holder.container.getBackground() == null) {
            StateListDrawable stateListDrawable = StateListDrawableUtil.getDrawable(
                    GradientDrawableUtil.getDrawableWithStrokeAndRoundCorner(10f, "#3b314d", "#b94ced", 1f),
                    PaintDrawableUtil.getDrawable("#00000000", 10f)
            );
            holder.container.setBackground(stateListDrawable);
        }
        holder.nameText.setText(item.getName());
        ImageLoader2.loadWithPlaceholderError(context, item.getOriginalUrl(),
                R.drawable.defalt_big_image, R.drawable.defalt_big_image, holder.image);
        // Expiry text that contains "永久" is shown as is. Any other text gets expireNum and "张" in
        // front; 3 and text T give "3张T".
        String time = DateUtil.describeExpiry((double) item.getExpireTime());
        if (time.contains("永久")) {
            holder.expireText.setText(time);
        } else {
            holder.expireText.setText(item.getExpireNum() + "张" + time);
        }
        if (item.getGiftNum() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText("" + item.getGiftNum());
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        // Selected items and items without a view URL hide and clear the preview image; the rest
        // load it without cache. applySelectionStyle below relies on this visibility.
        if (item.getState() == 1 || TextUtils.isEmpty(item.getViewUrl())) {
            holder.viewUrlImage.setVisibility(View.GONE);
            holder.viewUrlImage.setImageDrawable(null);
        } else {
            holder.viewUrlImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadNoCache(context, item.getViewUrl(), holder.viewUrlImage);
        }
        // Cells that are not selected drop any running or filled-after pop, so a reused cell
        // returns to normal size.
        if (item.getState() == 1) {
            playPickAnimation(holder.image);
        } else {
            holder.image.clearAnimation();
        }
        applySelectionStyle(holder, item.getState() == 1);
        holder.container.setSelected(item.getState() == 1);
        // A new listener on each bind ties the tap to the item this cell now shows.
        convertView.setOnClickListener(new OnGiftClickListener(item, position));
    }

    /**
     * Selected cells lose the image top margin and get a taller expiry row with a 4dp bottom
     * margin and 11dp name text. Other cells get a 5dp image margin, a 9dp row and 9dp name text.
     * The preview image stays visible only when the cell is not selected and was already visible.
     */
    private void applySelectionStyle(GiftTagItemBinding holder, boolean selected) {
        if (selected) {
            ((ViewGroup.MarginLayoutParams) holder.image.getLayoutParams()).topMargin = 0;
            ((ViewGroup.MarginLayoutParams) holder.expireText.getLayoutParams()).bottomMargin = DensityUtil.dpToPx(4f);
            holder.expireText.getLayoutParams().height = DensityUtil.dpToPx(11f);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        } else {
            ((ViewGroup.MarginLayoutParams) holder.image.getLayoutParams()).topMargin = DensityUtil.dpToPx(5f);
            ((ViewGroup.MarginLayoutParams) holder.expireText.getLayoutParams()).bottomMargin = 0;
            holder.expireText.getLayoutParams().height = DensityUtil.dpToPx(9f);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
        }
        holder.viewUrlImage.setVisibility(VisibilityUtils.toVisibility(!selected && holder.viewUrlImage.getVisibility() == View.VISIBLE));
    }

    /**
     * Starts only when no animation is attached, so a rebind does not restart it. The bounce
     * interpolator covers both parts, and fillAfter leaves the image enlarged and lifted until
     * clearAnimation is called.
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
            // Taps that Utils.isDoubleClick flags are ignored.
            if (Utils.isDoubleClick()) {
                return;
            }
            boolean isBackpack = tabName.equals("背包");
            boolean isProp = tabName.equals("道具");
            //判断当前tab是否为背包，若是，则id需要传gift的id，若不是，则id需要传空
            String idStr = isBackpack ? gift.getId() : null;
            // Props are reported with 0 as the int id and the id string in the next slot, so no
            // integer parsing happens here. The index is pageIndex * columnCount + position; page
            // 1, position 2, columnCount 8 gives 10.
            clickListener.onGiftClick(v, gift.getName(), gift.getOriginalUrl(), 0, gift.getId(),
                    gift.getBannerTemplateId(), gift.getGiftNum(), tabName, gift.getNote(), isBackpack, isProp,
                    pageIndex * GiftDialogPresenter.columnCount + position, idStr, gift);
        }
    }

}
