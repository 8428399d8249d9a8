/*
 * Binds one page of gifts to grid cells and turns a tap into a selection. Each cell shows the gift
 * image, name, price and a count badge. The cell whose id equals the dialog's selected id gets the
 * selected background, a higher name label and a bounce-up animation. A tap clears every gift's
 * state through the pager adapter, marks the tapped gift with state 1 and reports it to
 * GiftDialog.onGiftSelected, which stores the selected id that the next rebinding reads.
 */
package com.alsania.view.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 我的礼物物品适配器
 */

public class GiftAdapter extends BaseAdapter {

    /**
     * This page's slice of gifts; getCount treats null as empty, but getItem and getView read it
     * directly.
     */
    private List<GiftBean> gifts;
    private Context context;
    private LayoutInflater inflater;
    private GiftDialog dialog;
    private GridView gridView;
    /**
     * Set after construction by GiftPagerAdapter; while it is null, a tap skips the cross-page
     * reset.
     */
    private GiftPagerAdapter pagerAdapter;

    public void setPagerAdapter(GiftPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public GiftAdapter(List<GiftBean> gifts, Context context, GiftDialog dialog, GridView gridView) {
        this.gifts = gifts;
        this.context = context;
        this.dialog = dialog;
        this.gridView = gridView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        View v = null;

        // A fresh cell caches its child views in its tag and a recycled cell reads them back, so
        // every value set below must be written on both paths.
        if (convertView == null) {
            v = inflater.inflate(R.layout.item_show_sjchat_room_gift, null);
            holder = new ItemViewHolder();
            holder.giftImage = (ImageView) v.findViewById(R.id.iv_gift_item);
            holder.newLabel = (ImageView) v.findViewById(R.id.iv_new_label);
            holder.nameText = (TextView) v.findViewById(R.id.tv_gift_item_name);
            holder.priceText = (TextView) v.findViewById(R.id.tv_gift_item_price);
            holder.countText = (TextView) v.findViewById(R.id.tv_show_gift_count);
            holder.itemLayout = (RelativeLayout) v.findViewById(R.id.ll_show_gift);
            holder.lineView = v.findViewById(R.id.view_line);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
            v = convertView;
        }

        GiftBean gift = gifts.get(position);

        // Prefers the original image URL and falls back to pic_url only when it is null; an empty
        // original URL is still used.
        String url = gift.getOriginalUrl() != null ? gift.getOriginalUrl() : gift.getPic_url();
        ImageLoader2.loadNoCache(context, url, holder.giftImage);
        holder.nameText.setText(gift.getName());
        holder.priceText.setText(gift.getPrice());
        // A count of zero or less hides the badge, and GONE means it takes no space.
        if (gift.getGiftNum() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(gift.getGiftNum() + "");
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind because a recycled cell would otherwise keep the
        // gift and position of an earlier row.
        holder.itemLayout.setOnClickListener(new GiftClickListener(gift, position));

        //UI样式变更
        if (dialog.getSelectedGiftId() != 0 && TextUtils.equals(gift.getId(), dialog.getSelectedGiftId() + "")) {
            // Selection is decided by id, not by the gift's state: the int id becomes a string to
            // match the gift's string id, so selected 12 matches "12", and 0 means nothing is
            // selected.
            holder.lineView.setBackgroundResource(R.drawable.icon_room_gift_selected_bg);
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            mlp.topMargin = DensityUtil.dpToPx(65f);
            playSelectAnimation(holder.giftImage);
            holder.newLabel.setVisibility(View.GONE);
        } else {
            // Both branches write the margin and background because a recycled cell may still
            // carry the other branch's values: 65dp when selected, 70dp otherwise.
            RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            mlp.topMargin = DensityUtil.dpToPx(70f);
            holder.lineView.setBackgroundResource(R.drawable.icon_room_gift_unselected_bg);
            if (gift.getViewUrl() != null) {
                holder.newLabel.setVisibility(View.VISIBLE);
                ImageLoader2.loadNoCache(context, gift.getViewUrl(), holder.newLabel);
            } else {
                holder.newLabel.setVisibility(View.GONE);
            }
            // Detaches any select animation left on a recycled image, which also lets
            // playSelectAnimation start again when this gift is selected later.
            holder.giftImage.clearAnimation();
        }
        return v;
    }

    /**
     * 点击选中时候的动画
     */
    public void playSelectAnimation(View view) {
        // Starts only when no animation is attached, so the repeated rebinding from
        // notifyDataSetChanged does not restart the bounce on the cell that is already selected.
        Animation animation = view.getAnimation();
        if (animation == null) {
            AnimationSet animationSet = new AnimationSet(view.getContext(), null);
            // Grows the image to 120% around its centre in 100 ms while the translation lifts it
            // by a tenth of its own height over 500 ms. The bounce interpolator on the set drives
            // both, and fill-after keeps the raised, enlarged pose.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(100);
            scaleAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleAnimation);

            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f);
            translateAnimation.setDuration(500);
            translateAnimation.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);

            animationSet.setInterpolator(new BounceInterpolator());
            animationSet.setFillAfter(true);
            view.startAnimation(animationSet);
        }

    }

    class GiftClickListener implements View.OnClickListener {

        private GiftBean gift;
        private int position;

        public GiftClickListener(GiftBean gift, int position) {
            this.gift = gift;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped by Utils.isDoubleClick.
            if (Utils.isDoubleClick()) {
                return;
            }

            // Clears the state of every gift on all pages and refreshes each live page. Those
            // rebinds run on a later layout pass, after onGiftSelected below has stored the new
            // id.
            if (pagerAdapter != null) {
                pagerAdapter.resetStates();
            }

            // Clears this page's slice again, which also covers the case where no pager adapter
            // was set.
            for (int i = 0; i < gifts.size(); i++) {
                GiftBean giftBean = gifts.get(i);
                giftBean.setState(0);
            }

            GiftBean bean = gifts.get(position);
            bean.setState(1);
            v.setBackgroundColor(0x00000000);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Integer.parseInt throws NumberFormatException for a non-numeric gift id. The tapped
            // cell's screen x and y go along with the gift's fields.
            dialog.onGiftSelected(Integer.parseInt(gift.getId()), gift.getGiftNum(), gift.getName(), gift.getPrice(), gift.getType(), v,
                    gift.getOriginalUrl(), x, y);
            Log.i("tag", "x=" + x + ",yyyy=" + y);
        }
    }

    /**
     * Child views of one cell, cached in the cell's tag.
     */
    private class ItemViewHolder {
        ImageView giftImage;
        ImageView newLabel;
        TextView nameText;
        TextView priceText;
        TextView countText;
        RelativeLayout itemLayout;
        View lineView;
    }
}
