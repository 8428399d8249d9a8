/*
 * Converts dp to pixels using the application's display density, adding 0.5 before truncation to
 * round. For example, 10 dp at density 2.75 gives 28.
 */
package com.ixlefen.span;

import android.content.Context;

import com.sjbase.BaseApplication;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return (int)(dp * BaseApplication.getContext().getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int dpToPx(float dp) {
        return dpToPx(BaseApplication.getContext(), dp);
    }
}
