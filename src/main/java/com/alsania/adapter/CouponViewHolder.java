/*
 * Caches the left and right card views of one coupon row, so CouponPairAdapter calls findViewById
 * only once per inflated row.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CouponViewHolder {
    final CouponPairAdapter adapter;
    ImageView leftImage;
    TextView leftTitle;
    RelativeLayout leftContainer;
    TextView leftValidity;
    ImageView rightImage;
    TextView rightTitle;
    TextView rightValidity;
    RelativeLayout rightContainer;
    TextView leftButton;
    TextView rightButton;

    CouponViewHolder(CouponPairAdapter adapter) {
        this.adapter = adapter;
    }
}
