/*
 * Binds ArmyInfo teams to rows once setItems has supplied a list. Each row shows a title with the
 * member count colored through HTML, an ArmyBadgeView with level and name, and an avatar loaded
 * through TeamImageListener. A click on any part of the row opens TeamPersonActivity for that
 * team. The last row hides its divider and shows the crown image, and every other row does the
 * opposite.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.UserInfo2;
import com.alsania.show.model.ArmyInfo;
import com.alsania.ui.R;
import com.alsania.utils.UserManager;
import com.alsania.view.ArmyBadgeView;

import java.util.List;

public class TeamListAdapter extends BaseAdapter {

    /**
     * Null until setItems is called; getCount treats null as empty, but getItem does not.
     */
    private List items;
    Context context;
    private Activity activity;
    ImageLoader imageLoader;
    private UserInfo2 session;

    public TeamListAdapter(Context context, Activity activity) {
        this.context = context;
        this.session = UserManager.getUserInfo(context);
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    public void setItems(List data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows, so getView does not run before data arrives.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamItemHolder holder;
        if (convertView == null) {
            holder = new TeamItemHolder(this);
            // Inflating with the parent and false gives the row the parent's layout params without
            // attaching it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layout_camp, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_camp_avatar_icon);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.item_divider_iv);
            holder.crownView = (ImageView) convertView.findViewById(R.id.item_index_bg);
            holder.badgeView = (ArmyBadgeView) convertView.findViewById(R.id.item_camp_name);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_camp_title);
            convertView.setTag(holder);
        } else {
            holder = (TeamItemHolder) convertView.getTag();
        }
        ArmyInfo info = (ArmyInfo) items.get(position);
        // Joins the name, the R.string.cash_persons text and the count inside a font tag; with
        // count 12 the tail reads (<font color="#e53b77">12</font>). Html.fromHtml then shows the
        // count in that color.
        String title = info.getName() + context.getResources().getString(R.string.cash_persons) + "(<font color=\"#e53b77\">" + info.getMemberCount() + "</font>)";
        holder.titleView.setText(Html.fromHtml(title));

        // Passes null as the third argument of setData.
        holder.badgeView.setData(info.getLevel(), info.getName(), null);
        imageLoader.displayImage(info.getAvatar(), holder.avatar, new TeamImageListener(this, holder.avatar));
        // For 4 teams only position 3 hides the divider and shows the crown. Both branches set
        // both views because rows are recycled.
        if (position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
            holder.crownView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.crownView.setVisibility(View.GONE);
        }
        // Sets a new listener on each bind so that a recycled row opens the team it now shows.
        convertView.setOnClickListener(new TeamPersonClickListener(this, info));
        return convertView;
    }
}
