/*
 * Builds a one-row bar of tappable quick-chat shortcuts beside a fixed "more" chip, and turns taps
 * into ShowActionListener calls. The owner calls setListener, then onDataObtained each time new
 * shortcuts arrive. Each call rebuilds the row from scratch, so earlier items never linger. Taps
 * made before setListener do nothing, because each click checks listener for null. The bar's own
 * visibility is decided only in onDataObtained: it shows when a shortcut survived filtering or the
 * more chip is on.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alsania.show.event.QuickChatMessage;
import com.alsania.show.listener.ShowActionListener;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;

/**
 * The private chat's quick chat bar: the top shortcuts in a row (icon and text), and a "更多"
 * button when template tabs exist. A shortcut tap sends its text (onStringEvent with no tab), the
 * button opens the more panel (onEventTriggered). Hidden until shortcuts arrive.
 */
public class QuickChatView extends LinearLayout {
    private final LinearLayout itemsLayout;
    private final TextView moreButton;
    private ShowActionListener listener;

    public QuickChatView(Context context) {
        this(context, null);
    }

    public QuickChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dpToPx(6.0F);
        setPadding(pad, pad, pad, pad);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(HORIZONTAL);
        itemsLayout.setGravity(Gravity.CENTER_VERTICAL);
        scrollView.addView(itemsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the scrolling row take whatever space the more chip leaves,
        // so the chip stays pinned at the right edge while a long row scrolls beside it.
        addView(scrollView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        moreButton = createChip(context, "更多");
        moreButton.setOnClickListener(v -> {
            if (listener != null) listener.onEventTriggered();
        });
        addView(moreButton);
        // Starts gone so the bar takes no space before the first onDataObtained.
        setVisibility(GONE);
    }

    /**
     * Shared by the more chip and every shortcut label so both look alike: 13 sp single-line grey
     * text on a rounded light pill.
     */
    private static TextView createChip(Context context, String text) {
        TextView chip = new TextView(context);
        chip.setText(text);
        chip.setTextColor(Color.parseColor("#333333"));
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setSingleLine();
        chip.setGravity(Gravity.CENTER);
        int padH = DensityUtil.dpToPx(10.0F);
        int padV = DensityUtil.dpToPx(5.0F);
        chip.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dpToPx(14.0F));
        background.setColor(Color.parseColor("#F2F2F2"));
        chip.setBackground(background);
        return chip;
    }

    public void setListener(ShowActionListener listener) {
        this.listener = listener;
    }

    public void onDataObtained(ArrayList<QuickChatMessage> tops, boolean hasMore) {
        // Clearing first makes a repeat call replace the row rather than append to it, and a null
        // list leaves the row empty.
        itemsLayout.removeAllViews();
        if (tops != null) {
            for (final QuickChatMessage top : tops) {
                // Entries without text are skipped entirely, icon included, since a tap would have
                // nothing to send.
                if (TextUtils.isEmpty(top.getChat())) continue;
                LinearLayout item = new LinearLayout(getContext());
                item.setOrientation(HORIZONTAL);
                item.setGravity(Gravity.CENTER_VERTICAL);
                // The 18 dp icon is added before the label only when a URL is present, and Glide
                // loads the image into that view.
                if (!TextUtils.isEmpty(top.getUrl())) {
                    ImageView icon = new ImageView(getContext());
                    int size = DensityUtil.dpToPx(18.0F);
                    item.addView(icon, new LayoutParams(size, size));
                    Glide.with(getContext()).load(top.getUrl()).into(icon);
                }
                item.addView(createChip(getContext(), top.getChat()));
                item.setOnClickListener(v -> {
                    // The lambda captures this loop's top, so each item sends its own text rather
                    // than the last entry's.
                    if (listener != null) listener.onStringEvent(top.getChat(), null);
                });
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtil.dpToPx(6.0F);
                itemsLayout.addView(item, params);
            }
        }
        moreButton.setVisibility(hasMore ? VISIBLE : GONE);
        // Example: two entries with empty text and hasMore false leave zero children, so the whole
        // bar is gone; with hasMore true, only the more chip shows.
        setVisibility(itemsLayout.getChildCount() > 0 || hasMore ? VISIBLE : GONE);
    }
}
