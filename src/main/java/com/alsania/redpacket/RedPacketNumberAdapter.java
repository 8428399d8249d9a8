/*
 * Lists the quantity choices as plain numbers and passes taps on each number to the base adapter's
 * child-click listener.
 */
package com.alsania.redpacket;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.ui.R;

import java.util.List;

public class RedPacketNumberAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public RedPacketNumberAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer data) {
        TextView tvPhone = helper.getView(R.id.tv_num);
        // String.valueOf makes this the text overload; passing the Integer itself would select
        // setText(int), which treats the value as a resource id.
        tvPhone.setText(String.valueOf(data));
        helper.addOnClickListener(R.id.tv_num);
    }
}
