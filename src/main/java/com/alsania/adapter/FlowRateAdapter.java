/*
 * Renders flow-rate options as single-text cells: convert casts each item to FlowRateListBean and
 * renderItem styles it. The highlight follows each bean's own select flag.
 */
package com.alsania.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.show.bean.FlowRateListBean;
import com.alsania.ui.R;

import java.util.List;

public class FlowRateAdapter extends BaseQuickAdapter {
    int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        renderItem(baseViewHolder, (FlowRateListBean) o);
    }

    public FlowRateAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    protected void renderItem(BaseViewHolder helper, FlowRateListBean item) {
        TextView textView = helper.getView(R.id.tv_title_center);
        // Concatenating with an empty string turns the required traffic balance into display text.
        textView.setText("" + item.getTrafficBalanceRequired());
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // previous item's styling.
        if (item.isSelect()) {
            textView.setBackground(textView.getContext().getDrawable(R.drawable.shape_flow_rate_select));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            textView.setBackground(textView.getContext().getDrawable(R.drawable.shape_back_bottom));
            textView.setTextColor(Color.parseColor("#5C333333"));
        }

    }
}
