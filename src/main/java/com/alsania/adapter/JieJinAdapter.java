/*
 * Binds one user row per JieJinBean, showing a rounded avatar, the nickname and a gender icon. It
 * also shows optional badges for wealth level, wand, admin and VIP, plus a relieve button whose
 * text, colour and background reflect the entry's relieved state. A badge with no data is set to
 * GONE, so a recycled row does not keep an earlier one. Taps on the button are routed to the base
 * adapter's child-click callback.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.JieJinBean;
import com.alsania.ui.R;
import com.alsania.utils.LevelIconListener;

import java.util.List;

public class JieJinAdapter extends BaseQuickAdapter<JieJinBean, BaseViewHolder> {


    public JieJinAdapter(int layoutResId, List<JieJinBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JieJinBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper,JieJinBean item){
        ImageView avatar = helper.getView(R.id.iv_jiejin_avatar);
        TextView nickName = helper.getView(R.id.tv_jiejin_nickname);
        ImageView sex = helper.getView(R.id.iv_jiejin_sex);
        ImageView wand = helper.getView(R.id.iv_jiejin_wand);
        ImageView level = helper.getView(R.id.iv_jiejin_wealth);
        ImageView vipLever = helper.getView(R.id.iv_jiejin_manager);
        ImageView vip = helper.getView(R.id.iv_jiejin_vip);
        TextView relieve = helper.getView(R.id.tv_relieve);

        ImageLoader2.loadRoundedWithPlaceholder(mContext,item.getAvatar(),R.drawable.defalt_big_image,R.drawable.defalt_big_image,avatar);
        nickName.setText(item.getNickname());
        // Gender 1 gets the boy icon, and any other value, including 0, gets the girl icon.
        if(item.getGender() == 1){
            ImageLoader2.loadResource(mContext,R.drawable.icon_profile_boy,sex);
        }else{
            ImageLoader2.loadResource(mContext,R.drawable.icon_profile_girl,sex);
        }
        // The wealth-level URL is loaded through the shared ImageLoader with a LevelIconListener.
        // A null URL hides the view instead.
        if (item.getProfileprogress() != null){//富豪等级
            level.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(mContext).displayShowImage(item.getProfileprogress(), level, new LevelIconListener(level, 1, mContext));
        }else{
            level.setVisibility(View.GONE);
        }
        if (item.getWandUrl() != null){//是否有魔杖
            wand.setVisibility(View.VISIBLE);
            ImageLoader2.load(mContext,item.getWandUrl(),wand);
        }else{
            wand.setVisibility(View.GONE);
        }
        // Admin status only toggles the visibility of the vipLever view; no image is loaded for
        // it.
        if (item.isAdmin()){
            vipLever.setVisibility(View.VISIBLE);
        }else{
            vipLever.setVisibility(View.GONE);
        }
        if (item.getVipUrl() != null){//vip等级
            vip.setVisibility(View.VISIBLE);
            ImageLoader2.load(mContext,item.getVipUrl(),vip);
        }else{
            vip.setVisibility(View.GONE);
        }
        // Relieved rows read 已解除 in the selected colour and background. All other rows read 解除 in
        // the unselected style.
        if (item.isRelieve()){
            relieve.setText("已解除");
            relieve.setTextColor(mContext.getResources().getColor(R.color.jiejin_selected_color));
            relieve.setBackgroundResource(R.drawable.jiejin_select_bg);
        }else{
            relieve.setText("解除");
            relieve.setTextColor(mContext.getResources().getColor(R.color.jiejin_unselect_color));
            relieve.setBackgroundResource(R.drawable.jiejin_unselect_bg);
        }
        // Registers tv_relieve so that a tap reaches the adapter's item-child click listener
        // together with this row's position.
        helper.addOnClickListener(R.id.tv_relieve);
    }
}
