/*
 * Lays out quick-chat phrases as wrapped rows of pill-shaped text chips. splitLines breaks a flat
 * phrase list into rows that fit the screen width, measuring each phrase with the text size and
 * padding the chips use. Each resulting row is one adapter item. convert fills a row with one
 * TextView per phrase, trying the existing children first, then a small pool of detached views,
 * then new views. Each chip keeps its text in the tag for the shared click listener.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.PaintDrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickChatFlowAdapter extends BaseQuickAdapter<ArrayList<String>, BaseViewHolder> {

    private Paint paint;
    /**
     * These static sizes are read from resources when the class loads, so Utils.getResources must
     * already work at that point.
     */
    private static final int textSize = Utils.getResources().getDimensionPixelSize(R.dimen.room_input_quick_chat_more_item_text_size);
    private static final int padding = (int) Utils.getResources().getDimension(R.dimen.room_input_quick_chat_more_item_padding);
    public static final int marginLeft = (int) Utils.getResources().getDimension(R.dimen.room_input_quick_chat_more_item_left_margin);
    private static final int spacing = (int) Utils.getResources().getDimension(R.dimen.room_input_quick_chat_more_item_spacing);
    private View.OnClickListener itemClickListener;

    /**
     * A pool of at most 10 chips taken from rows that shrank, shared by all rows of this adapter.
     */
    private ArrayList<TextView> recycledViews = new ArrayList<>(10);

    public QuickChatFlowAdapter(@LayoutRes int layoutResId, @Nullable List<ArrayList<String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArrayList<String> item) {
        ViewGroup itemView = (ViewGroup) helper.itemView;
        // The first row gets 14dp above it and the last row 14dp below it. Other rows get only the
        // spacing on top.
        int topPadding = helper.getAdapterPosition() == 0 ? DensityUtil.dpToPx(14f) : spacing;
        itemView.setPadding(0, topPadding, 0, helper.getAdapterPosition() == getData().size() - 1 ? DensityUtil.dpToPx(14f) : 0);
        // Removes surplus children from the end. For example, a row of 5 chips bound to a 3-phrase
        // item loses indices 4 and then 3.
        for (int i = itemView.getChildCount() - 1; i > item.size() - 1; i--) {
            TextView view = (TextView) itemView.getChildAt(i);
            itemView.removeViewAt(i);
            if (recycledViews.size() < 10) {
                recycledViews.add(view);
            }
        }
        for (int i = 0; i < item.size(); i++) {
            String text = item.get(i);
            bindChild(itemView.getContext(), text, i, itemView);
        }
    }

    private void bindChild(Context context, String text, int index, ViewGroup parent) {
        TextView textView;
        // Reuse order is the child already at this index, then a pooled view, then a new one.
        // createChild adds the new view to the parent itself.
        if (parent.getChildCount() > index) {
            textView = (TextView) parent.getChildAt(index);
        } else {
            if (recycledViews.size() > 0) {
                textView = recycledViews.remove(0);
                parent.addView(textView);
            } else {
                textView = createChild(context, parent, text);
            }
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        layoutParams.leftMargin = index == 0 ? 0 : spacing;
        textView.setText(text);
        textView.setTag(text);
    }

    private TextView createChild(Context context, ViewGroup parent, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(padding, 0, padding, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(25f)));
        textView.setBackground(PaintDrawableUtil.getDrawable(Color.WHITE, textView.getLayoutParams().height / 2));
        textView.setOnClickListener(itemClickListener);
        textView.setTag(text);
        return textView;
    }
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }
    /**
     * Wraps greedily. Each row's width starts at 2 * marginLeft, and each phrase adds its measured
     * width; every phrase after the first on a row also adds spacing. Take screen 1080, marginLeft
     * 30, spacing 20 and phrases of 300, 400 and 350. The first gives 60+300=360, the second
     * 360+20+400=780, and the third 780+20+350=1150. That exceeds 1080, so the third starts a new
     * row at 60+350=410. Null or empty input gives an empty list.
     */
    public ArrayList<ArrayList<String>> splitLines(ArrayList<String> messages) {
        ArrayList<ArrayList<String>> lines = new ArrayList<>();
        if (messages != null) {
            int width = 0;
            ArrayList<String> line = null;
            if (messages.size() > 0) {
                line = new ArrayList<>();
                lines.add(line);
                width = 2 * marginLeft;
            }
            for (int i = 0; i < messages.size(); i++) {
                String word = messages.get(i);
                // Only the very first phrase takes this branch. Later rows are never empty at this
                // check, because the phrase that wraps is added to its new row at once.
                if (line != null && line.size() == 0) {
                    width += measureText(word);
                } else {
                    width += spacing + measureText(word);
                    if (width > Utils.getScreenWidth()) {
                        // 自动换行
                        line = new ArrayList<>();
                        lines.add(line);
                        width = 2 * marginLeft + measureText(word);
                    }
                }
                if (line != null) {
                    line.add(word);
                }
            }
        }
        return lines;
    }

    private int measureText(String word) {
        ensurePaint();
        // Width is the text width plus left and right padding, matching the padding createChild
        // gives each chip.
        return (int) paint.measureText(word) + 2 * padding;
    }

    private void ensurePaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setTextSize(textSize);
        }
    }
}
