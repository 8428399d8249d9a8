/*
 * Callback that adjusts one page view from its position value.
 */
package com.alsania.view;

import android.view.View;

public interface PageTransformer2 {
    public void transformPage(View view, float position);
}
