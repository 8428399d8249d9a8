/*
 * Adapts a list of TeamProtectMemberBean, set by the constructor or a later setData, to list rows.
 * getCount treats a null list as empty. getView inflates a row only when none is recycled, caches
 * its avatar and nickname views in a ProtectMemberHolder tag, and then fills both from the member
 * at that position.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.TeamProtectMemberBean;
import com.alsania.ui.R;

import java.util.List;

/**
 * The anchors an army guards (TeamProtectMemberActivity): avatar and nickname a row.
 */
public class TeamProtectMemberAdapter extends BaseAdapter {
    private Context context;
    private List<TeamProtectMemberBean> members;
    private ImageLoader imageLoader;

    public TeamProtectMemberAdapter(Context context, List<TeamProtectMemberBean> members) {
        this.context = context;
        this.members = members;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Swaps the list and calls notifyDataSetChanged so the list view asks for its rows again; null
     * shows none.
     */
    public void setData(List<TeamProtectMemberBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProtectMemberHolder holder;
        if (convertView == null) {
            // Inflated against the parent without being attached, so the layout root's size
            // attributes take effect while the list itself adds the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.team_protect_member_item, parent, false);
            holder = new ProtectMemberHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_protect_member_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_protect_member_nickname);
            convertView.setTag(holder);
        } else {
            holder = (ProtectMemberHolder) convertView.getTag();
        }
        TeamProtectMemberBean member = members.get(position);
        imageLoader.displayImage(member.getAvatar(), holder.avatar);
        holder.nickname.setText(member.getNickname());
        return convertView;
    }

    /**
     * The holder lives in the row's tag, so a recycled row skips the findViewById lookups.
     */
    static class ProtectMemberHolder {
        ImageView avatar;
        TextView nickname;
    }
}
