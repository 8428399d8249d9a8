/*
 * Switches the gift tab: it resets every tab button, highlights the tapped one, and rebuilds the
 * page dots and the gift pager from the list in the tab's Map.Entry tag. The tag's key names the
 * group.
 */
package com.alsania.ui.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.alsania.ui.adapter.GiftPagerAdapter;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

class TabClickListener implements View.OnClickListener {

	final AudioShowChatView host;

	TabClickListener(AudioShowChatView host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		if (Utils.isFastClick())
			return;
		for (int i = 0; i < host.tabLayout.getChildCount(); i++) {
			host.tabLayout.getChildAt(i).setBackgroundDrawable(null);
			((Button) host.tabLayout.getChildAt(i)).setTextColor(Color.BLACK);
		}
		String key = (String) ((Map.Entry) view.getTag()).getKey();
		// Clearing selectedGiftId makes ToolbarClickListener refuse to send until a gift on the
		// new tab is picked.
		host.selectedGiftId = 0;
		host.pageIndicator.removeAllViews();
		view.setBackgroundResource(2130838802);
		((Button) view).setTextColor(Color.WHITE);
		ArrayList giftItems = (ArrayList) ((Map.Entry) view.getTag()).getValue();

		// Eight gifts per page
		if (giftItems.size() % 8 == 0) {
			host.pageCount = (giftItems.size() / 8);
		} else {
			host.pageCount = (1 + giftItems.size() / 8);
		}

		host.createPageDots(host.pageCount);
		host.giftPager.setAdapter(new GiftPagerAdapter(host.activity, giftItems, key, host.self));

	}

}
