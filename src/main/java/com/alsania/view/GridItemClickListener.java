/*
 * Handles a tap on a gift tile from ShowGridAdapter: it makes that tile the only selected one and
 * copies the tile's id, type and price into the adapter's host popup.
 */
package com.alsania.view;

import android.view.View;

import com.alsania.show.model.ShowItem;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

class GridItemClickListener implements View.OnClickListener {
    final ShowGridAdapter adapter;

    public GridItemClickListener(ShowGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            // Only tiles currently attached to the GridView are deselected, and each of them must
            // contain a gift_item_container view.
            for (int i = 0; i < adapter.gridView.getChildCount(); i++) {
                adapter.gridView.getChildAt(i).findViewById(R.id.gift_item_container)
                        .setSelected(false);
            }
            v.setSelected(true);
            ShowItem giftInfo = (ShowItem) v.getTag();
            adapter.host.giftId = giftInfo.getId();
            adapter.host.giftType = giftInfo.getType();
            // The price is stored in the host's giftDate field.
            adapter.host.giftDate = giftInfo.getPrice();
        }
    }
}
