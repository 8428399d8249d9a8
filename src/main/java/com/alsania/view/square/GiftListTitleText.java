/*
 * Switches a tab title between two sp sizes as the indicator selects and deselects it, and makes
 * it bold while selected; both sizes start at 14, so the size only changes once the two are set
 * apart.
 */
package com.alsania.view.square;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Pager tab title shown at the selected text size (bold) while its page is selected, and at the
 * title text size otherwise. Sizes are in sp.
 */
public class GiftListTitleText extends SimplePagerTitleView {

    private float titleTextSize = 14;
    private float selectedTextSize = 14;

    public GiftListTitleText(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Runs after the super call, so the size and typeface set here are the ones left in place.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        setTypeface(Typeface.DEFAULT);
    }

    public float getTitleTextSize() {
        return titleTextSize;
    }

    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        // Applied at once, even on a title that is selected now, which keeps this size until its
        // next onSelected.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
    }

    public float getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(float selectedTextSize) {
        // Only stored; the new size shows at the next onSelected.
        this.selectedTextSize = selectedTextSize;
    }
}
