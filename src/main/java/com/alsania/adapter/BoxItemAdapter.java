/*
 * Binds function-box entries to an icon and a label, and uses each item's displayState to pick
 * which of its appearances to show. When a local icon file is set, it is decoded directly.
 * Otherwise the icon is fetched by ImageLoader2 without caching.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.room.box.BoxBean;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;

import java.util.List;

public class BoxItemAdapter extends BaseQuickAdapter<BoxItemBean, BaseViewHolder> {


    public BoxItemAdapter(Context context, int layoutResId, List<BoxItemBean> data) {
        super(layoutResId, data);
        // mContext is the base adapter's field. It is set here because ImageLoader2.loadNoCache
        // needs a context.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxItemBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, BoxItemBean item) {
        ImageView functionIcon = (ImageView) helper.getView(R.id.iv_function_icon);
        TextView textView = (TextView) helper.getView(R.id.tv_function_name);
        // displayState 1 selects appearances[0] and 2 selects appearances[1]. Any other value
        // leaves the text and icon as they were.
        int position = item.displayState;
        int index = position - 1;
        if (position == 1 || position == 2) {
            // The item is skipped when the list is too short for the index, for example state 2
            // with only one appearance.
            if (item.appearances.size() > index) {
                BoxBean boxBean = item.appearances.get(index);
                // The chosen appearance is shown only if its own state equals displayState.
                if (boxBean.state == position) {
                    textView.setText(boxBean.text);
                    LogUtil.info("iconPath", "iconPath:" + boxBean.iconPath + ",iconIcon:" + boxBean.icon);
                    // A non-empty iconPath takes precedence over the remote icon.
                    if (!TextUtils.isEmpty(boxBean.iconPath))
                        functionIcon.setImageBitmap(BitmapFactory.decodeFile(boxBean.iconPath));
                    else
                        ImageLoader2.loadNoCache(mContext, boxBean.icon, functionIcon);
                }
            }

        }
    }
}
