/*
 * Binds MediaBean items to BaseQuickAdapter rows, showing each media name with a text color chosen
 * by its used flag and routing taps on the name to the adapter's child-click listener.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.domain.MediaBean;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;

import java.util.List;

public class RoomBlueAdapter extends BaseQuickAdapter {

    private Context context;

    public RoomBlueAdapter(int layoutResId, List<MediaBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The raw adapter type passes items as Object, so each is cast; any other item type throws
        // ClassCastException here.
        bindMedia(helper, (MediaBean) item);
    }

    protected void bindMedia(final BaseViewHolder helper, final MediaBean bean) {
        LogUtil.info("RoomBlueAdapter", "RoomBlueAdapter" + ":" + bean.getName());
        TextView mediaName = (TextView) helper.getView(R.id.tv_hd);
        mediaName.setText(bean.getName());
        // Color is set in both branches because rows are recycled between used and unused items.
        if (bean.getUsed()==0) {
            mediaName.setTextColor(Color.parseColor(""));
        }else{
            mediaName.setTextColor(Color.parseColor(""));
        }
        // Registers the name view for child clicks, so the host's item child click listener
        // receives taps on it.
        helper.addOnClickListener(R.id.tv_hd);
    }
}
