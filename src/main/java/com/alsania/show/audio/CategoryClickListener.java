/*
 * Handles a tap on a prop category tab. It highlights the tapped tab, rebuilds the page dots, and
 * gives the panel's prop pager a new adapter and page listener. The tab's GiftItem tag picks the
 * source: type 1 pages a fixed 63-entry slice of the emoji list 28 to a page, and any other type
 * pages the tab's own items nine to a page.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.show.adapter.GridPagerAdapter;
import com.alsania.show.adapter.NinePerPageAdapter;
import com.alsania.show.model.GiftItem;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class CategoryClickListener implements View.OnClickListener {
	final AudioShowPanelFragment panel;

	CategoryClickListener(AudioShowPanelFragment panel2) {
		panel = panel2;
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isFastClick()) {
			for (int i = 0; i < panel.propItemContainer.getChildCount(); i++) {
				if (i % 2 == 0) {
					panel.propItemContainer.getChildAt(i).setBackgroundDrawable(null);
				}
			}
			GiftItem tab = (GiftItem) v.getTag();
			panel.propPageRadio.removeAllViews();
			v.setBackgroundResource(R.color.gift_tab_selected);
			if (tab.getType() == 1) {
				List normalPropList = Utils.getEmojiList(panel.activity, true).subList(0, 63);
				// pageTotal is a ceiling division: 63 entries give 63 / 28 = 2 with remainder 7,
				// so 3 pages.
				if (normalPropList.size() % 28 == 0) {
					panel.pageTotal = normalPropList.size() / 28;
				} else {
					panel.pageTotal = normalPropList.size() / 28 + 1;
				}
				panel.addPropPageDots(panel.pageTotal);
				panel.propPager.setOnPageChangeListener(new DotsPageChangeListener(panel));
				panel.propPager.setAdapter(new GridPagerAdapter(panel.appContext, normalPropList, tab, panel));
			} else {
				ArrayList propList = tab.getItems();
				// Same rounding up at nine per page, so 10 items give 2 pages and an empty list
				// gives 0.
				if (propList.size() % 9 == 0) {
					panel.pageTotal = propList.size() / 9;
				} else {
					panel.pageTotal = propList.size() / 9 + 1;
				}
				panel.addPropPageDots(panel.pageTotal);
				panel.propPager.setOnPageChangeListener(new DotsPageChangeListener(panel));
				panel.propPager.setAdapter(new NinePerPageAdapter(panel.appContext, propList, tab, panel));
			}
		}
	}
}
