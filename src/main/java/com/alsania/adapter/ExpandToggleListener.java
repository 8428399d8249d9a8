/*
 * Opens and closes one row's expandable container and swaps its arrow icon. The expandedLayout and
 * expandedArrow fields on ProductAdapter are shared by every instance and record the last tapped
 * row, which is collapsed when a different row is tapped.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsania.ui.R;

class ExpandToggleListener implements View.OnClickListener {
    final ProductAdapter adapter;
    final LinearLayout container;
    final ImageView arrow;

    ExpandToggleListener(ProductAdapter adapter, LinearLayout linearLayout, ImageView imageView) {
        this.adapter = adapter;
        this.container = linearLayout;
        this.arrow = imageView;
    }

    @Override
    public void onClick(View view) {
        // collapse the previously expanded row
        if (!(this.adapter.expandedLayout == null || this.adapter.expandedArrow == null)) {
            // A different recorded row is collapsed first; tapping the same row skips this and
            // goes on to the toggle below.
            if (!this.adapter.expandedLayout.equals(this.container)) {
                this.adapter.expandedLayout.setVisibility(8);
                this.adapter.expandedArrow.setImageResource(R.drawable.btn_cell_more);
            }
        }
        // The tapped row becomes the recorded row, even when the toggle below collapses it.
        this.adapter.expandedLayout = this.container;
        this.adapter.expandedArrow = this.arrow;
        // isShown also checks that the ancestors are visible; 8 is View.GONE and 0 is
        // View.VISIBLE.
        if (this.container.isShown()) {
            this.container.setVisibility(8);
            this.arrow.setImageResource(R.drawable.btn_cell_more);
            return;
        }
        this.container.setVisibility(0);
        this.arrow.setImageResource(R.drawable.ic_item_arrow_on);
    }
}
