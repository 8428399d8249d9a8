/*
 * Holds the looked-up views of one LoopingBannerAdapter row, stored as the row's tag so recycled
 * rows skip findViewById.
 */
package com.alsania.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class BannerViewHolder {
    RelativeLayout container;
    TextView label;
    final LoopingBannerAdapter bannerAdapter;

    BannerViewHolder(LoopingBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }
}
