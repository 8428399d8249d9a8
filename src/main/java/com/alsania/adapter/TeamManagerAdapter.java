/*
 * Keeps the member list and the viewer's own TeamPersonBean from setData, both null until it is
 * called, and binds each member into a row cached in a ManagerHolder. getView picks one of three
 * panels from the two roles and wires that panel's buttons through bind. It then hides all three
 * panels and shows the chosen one only when the member's isShowPower flag is set.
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
import com.alsania.show.bean.TeamManagerBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.ui.R;

import java.util.List;

/**
 * The members of an army (TeamManagerActivity). A row shows avatar, nickname and role (2 leader,
 * 1 deputy, 0 member); tapping it (tag: its position) toggles its power panel. The panel offered
 * depends on the viewer's role: a leader gets message, home, kick, deputy on/off and gift (set 1)
 * for everyone but the leader; a deputy gets message, home and kick (set 2) for a plain member;
 * otherwise message, home and gift (set 3). Every button carries the member's TeamManagerBean.
 */
public class TeamManagerAdapter extends BaseAdapter {
    private Context context;
    private View.OnClickListener clickListener;
    private List<TeamManagerBean> members;
    /**
     * May be null; getView then treats the viewer as role 0, so every row gets set 3.
     */
    private TeamPersonBean viewer;
    private ImageLoader imageLoader;

    public TeamManagerAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * viewer is the logged-in user's own place in the army.
     */
    public void setData(List<TeamManagerBean> members, TeamPersonBean viewer) {
        this.members = members;
        this.viewer = viewer;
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

    /**
     * Any role other than 2 or 1, including unexpected values, is shown with the plain member
     * label.
     */
    private static String roleName(int role) {
        switch (role) {
            case 2:
                return "队长";
            case 1:
                return "副队长";
            default:
                return "队员";
        }
    }

    /**
     * Gives a panel button the member as its tag and the shared listener as its click handler, so
     * the click reaches the listener with the member it acts on.
     */
    private void bind(View button, TeamManagerBean member) {
        button.setTag(member);
        button.setOnClickListener(clickListener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManagerHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.team_manager_view, parent, false);
            holder = new ManagerHolder();
            holder.row = convertView.findViewById(R.id.rl_team_manager_id);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_team_manager_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_team_manager_nickname);
            holder.role = (TextView) convertView.findViewById(R.id.tv_team_manager_role);
            holder.panel1 = convertView.findViewById(R.id.ll_team_manager_power1);
            holder.panel2 = convertView.findViewById(R.id.ll_team_manager_power2);
            holder.panel3 = convertView.findViewById(R.id.ll_team_manager_power3);
            holder.undo1 = (TextView) convertView.findViewById(R.id.team_undo_btn1);
            convertView.setTag(holder);
        } else {
            holder = (ManagerHolder) convertView.getTag();
        }
        TeamManagerBean member = members.get(position);
        imageLoader.displayImage(member.getAvatar(), holder.avatar);
        holder.nickname.setText(member.getNickName());
        holder.role.setText(roleName(member.getArmyRole()));
        // The row is tagged with its position as an Integer, while the panel buttons carry the
        // bean.
        holder.row.setTag(position);
        holder.row.setOnClickListener(clickListener);

        int viewerRole = viewer == null ? 0 : viewer.getArmyRole();
        View panel;
        // For example, a leader viewing a deputy (role 1) gets set 1 with 取消副队长. A leader viewing
        // a role-2 member falls through to set 3, and so does a deputy viewing another deputy.
        if (viewerRole == 2 && member.getArmyRole() != 2) {
            panel = holder.panel1;
            holder.undo1.setText(member.getArmyRole() == 1 ? "取消副队长" : "设为副队长");
            // These buttons are looked up on each bind rather than cached, and only the chosen
            // panel's buttons are wired.
            bind(convertView.findViewById(R.id.team_message_btn1), member);
            bind(convertView.findViewById(R.id.team_home_btn1), member);
            bind(convertView.findViewById(R.id.team_kicked_btn1), member);
            bind(holder.undo1, member);
            bind(convertView.findViewById(R.id.team_sendgift_btn1), member);
        } else if (viewerRole == 1 && member.getArmyRole() == 0) {
            panel = holder.panel2;
            bind(convertView.findViewById(R.id.team_message_btn2), member);
            bind(convertView.findViewById(R.id.team_home_btn2), member);
            bind(convertView.findViewById(R.id.team_kicked_btn2), member);
        } else {
            panel = holder.panel3;
            bind(convertView.findViewById(R.id.team_message_btn3), member);
            bind(convertView.findViewById(R.id.team_home_btn3), member);
            bind(convertView.findViewById(R.id.team_sendgift_btn4), member);
        }
        // All three are hidden first, because a recycled row may still show the panel of its
        // previous member.
        holder.panel1.setVisibility(View.GONE);
        holder.panel2.setVisibility(View.GONE);
        holder.panel3.setVisibility(View.GONE);
        // Visibility follows the bean's flag, so a panel's open state lives with the member rather
        // than the view and survives recycling.
        if (member.isShowPower()) {
            panel.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ManagerHolder {
        View row;
        ImageView avatar;
        TextView nickname;
        TextView role;
        View panel1;
        View panel2;
        View panel3;
        TextView undo1;
    }
}
