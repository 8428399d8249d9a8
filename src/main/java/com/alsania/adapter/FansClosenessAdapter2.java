/*
 * Binds one fan row in a closeness ranking list. The library base calls convert for each row, and
 * convert hands off to bindCloseness, which fills the avatar, nickname, formatted closeness,
 * optional grade badge, rank marker and fan-club label. The rank marker comes from the row's
 * layout position, not from any bean field, so the data must arrive in rank order for the markers
 * to match the fans.
 */
package com.alsania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.ui.R;
import com.alsania.utils.BadgeImageListener;
import com.alsania.utils.NumberFormatter;
import com.alsania.view.FansRoomView;

import java.util.List;

public class FansClosenessAdapter2 extends
        BaseQuickAdapter<FansClosenessBean, BaseViewHolder> {

    int mStatus = 0;
    /**
     * Kept from the constructor and used for avatar loading and for the badge listener.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, FansClosenessBean item) {
        bindCloseness(helper, item);
    }

    public FansClosenessAdapter2(int layoutResId, List<FansClosenessBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Both branches of each check set visibility, because holders are recycled and would otherwise
     * keep the previous row's state.
     */
    protected void bindCloseness(BaseViewHolder helper, FansClosenessBean item) {
        ImageView ivFadIcon = helper.getView(R.id.iv_fad_icon);//头像
        ImageView ivFansRank = helper.getView(R.id.iv_rank);//排名
        TextView nickName = helper.getView(R.id.tv_message_name);//昵称
        TextView tvRank = helper.getView(R.id.tv_rank);//排名
        ImageView ivFansLevel = helper.getView(R.id.tv_message_remark);//等级
        TextView tvDesc = helper.getView(R.id.tv_message_refuse);//label 亲密度
        FansRoomView tvFansName = helper.getView(R.id.iv_fans_icon);//label 粉丝团prop
        ImageLoader2.loadCircle(context, item.getAvatar(), ivFadIcon);
        nickName.setText(item.getNickname());
        tvDesc.setText(NumberFormatter.formatCount(item.getCloseness()));
        // INVISIBLE rather than GONE keeps the badge's space in the layout when a fan has no grade
        // icon.
        if (!TextUtils.isEmpty(item.getGradeIconUrl())) {
            ivFansLevel.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(mContext).displayShowImage(item.getGradeIconUrl(), ivFansLevel, new BadgeImageListener(ivFansLevel, context));
        } else {
            ivFansLevel.setVisibility(View.INVISIBLE);
        }
        // The first three layout positions show a medal image and hide the number. From position 3
        // onward the text shows position plus one, so the fourth row reads "4".
        if (helper.getLayoutPosition() == 0) {
            ivFansRank.setImageResource(R.drawable.ic_fans_rank_one);
            ivFansRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.INVISIBLE);
        } else if (helper.getLayoutPosition() == 1) {
            ivFansRank.setImageResource(R.drawable.ic_fans_rank_two);
            ivFansRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.INVISIBLE);
        } else if (helper.getLayoutPosition() == 2) {
            ivFansRank.setImageResource(R.drawable.ic_fans_ranl_three);
            ivFansRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.INVISIBLE);
        } else {
            tvRank.setText("" + (helper.getLayoutPosition() + 1));
            ivFansRank.setVisibility(View.INVISIBLE);
            tvRank.setVisibility(View.VISIBLE);
        }
        // Concatenating with an empty string turns the club name and closeness level into text
        // before the fan-club view gets them.
        tvFansName.setRoomFans("" + item.getClubName(), item.getClubIcon(), "" + item.getClosenessLevel());
    }
}
