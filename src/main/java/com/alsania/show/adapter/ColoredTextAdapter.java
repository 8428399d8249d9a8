/*
 * Binds each string into a pill-shaped chip in a horizontal row. The background and text colors
 * are fixed when the adapter is built. Each chip after the first sits 10dp from its neighbour.
 */
package com.alsania.show.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.drawable.PaintDrawableUtil;

import java.util.List;

public class ColoredTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int textColor;
    private int backgroundColor;
    public ColoredTextAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, @ColorInt int backgroundColor, @ColorInt int textColor) {
        super(layoutResId, data);
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.itemView.findViewById(R.id.tv_text);
        // Background and text color are applied only while the view's background is still null. A
        // recycled view keeps both, so later bindings skip this step. The corner radius is half
        // the layout height, which makes the ends fully round.
        if (textView.getBackground() == null) {
            textView.setBackground(PaintDrawableUtil.getDrawable(backgroundColor, textView.getLayoutParams().height / 2));
            textView.setTextColor(textColor);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        layoutParams.leftMargin = DensityUtil.dpToPx(helper.getAdapterPosition() == 0 ? 0f : 10f);
        textView.setText(item);
    }
}
