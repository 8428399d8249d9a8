/*
 * Builds a two-state drawable that shows one image while the view is selected and the other image
 * in every other state.
 */
package com.alsania.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorDrawableUtils {
    public static StateListDrawable createSelector(Drawable pressedDrawable, Drawable normalDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        // The empty state set matches any state, so it must be added last or it would hide the
        // selected entry.
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }
}
