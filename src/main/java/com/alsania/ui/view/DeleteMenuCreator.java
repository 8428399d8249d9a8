/*
 * Builds the swipe menu for each row of ChatMenuView's list: one red-orange item titled 删除 with
 * white text of size 18.
 */
package com.alsania.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsania.utils.DensityUtils;
import com.alsania.view.swipeview.SwipeMenu;
import com.alsania.view.swipeview.SwipeMenuCreator;
import com.alsania.view.swipeview.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {

	final ChatMenuView view;

	DeleteMenuCreator(ChatMenuView chatMenuView) {
		this.view = chatMenuView;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				view.activity.getApplicationContext());

		deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));

		// dipToPx turns 90 dp into pixels for the activity's screen density, so the item keeps the
		// same physical width on every device.
		deleteItem.setWidth(DensityUtils.dipToPx(this.view.activity, 90));
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		deleteItem.setTitle("删除");

		menu.addMenuItem(deleteItem);
	}

}
