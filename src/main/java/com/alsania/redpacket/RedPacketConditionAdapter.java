/*
 * Shows each red-packet condition's description with a selected or unselected icon taken from its
 * flag. The rows change only when the adapter is redrawn after a flag changes.
 */
package com.alsania.redpacket;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.domain.RedPacketCondition;
import com.alsania.ui.R;

import java.util.List;

public class RedPacketConditionAdapter extends BaseQuickAdapter<RedPacketCondition, BaseViewHolder> {

    public RedPacketConditionAdapter(int layoutResId, List<RedPacketCondition> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketCondition data) {
        TextView tvDesc = helper.getView(R.id.tv_conditions_desc);
        ImageView ivSelect = helper.getView(R.id.iv_conditions_select);
        tvDesc.setText(data.getDesc());
        // Both branches set an image, so a recycled row never keeps the icon of the condition it
        // showed before.
        if (data.isSelected()) {
            ivSelect.setImageResource(R.drawable.icon_red_packet_condition_selected);
        } else {
            ivSelect.setImageResource(R.drawable.icon_red_packet_condition_unselected);
        }
    }
}
