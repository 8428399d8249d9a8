/*
 * Builds the rows of a ranking list, one ShowMember per row, starting at displayed rank 4. Each
 * bind shows the member's avatar, shortened nickname, day contribution, the charm or contribution
 * label chosen by rankType, and a badge image when one is set.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.ShowMember;
import com.alsania.ui.R;
import com.alsania.utils.BadgeImageListener;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShowMemberRankAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's argument, which may be null. getCount then returns 0.
     */
    private List<ShowMember> members = new ArrayList<>();
    private Typeface rankFont;
    private Context context;
    private int rankType;

    public ShowMemberRankAdapter(Context context, List<ShowMember> members, int rankType) {
        this.context = context;
        this.members = members;
        this.rankType = rankType;
        // Loaded once here and shared by every row's rank number.
        rankFont = Typeface.createFromAsset(context.getAssets(), "fonts/NewRankBoardRankNumberFont.ttf");
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.room_charm_contribution_item_layout, null);
            vh = new ViewHolder();
            //排名
            vh.rankText = (TextView) convertView.findViewById(R.id.tv_user_rank);
            //头像
            vh.headIcon = (ImageView) convertView.findViewById(R.id.iv_head);
            vh.rankIcon = (ImageView) convertView.findViewById(R.id.iv_rank);
            //昵称
            vh.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            //日贡献
            vh.dayCountText = (TextView) convertView.findViewById(R.id.tv_day_count);
            //贡献，魅力
            vh.moneyDescText = (TextView) convertView.findViewById(R.id.tv_money_desc);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ShowMember member = members.get(position);
        // Zero or less shows an empty string. A positive number is also styled white and bold over
        // its whole length by setColoredBoldText.
        vh.dayCountText.setText(member.day_contribute > 0
                ? member.day_contribute + "" : "");
        if (member.day_contribute > 0) {
            Utils.setColoredBoldText(vh.dayCountText, "#ffffff", member.day_contribute
                    + "", 0, (member.day_contribute + "").length());
        }
        // rankType 1 labels the value as charm. Any other value labels it as contribution.
        vh.moneyDescText.setText(rankType == 1 ? "魅力值" : "贡献值");
        //列表排名从4开始
        vh.rankText.setText(position + 4 + "");
        Typeface typeface = rankFont;
        vh.rankText.setTypeface(typeface);
        vh.rankText.setTextColor(Color.parseColor("#ffffff"));

        ImageLoader.getInstance(context).displayImage(
                member.getAvatar(), vh.headIcon, R.drawable.rank_item_head_icon_default,
                new ScaledImageListener(vh.headIcon));
        // The avatar view's tag carries the member, for any click handling that reads it.
        vh.headIcon.setTag(member);
        // Above 999999, so from 7 digits, the nickname is cut to 6 characters instead of 7.
        if (member.day_contribute > 999999) {
            vh.nicknameText.setText(TextFormatUtils.truncate(member.getNickname(), 6));
        } else {
            vh.nicknameText.setText(TextFormatUtils.truncate(member.getNickname(), 7));
        }

        // The badge shows only when credit_url is non-empty, and is hidden otherwise so a recycled
        // row loses its old badge.
        if (!TextUtils.isEmpty(member.credit_url)) {
            vh.rankIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(
                    member.credit_url, vh.rankIcon, new BadgeImageListener(
                            vh.rankIcon, context));
        } else {
            vh.rankIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView rankText;
        ImageView headIcon;
        ImageView rankIcon;
        TextView nicknameText;
        TextView dayCountText;
        TextView moneyDescText;
    }
}
