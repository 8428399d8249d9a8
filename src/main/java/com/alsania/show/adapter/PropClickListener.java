/*
 * Handles a tap on one cell of a prop grid and makes that cell the only selected one. It ignores
 * rapid repeat taps, hides the selected mark on every visible cell, clears the select state on
 * every item, and marks the tapped item and view. It then reports the choice to the adapter's
 * listener if one is set, or else to the adapter's chat activity.
 */
package com.alsania.show.adapter;

import android.view.View;

import com.alsania.show.model.GiftItem2;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

class PropClickListener implements View.OnClickListener {

	private GiftItem2 item;
	private int position;
	final PropItemGridAdapter adapter;
	
	public PropClickListener(PropItemGridAdapter adapter, GiftItem2 item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {

		// A tap that comes too soon after the last one returns here, so neither the selection nor
		// any callback changes.
		if (Utils.isFastDoubleClick()) {
            return;
        }
		
		// Only the currently attached child views are reached, so the item select states below
		// keep the choice for cells that are bound later.
		for (int i = 0; i < adapter.gridView.getChildCount(); i++) {
				adapter.gridView.getChildAt(i).findViewById(R.id.gift_item_selected).setVisibility(View.INVISIBLE);
		}

		for (int i = 0; i < adapter.items.size(); i++) {
			GiftItem2 item = (GiftItem2) adapter.items.get(i);
			item.setSelectState(0);
		}
		GiftItem2 selectedItem = ((GiftItem2) adapter.items.get(position));
		selectedItem.setSelectState(1);
		v.findViewById(R.id.gift_item_selected).setVisibility(View.VISIBLE);
		if (adapter.listener != null) {
			if (adapter.selectedPos != -1) {
				if (adapter.tabName.equals("背包")) {
					// The index combines the saved position with the tapped cell as eight cells
					// per step, e.g. selectedPos 2 and position 3 give 19; resetting selectedPos
					// to -1 means only the first tap after it is set uses this path.
					adapter.listener.selectedIndex = adapter.selectedPos * 8 + position;
					adapter.listener.selectedPropName = ((GiftItem2) adapter.items.get(position)).getId();
					adapter.selectedPos = -1;
				}

			}
			// Here item is the field given to the constructor, not the loop variable above;
			// Integer.parseInt throws NumberFormatException if its id is not a plain integer.
			adapter.listener.selectGift(Integer.parseInt(item.getId()), item.getCount(), adapter.tabName, item.getName(), item.getImageUrl());
			adapter.listener.setTitleAndIcon(item.getName(), item.getImageUrl());
		} else if(adapter.chatActivity != null){
			adapter.chatActivity.onGiftSelected(Integer.parseInt(item.getId()), item.getCount(), adapter.tabName, item.getDesc(), item.getName(), item.getImageUrl());
		}
	
	}
	

}
