/*
 * Binds each quick-chat message into a chip in a horizontal row. The chip shows the message text
 * and an icon loaded from the message's URL.
 */
package com.alsania.show.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.show.event.QuickChatMessage;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.drawable.PaintDrawableUtil;

import java.util.List;

public class QuickChatImageAdapter extends BaseQuickAdapter<QuickChatMessage, BaseViewHolder> {

    private ImageLoader imageLoader;

    public QuickChatImageAdapter(@LayoutRes int layoutResId, @Nullable List<QuickChatMessage> data) {
        super(layoutResId, data);
        imageLoader = ImageLoader.getInstance(ShowSelfApp.getContext());
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickChatMessage item) {
        TextView textView = helper.itemView.findViewById(R.id.tv_text);
        // Without layout params, background and margin are skipped, and only the text and icon are
        // bound.
        if (helper.itemView.getLayoutParams() != null) {
            // The white pill background is created once per view, with a corner radius of half the
            // height. Recycled views keep it.
            if (helper.itemView.getBackground() == null) {
                helper.itemView.setBackground(PaintDrawableUtil.getDrawable(Color.WHITE, helper.itemView.getLayoutParams().height / 2));
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
            // The first chip has no left margin; the rest are spaced 10dp apart.
            layoutParams.leftMargin = DensityUtil.dpToPx(helper.getAdapterPosition() == 0 ? 0f : 10f);
        }
        textView.setText(item.getChat());
        ImageView icon = helper.itemView.findViewById(R.id.iv_icon);
        imageLoader.displayImage(item.getUrl(), icon);
    }
}
