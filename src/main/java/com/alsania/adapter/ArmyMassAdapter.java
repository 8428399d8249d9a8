/*
 * Supplies a list with one ArmyMassDataItem row per ArmyMassListBean and hands every row the click
 * listener given by the activity. The row count is taken once in setItems, so later changes to the
 * same list are not seen until setItems runs again.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsania.show.bean.ArmyMassListBean;
import com.alsania.ui.R;
import com.alsania.view.ArmyMassDataItem;

import java.util.ArrayList;

public class ArmyMassAdapter extends BaseAdapter {

    private ArrayList items;
    private int count = 0;
    private View.OnClickListener clickListener;
    private Activity activity;

    public ArmyMassAdapter(Activity activity, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
    }

    /**
     * Caches the size so getCount returns 0 for a null or empty list; notifyDataSetChanged is not
     * called here.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        if (items != null && items.size() > 0) {
            this.count = items.size();
        } else {
            this.count = 0;
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the position itself, not the ArmyMassListBean.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        getItemViewType(position);

        ArmyMassListBean massDataInfo = (ArmyMassListBean) items.get(position);

        // A new row is inflated on every call and convertView is not reused; passing parent with
        // attachToRoot false gives the row the list's layout params without adding it to the list.
        ArmyMassDataItem view = (ArmyMassDataItem) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_mass_data, parent, false);

        view.setDataArray(massDataInfo, clickListener);

        return view;

    }


}
