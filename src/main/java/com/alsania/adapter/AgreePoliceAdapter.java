/*
 * Binds a list of agreement beans into a layout chosen by the caller, setting each row's title
 * text to the agreement name.
 */
package com.alsania.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.show.bean.AgreePoliceBean;
import com.alsania.ui.R;

import java.util.List;

public class AgreePoliceAdapter extends BaseQuickAdapter

{


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The raw adapter type passes items as Object, so each item must be an AgreePoliceBean or
        // this cast fails.
        AgreePoliceBean entity = (AgreePoliceBean) item;
        bindAgreement(helper,entity);
    }

    public AgreePoliceAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindAgreement(BaseViewHolder helper, AgreePoliceBean item){
        TextView tvName = (TextView) helper.getView(R.id.tv_title_center);
        tvName.setText(item.getAgreementName()+"");

    }
}
