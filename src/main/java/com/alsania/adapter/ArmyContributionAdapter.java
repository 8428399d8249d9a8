/*
 * Feeds a ListView with two row types over one list of members. getCount turns the member count
 * into rows, getItemViewType tells the list which layout a recycled view holds, and getView fills
 * row 0 from members 0 to 2 and row p from member p + 2 with rank p + 3. bindMember is the shared
 * step that loads the avatar through the volley ImageLoader and sets the name and contribution
 * text.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.ui.R;

import java.util.List;

/**
 * An army's contribution ranking (ArmyContributionActivity). Row 0 holds the first three members
 * side by side; each later row p holds member p + 2 with its rank, as the activity's item click
 * expects. Each member shows avatar, nickname and contribution.
 */
public class ArmyContributionAdapter extends BaseAdapter {
    private Activity activity;
    private List<ArmyContributionBean> items;
    private ImageLoader imageLoader;

    /**
     * Parallel id arrays for the three top slots: index i in each names slot i's avatar, name and
     * value view.
     */
    private static final int[] TOP_AVATARS = {R.id.iv_contribution_avatar1, R.id.iv_contribution_avatar2, R.id.iv_contribution_avatar3};
    private static final int[] TOP_NAMES = {R.id.tv_contribution_name1, R.id.tv_contribution_name2, R.id.tv_contribution_name3};
    private static final int[] TOP_VALUES = {R.id.tv_contribution_value1, R.id.tv_contribution_value2, R.id.tv_contribution_value3};

    public ArmyContributionAdapter(Activity activity) {
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    public void setItems(List<ArmyContributionBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        // Up to three members fit in the one top row; each further member takes its own row, so 5
        // members give 1 + 2 = 3 rows.
        return items.size() <= 3 ? 1 : items.size() - 2;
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
    public int getViewTypeCount() {
        // Two types make the list pass back only a convertView of the same layout, so the casts
        // and findViewById calls in getView find their ids.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    private void bindMember(ArmyContributionBean member, ImageView avatar, TextView name, TextView value) {
        imageLoader.displayImage(member.getAvatar(), avatar);
        name.setText(member.getNickName());
        value.setText(String.valueOf(member.getContribution()));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (position == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.army_contribution_item_topthree, parent, false);
            }
            // Slots without a member are hidden with INVISIBLE rather than GONE, so the others
            // keep their places; each slot's visibility is set on every bind because a recycled
            // view may carry it from earlier.
            for (int i = 0; i < 3; i++) {
                View cell = convertView.findViewById(TOP_AVATARS[i]);
                TextView name = (TextView) convertView.findViewById(TOP_NAMES[i]);
                TextView value = (TextView) convertView.findViewById(TOP_VALUES[i]);
                if (i < items.size()) {
                    cell.setVisibility(View.VISIBLE);
                    name.setVisibility(View.VISIBLE);
                    value.setVisibility(View.VISIBLE);
                    bindMember(items.get(i), (ImageView) cell, name, value);
                } else {
                    cell.setVisibility(View.INVISIBLE);
                    name.setVisibility(View.INVISIBLE);
                    value.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.army_contribution_item_remaining, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_contribution_rank)).setText(String.valueOf(position + 3));
        bindMember(items.get(position + 2), (ImageView) convertView.findViewById(R.id.iv_contribution_avatar),
                (TextView) convertView.findViewById(R.id.tv_contribution_name),
                (TextView) convertView.findViewById(R.id.tv_contribution_value));
        return convertView;
    }
}
