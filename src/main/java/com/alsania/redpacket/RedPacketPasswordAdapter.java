/*
 * Lists password options as plain text and passes taps on each one to the base adapter's
 * child-click listener.
 */
package com.alsania.redpacket;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.ui.R;

import java.util.List;

public class RedPacketPasswordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RedPacketPasswordAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String data) {
        TextView tvPhone = helper.getView(R.id.tv_password);
        tvPhone.setText(data);
        // The tap reaches the host through the child-click listener with this row's position.
        helper.addOnClickListener(R.id.tv_password);
    }
}
