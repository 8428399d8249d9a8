/*
 * Binds a list of transfer-notice models to rows built from one item layout, each showing a single
 * line of text.
 */
package com.alsania.ui.army2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.army.ArmyOtherMessageModel;
import com.alsania.ui.R;

import java.util.List;

public class ArmyOtherMessageListAdapter extends BaseAdapter {
    List<ArmyOtherMessageModel> items;
    private final Context context;
    private ImageLoader imageLoader;
    private boolean enabled = true;
    private int selectedIndex = -1;

    public ArmyOtherMessageListAdapter(Context context, List<ArmyOtherMessageModel> items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Replaces the list reference and redraws; changes made afterwards to the old list are no
     * longer shown.
     */
    public void setItems(List<ArmyOtherMessageModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested; getModel and getView still need a
        // non-null list.
        return items != null ? items.size() : 0;
    }

    public ArmyOtherMessageModel getModel(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getModel(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    private static class ArmyOtherMessageViewHolder {
        ImageView icon;
        TextView remark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArmyOtherMessageModel model = items.get(position);
        ArmyOtherMessageListAdapter.ArmyOtherMessageViewHolder holder;
        // New rows are inflated and their two child views cached in a holder stored as the tag;
        // recycled rows read that tag back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_army_other_normal, parent, false);
            holder = new ArmyOtherMessageListAdapter.ArmyOtherMessageViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_message_logo);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_message_remark);
            convertView.setTag(holder);
        } else {
            holder = (ArmyOtherMessageListAdapter.ArmyOtherMessageViewHolder) convertView.getTag();
        }
        // The line joins the occupier name, the model name and the army name with fixed Chinese
        // words between them; only the remark view is filled here.
        holder.remark.setText(model.getOccupierName() + "抢占" + model.getName() + "到" + model.getArmyName() + "护卫队");
        return convertView;
    }
}
