/*
 * Caches the child views of one four-cell row of PhotoGridAdapter and is stored as the row's tag,
 * so a recycled row skips findViewById. Suffix n belongs to the cell that shows item row * 4 + n -
 * 1.
 */
package com.alsania.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

// View references for a single grid cell.
class GridHolder {
    final PhotoGridAdapter owner;

    GridHolder(PhotoGridAdapter owner) {
        this.owner = owner;
    }

    FrameLayout frame1;
    FrameLayout frame2;
    FrameLayout frame3;
    FrameLayout frame4;
    ImageView photoView1;
    ImageView photoView2;
    ImageView photoView3;
    ImageView photoView4;
    ImageView badge1;
    ImageView badge2;
    ImageView badge3;
    ImageView badge4;
    TextView label1;
    TextView label2;
    TextView label3;
    TextView label4;
}
