package com.alsania.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.alsania.show.bean.GiftBean;

import java.util.ArrayList;

/**
 * The gift grid of the bottom gift dialog: pages of eight gifts the user swipes through; a tap on a
 * gift selects it in the dialog.
 */
public class SJGiftView extends FrameLayout {

    private final ViewPager viewPager;
    private GiftPagerAdapter adapter;

    public SJGiftView(Context context) {
        this(context, null);
    }

    public SJGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /** Shows the given gifts (none while the list has not loaded) for the dialog to select from. */
    public void setData(GiftDialog dialog, ArrayList<GiftBean> gifts) {
        adapter = new GiftPagerAdapter(getContext(), gifts == null ? new ArrayList<GiftBean>() : gifts, dialog);
        viewPager.setAdapter(adapter);
    }

    /** Clears the selection drawn in every page. */
    public void resetStates() {
        if (adapter != null) {
            adapter.resetStates();
        }
    }
}
