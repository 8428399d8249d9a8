/*
 * Handles a pick from the amount dropdown. It closes the popup window, parses the chosen string as
 * the current amount, shows it in the count text and refreshes the list adapter.
 */
package com.alsania.view;

import android.view.View;
import android.widget.AdapterView;

class RedPacketItemClickListener implements AdapterView.OnItemClickListener {
    final RedPacketPopup owner;

    RedPacketItemClickListener(RedPacketPopup popup) {
        this.owner = popup;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.popupWindow.dismiss();
        this.owner.currentCount = Integer.valueOf((String) this.owner.items.get(position));
        this.owner.countText.setText((CharSequence) this.owner.items.get(position));
        this.owner.adapter.notifyDataSetChanged();
    }
}
