/*
 * Binds fan-club task rows. Each row shows the task description, an action button whose label
 * depends on the event type, and a reward line built from the calculation type, value and daily
 * limit. Button taps are registered with the base adapter, so the owner handles them through the
 * adapter's item-child click callback.
 */
package com.alsania.adapter;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.show.bean.FansTaskBean;
import com.alsania.ui.R;

import java.util.List;

public class FansTaskAdapter extends BaseQuickAdapter<FansTaskBean, BaseViewHolder> {

    int mStatus = 0;

    @Override
    protected void convert(BaseViewHolder helper, FansTaskBean item) {
        bindTask(helper, item);
    }

    public FansTaskAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindTask(BaseViewHolder helper, FansTaskBean item) {
        ImageView ivTaskHead = helper.getView(R.id.iv_fans_head);
        TextView tvTaskName = helper.getView(R.id.tv_fans_name);
        TextView tvTaskDesc = helper.getView(R.id.iv_fans_remark);
        TextView tvTaskAdd = helper.getView(R.id.tv_add_fee);

        tvTaskName.setText(item.getDesc());
        // Routes taps on the button to the adapter's item-child click listener rather than the row
        // click.
        helper.addOnClickListener(R.id.tv_add_fee);
        // Ids 10 and 88 share one label and 20 has another. Every other type falls back to the
        // generic view label.
        if (item.getEventTypeId()==10||item.getEventTypeId()==88)//送礼
        {
            tvTaskAdd.setText("去赠送");
        } else if (item.getEventTypeId()==20)//聊天
        {
            tvTaskAdd.setText("去聊天");
        } else {
            tvTaskAdd.setText("去查看");
        }
        // The two free-flower subtypes hide the button but keep its space. Any other subtype shows
        // it again on a recycled row.
        if (item.getEventSubtype().equals("FreeFlower") || item.getEventSubtype().equals("FreeFlowers")) {
            tvTaskAdd.setVisibility(View.INVISIBLE);
        } else {
            tvTaskAdd.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder stringBuilder=new SpannableStringBuilder();
        // Only "FIX" gets the plain closeness suffix, and any other type adds the per-coin unit.
        // For example, value 5, limit 3 and FIX give "+5亲密度,每日仅3次". A limit of 0 or less adds no
        // limit text.
        if (item.getCalculationType().equals("FIX")) {
            stringBuilder.append("+"+item.getValue()+"亲密度");
        } else {
            stringBuilder.append("+"+item.getValue()+"亲密度/秀币");
        }
        if (item.getLimit()>0)
            stringBuilder.append(",每日仅"+item.getLimit()+"次");
        tvTaskDesc.setText(stringBuilder);
    }
}
