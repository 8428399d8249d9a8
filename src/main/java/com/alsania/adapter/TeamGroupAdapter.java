/*
 * Holds the group list passed to setTeamGroups, with no rows before that, and binds each position
 * into a row whose six views are cached in a TeamGroupHolder tag. Every bind rewrites all fields,
 * including the join button's text, enabled state, tag and listener, so a recycled row carries
 * nothing over from the group it showed before.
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
import com.alsania.show.bean.TeamGroupBean;
import com.alsania.ui.R;

import java.util.List;

/**
 * The army groups of JoinTeamGroupActivity: icon, name, badge, leader, members out of the
 * group's room, and the join button, tagged with its TeamGroupBean for the host's listener. A
 * group already applied to (applystatus 1) shows "已申请" on a disabled button.
 */
public class TeamGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * One listener is shared by every join button and receives the tapped button, whose tag is the
     * TeamGroupBean of that row.
     */
    private View.OnClickListener clickListener;
    private List<TeamGroupBean> teamGroups;
    private ImageLoader imageLoader;

    public TeamGroupAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    public void setTeamGroups(List<TeamGroupBean> teamGroups) {
        this.teamGroups = teamGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teamGroups == null ? 0 : teamGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return teamGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamGroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.team_group_item, parent, false);
            holder = new TeamGroupHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_team_group_icon);
            holder.badge = (ImageView) convertView.findViewById(R.id.iv_team_group_badge);
            holder.name = (TextView) convertView.findViewById(R.id.tv_team_group_name);
            holder.leader = (TextView) convertView.findViewById(R.id.tv_team_group_leader);
            holder.members = (TextView) convertView.findViewById(R.id.tv_team_group_members);
            holder.join = (TextView) convertView.findViewById(R.id.tv_team_group_join);
            convertView.setTag(holder);
        } else {
            holder = (TeamGroupHolder) convertView.getTag();
        }
        TeamGroupBean team = teamGroups.get(position);
        imageLoader.displayImage(team.getArmyIconUrl(), holder.icon);
        imageLoader.displayImage(team.getBadgeUrl(), holder.badge);
        holder.name.setText(team.getArmyName());
        holder.leader.setText(team.getNickName());
        // Shown as total members over capacity; for example, 12 members and 50 places give
        // "12/50".
        holder.members.setText(team.getTotalMember() + "/" + team.getContainPerson());
        // Only applystatus 1 counts as applied; any other value leaves the button enabled and
        // labelled 加入.
        boolean applied = team.getApplystatus() == 1;
        holder.join.setText(applied ? "已申请" : "加入");
        holder.join.setEnabled(!applied);
        // The tag is set on each bind, so a reused button points at the group shown now, not the
        // one it held before.
        holder.join.setTag(team);
        holder.join.setOnClickListener(clickListener);
        return convertView;
    }

    static class TeamGroupHolder {
        ImageView icon;
        ImageView badge;
        TextView name;
        TextView leader;
        TextView members;
        TextView join;
    }
}
