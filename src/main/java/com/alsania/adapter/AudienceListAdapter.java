/*
 * Binds a list of ShowMember entries to rows of the show_audience_menu_normal layout, one audience
 * member per row. getView reuses a row's AudienceHolder from its tag and loads the rounded avatar.
 * It then handles each optional icon: manager, controller, daily contribution, rank, official
 * role, level, VIP, family, week star, army badge and medals. Each icon's view is shown only when
 * the member carries the matching data and is hidden otherwise. Every optional view is set in both
 * branches, so a recycled row never keeps the previous member's icons. The type given at
 * construction decides whether the numeric daily contribution text may appear.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.show.bean.ShowMember;
import com.alsania.ui.R;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeNewView;

import java.util.List;

public class AudienceListAdapter extends BaseAdapter {


    private final Context context;

    private final List<ShowMember> members;
    /**
     * Read only in getView: 0 lets a positive day_contribute show as text in the row, and any
     * other value always hides it.
     */
    private int type;//是否显示贡献值（当前房间有效）0是

    /**
     * Keeps the caller's list rather than a copy, so changes the caller makes to it show up once
     * notifyDataSetChanged is called.
     */
    public AudienceListAdapter(Context context, List<ShowMember> members, int type) {
        this.type = type;
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and never dereferences
        // it.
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

        final AudienceHolder holder;

        // The first use of a row inflates the layout and looks up every child once. The holder is
        // stored as the tag, so later recycles skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.show_audience_menu_normal, null);
            holder = new AudienceHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.headMask = (ImageView) convertView.findViewById(R.id.iv_head_mask);
            holder.controllerRole = (ImageView) convertView.findViewById(R.id.iv_controller_role);
            holder.treasure = (ImageView) convertView.findViewById(R.id.iv_treasure);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.rank = (ImageView) convertView.findViewById(R.id.iv_rank);
            holder.officialRole = (ImageView) convertView.findViewById(R.id.iv_offical_role);
            holder.level = (ImageView) convertView.findViewById(R.id.iv_level);
            holder.vip = (ImageView) convertView.findViewById(R.id.iv_vip);
            holder.family = (ImageView) convertView.findViewById(R.id.iv_falily);
            holder.weekStar = (ImageView) convertView.findViewById(R.id.iv_week_star);
            holder.managerRole = (ImageView) convertView.findViewById(R.id.iv_manager_role);
            holder.dayContribute = (ImageView) convertView.findViewById(R.id.iv_day_contribute);
            holder.contributionValue = (TextView) convertView.findViewById(R.id.tv_contribution_value);
            holder.medal1 = (ImageView) convertView.findViewById(R.id.iv_medal1);
            holder.medal2 = (ImageView) convertView.findViewById(R.id.iv_medal2);
            holder.medal3 = (ImageView) convertView.findViewById(R.id.iv_medal3);
            holder.medal4 = (ImageView) convertView.findViewById(R.id.iv_medal4);
            holder.medal5 = (ImageView) convertView.findViewById(R.id.iv_medal5);
            holder.armyBadge = (ArmyBadgeNewView) convertView.findViewById(R.id.bv_army_badge);

            convertView.setTag(holder);
        } else {
            holder = (AudienceHolder) convertView.getTag();
        }
        final ShowMember member = members.get(position);

        ImageLoader2.loadRoundedWithPlaceholder(context, member.getAvatar(),
                R.drawable.rank_item_head_icon_default,
                R.drawable.rank_item_head_icon_default,
                holder.avatar);

        // Both the avatar and the mask carry the member under the key R.id.iv_avatar, so code
        // holding either view can read back which member the row shows.
        holder.avatar.setTag(R.id.iv_avatar, member);
        holder.headMask.setTag(R.id.iv_avatar, member);
        // An online value of 2 leaves the avatar uncovered; any other value lays the
        // circle_white_alpha_bg drawable over it.
        if (member.online == 2) {
            holder.headMask.setBackgroundColor(Color.TRANSPARENT);
        } else {
            holder.headMask.setBackgroundResource(R.drawable.circle_white_alpha_bg);
        }

        // The manager icon needs both the member flag and a non-empty icon URL from
        // ResourceConfig; if the config has no URL, the view is hidden even for a manager.
        if (member.audioRoomManager) {//房间管理员
            holder.managerRole.setVisibility(View.VISIBLE);
            String managerStr = null;
            managerStr = ResourceConfig.getManagerIcon();
            if (managerStr != null && !managerStr.equals("")) {
                ImageLoader.getInstance(context).displayShowImage(managerStr, holder.managerRole, new ScaledImageListener(holder.managerRole));

            } else {
                holder.managerRole.setVisibility(View.GONE);
            }

        } else {
            holder.managerRole.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(member.controller_url)) {
            holder.controllerRole.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.controller_url, holder.controllerRole, new ScaledImageListener(holder.controllerRole));
        } else {
            holder.controllerRole.setVisibility(View.GONE);
        }

        // The nickname goes through TextFormatUtils.truncate with a limit of 8 before display.
        holder.nickname.setText(TextFormatUtils.truncate(member.getNickname(), 8));

        if (!TextUtils.isEmpty(member.contribute_url)) {
            holder.dayContribute.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.contribute_url, holder.dayContribute, new ScaledImageListener(holder.dayContribute));
        } else {
            holder.dayContribute.setVisibility(View.GONE);
        }

        // Example: with type 0 and day_contribute 150, the text reads "150贡献值"; a day_contribute
        // of 0, or a type of 1, hides it.
        if (type == 0 && member.day_contribute > 0) {
            holder.contributionValue.setVisibility(View.VISIBLE);
            holder.contributionValue.setText(member.day_contribute + "贡献值");
        } else {
            holder.contributionValue.setVisibility(View.GONE);
        }

        // The treasure view is hidden for every member regardless of data.
        holder.treasure.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(member.credit_url)) {
            holder.rank.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.credit_url, holder.rank, new ScaledImageListener(holder.rank));
        } else {
            holder.rank.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(member.iv_offical_role)) {
            holder.officialRole.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.iv_offical_role, holder.officialRole, new ScaledImageListener(holder.officialRole));
        } else {
            holder.officialRole.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(member.wand_icon)) {
            holder.level.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.wand_icon, holder.level, new ScaledImageListener(holder.level));
        } else {
            holder.level.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(member.vip_icon)) {
            holder.vip.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.vip_icon, holder.vip, new ScaledImageListener(holder.vip));
        } else {
            holder.vip.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(member.family_icon)) {
            holder.family.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.family_icon, holder.family, new ScaledImageListener(holder.family));
        } else {
            holder.family.setVisibility(View.GONE);
        }

        // A has_medal value of 1 shows the week star; role 2 picks the image keyed "weekstar.2"
        // from Utils.getImageUrl, and every other role picks the "weekstar.1" key.
        if (member.has_medal == 1) {
            holder.weekStar.setVisibility(View.VISIBLE);
            if (member.getRole() == 2) {
                ImageLoader.getInstance(context).displayImage(Utils.getImageUrl("weekstar.2"), holder.weekStar);
            } else {
                ImageLoader.getInstance(context).displayImage(Utils.getImageUrl("weekstar.1"), holder.weekStar);
            }
        } else {
            holder.weekStar.setVisibility(View.GONE);
        }

        // The army badge depends only on badge_url being non-empty; army_level and army_name are
        // then passed to the badge view along with the URL.
        if (!TextUtils.isEmpty(member.badge_url)) {
            holder.armyBadge.setVisibility(View.VISIBLE);
            holder.armyBadge.setData(member.army_level, member.army_name, member.badge_url);
        } else {
            holder.armyBadge.setVisibility(View.GONE);
        }

        // All five medal slots are hidden first, then slot i is loaded and shown only if
        // medalArray has an entry at i. Example: three medals show medal1 to medal3 and leave
        // medal4 and medal5 hidden, while a list of seven shows the first five and drops the rest.
        ImageView[] medals = new ImageView[]{holder.medal1, holder.medal2, holder.medal3, holder.medal4, holder.medal5};
        for (int i = 0; i < 5; i++) {
            medals[i].setVisibility(View.GONE);
            if (member.medalArray != null && i < member.medalArray.size()) {
                ImageLoader.getInstance(context).displayShowImage(member.medalArray.get(i), medals[i], new ScaledImageListener(medals[i], 2));
                medals[i].setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the views of one AudienceListAdapter row: the avatar with its mask, the nickname, the
     * role, level and honour icons, the medals, the army badge and the contribution value.
     */
    static class AudienceHolder {
        ImageView avatar;
        ImageView headMask;
        ImageView controllerRole;
        ImageView treasure;
        TextView nickname;
        ImageView rank;
        ImageView officialRole;
        ImageView level;
        ImageView vip;
        ImageView family;
        ImageView weekStar;
        ImageView managerRole;
        ImageView dayContribute;
        TextView contributionValue;
        ImageView medal1;
        ImageView medal2;
        ImageView medal3;
        ImageView medal4;
        ImageView medal5;
        ArmyBadgeNewView armyBadge;
    }
}
