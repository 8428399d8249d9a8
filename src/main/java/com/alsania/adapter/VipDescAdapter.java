/*
 * Shows each string of the description list as one text row for the store VIP dialog, inflating a
 * new row on every getView call instead of reusing convertView.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.ui.R;

import java.util.ArrayList;

class VipDescAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced by the constructor argument; getCount reads its size, so
     * a null argument throws there.
     */
    ArrayList<String> mDescriptions = new ArrayList<>();
    Context mContext;
    public VipDescAdapter(Context context,ArrayList<String> descriptions){
        mDescriptions = descriptions;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDescriptions.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are reached only by position through getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_store_dialog_vip_desc,null);
        TextView descText = (TextView) view.findViewById(R.id.textView_store_vip_dialog_descr);
        descText.setText(mDescriptions.get(position));
        return view;
    }
}
