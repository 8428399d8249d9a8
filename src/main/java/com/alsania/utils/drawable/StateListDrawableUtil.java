/*
 * Builds two-state drawables that show one image while a view is selected and another in every
 * other state. The resource-ID overload decodes both images with the application's resources and
 * passes them to the Drawable overload.
 */
package com.alsania.utils.drawable;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alsania.ui.ShowSelfApp;

public class StateListDrawableUtil {
    /**
     * 生成StateListDrawable，如果selected则显示selectDrawable,否则显示normalDrawable
     * @param selectDrawable
     * @param normalDrawable
     * @return
     */
    public static StateListDrawable getDrawable(Drawable selectDrawable, Drawable normalDrawable) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selectDrawable);
        // A StateListDrawable uses the first entry whose states match, and the empty state set
        // matches every state, so this fallback must be added after the selected entry.
        drawable.addState(new int[0], normalDrawable);
        return drawable;
    }
    public static Drawable getDrawable(int selectDrawable, int normalDrawable) {
        Resources resources = ShowSelfApp.getContext().getResources();
        Drawable selectDrawableStatus = new BitmapDrawable(resources,BitmapFactory.decodeResource(resources,selectDrawable));
        Drawable normalDrawableStatus = new BitmapDrawable(resources,BitmapFactory.decodeResource(resources,normalDrawable));
        return getDrawable(selectDrawableStatus,normalDrawableStatus);
    }
}
