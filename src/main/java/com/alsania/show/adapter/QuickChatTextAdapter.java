/*
 * Binds each phrase into a rounded, outlined text row of a vertical list. Clicks go to one shared
 * listener, with the phrase text stored in the view's tag.
 */
package com.alsania.show.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.drawable.GradientDrawableUtil;

import java.util.List;

public class QuickChatTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private View.OnClickListener clickListener;

    public QuickChatTextAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = (TextView) helper.itemView;
        int position = helper.getAdapterPosition();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // Rows after the first sit 15dp below the previous row. Only the last row gets a 5dp
        // bottom margin, so the list ends with a small gap.
        layoutParams.topMargin = DensityUtil.dpToPx(position == 0 ? 0f : 15f);
        layoutParams.bottomMargin = DensityUtil.dpToPx(position == getData().size() - 1 ? 5f : 0f);
        textView.setText(item);
        // The stroked, rounded background is built once per view; recycled views keep it.
        if (textView.getBackground() == null) {
            textView.setBackground(GradientDrawableUtil.getDrawableWithStrokeAndRoundCorner(12f, "#EEF7FF", "#CFE7FF", 1f));
        }
        // Listener and tag are both reset on every bind, because a recycled view may have held
        // another phrase.
        textView.setOnClickListener(clickListener);
        textView.setTag(item);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
