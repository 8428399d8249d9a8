/*
 * Binds BossListBean rows for a BaseQuickAdapter list. The library calls convert for each visible
 * row, which casts the item and passes it to convertBoss. convertBoss fills the avatar, grade
 * badge, online marker, greeting buttons and nickname. Avatars are loaded through ImageLoader2,
 * and grade badges through the ImageLoader instance kept in a field.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.BossListBean;
import com.alsania.ui.R;
import com.alsania.utils.HeightScaledDefaultListener;
import com.alsania.utils.Utils;

import java.util.List;

public class BossListAdapter extends BaseQuickAdapter {

    int position = 0;
    private ImageLoader imageLoader;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The cast assumes every item in the data list is a BossListBean; any other item type
        // throws ClassCastException here.
        convertBoss(baseViewHolder, (BossListBean) o);
    }

    public BossListAdapter(Context context, int layoutResId, List<BossListBean> data) {
        super(layoutResId, data);
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public void setNewData(List list) {
        super.setNewData(list);
    }


    protected void convertBoss(BaseViewHolder helper, BossListBean item) {
        TextView friendName = helper.getView(R.id.tv_friend_notification_name);
        ImageView friendHead = helper.getView(R.id.item_anchor_head);
        ImageView friendLevel = helper.getView(R.id.iv_wealth);
        ImageView friendSayHello = helper.getView(R.id.tv_friend_say_hello);
        ImageView friendSayZhaoHu = helper.getView(R.id.tv_friend_say_zhaohu);
        ImageView friendSayOnline = helper.getView(R.id.tv_friend_say_online);

        ImageLoader2.loadCircleFromView(item.getAvatar(), friendHead);
        imageLoader.displayImage(Utils.getUserGradeHighlight(item.getGrade()), friendLevel, new HeightScaledDefaultListener(friendLevel));
        // Each toggled view gets a value in both branches because rows are recycled, so a skipped
        // branch would carry over the previous row's visibility or icon.
        if (item.isOnline()) {
            friendSayOnline.setVisibility(View.VISIBLE);
        } else {
            friendSayOnline.setVisibility(View.GONE);
        }
        // A greeted row shows the lianxi drawable on the zhaohu button and hides the hello icon.
        // An ungreeted row shows the zhaohu drawable and the hello icon.
        if (item.isGreeted()) {
            friendSayZhaoHu.setImageResource(R.drawable.item_layout_friend_lianxi);
            friendSayHello.setVisibility(View.GONE);
        } else {
            friendSayZhaoHu.setImageResource(R.drawable.item_layout_friend_zhaohu);
            friendSayHello.setVisibility(View.VISIBLE);
        }
        friendName.setText(item.getNickname());
        // Registers the zhaohu button as a child click target, so taps on it reach the item-child
        // click listener set on this adapter instead of the row click.
        helper.addOnClickListener(R.id.tv_friend_say_zhaohu);
    }
}
