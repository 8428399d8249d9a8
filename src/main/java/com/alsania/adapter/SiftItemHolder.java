/*
 * Caches a sift row's title and two icons for view recycling.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

 class SiftItemHolder {
    TextView title;
    ImageView leftIcon;
    ImageView rightIcon;

}
