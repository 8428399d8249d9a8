/*
 * Binds each Integer level to the text of one row; BaseQuickAdapter supplies the item and the
 * holder, so convert is the only method written here.
 */
package com.alsania.adapter;

import android.content.Context;

import com.alsania.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The guard levels whose public-chat bubble ShowPublicBubbleSettingActivity lists, one a row.
 */
public class PublicBubbleSettingAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public PublicBubbleSettingAdapter(Context context, int layoutResId, List<Integer> levels) {
        super(layoutResId, levels);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer level) {
        // The level is joined to a fixed suffix, so level 3 reads "3级守护公聊气泡".
        helper.setText(R.id.tv_bubble_setting_level, level + "级守护公聊气泡");
    }
}
