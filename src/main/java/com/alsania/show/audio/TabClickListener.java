/*
 * Switches the paged gift tabs. It restyles the tab buttons, sets the header tip, records whether
 * the bag tab is active, clears the gift selection and page dots, and then rebuilds the gift
 * pager. The tapped view's tag is a Map.Entry of tab name to item list. Mode 1 builds a
 * PackPagerAdapter and mode 3 an EightPerPageAdapter, both paging eight items.
 */
package com.alsania.show.audio;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.alsania.show.adapter.EightPerPageAdapter;
import com.alsania.show.adapter.PackPagerAdapter;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

class TabClickListener implements View.OnClickListener {
	final AudioShowPanelFragment panel;
	private int mode;

	public TabClickListener(AudioShowPanelFragment panel2, int mode) {
		panel = panel2;
		this.mode = mode;
	}

	@Override
	public void onClick(View view) {
		if (!Utils.isFastClick()) {
			for (int i = 0; i < panel.tabContainer.getChildCount(); i++) {
				panel.tabContainer.getChildAt(i).setBackgroundDrawable(null);
				((Button) panel.tabContainer.getChildAt(i)).setTextColor(Color.parseColor("#505050"));
			}
			String selected = (String) ((Map.Entry<?, ?>) view.getTag()).getKey();
			if (((String) ((Map.Entry<?, ?>) view.getTag()).getKey()).equals(panel.getString(R.string.bag_string))) {
				if (panel.headerText != null) {
					panel.headerText.setText(R.string.bag_tip);
				}
			} else {
				if (panel.headerText != null) {
					panel.headerText.setText(R.string.shop_tip);
				}
			}
			// bagSelected requires both the literal button text and room type 0; any other tab or
			// room clears it.
			if ("背包".equals(((Button) view).getText().toString()) && panel.activity.roomInfo.getRoomType() == 0) {
				panel.bagSelected = true;
			} else {
				panel.bagSelected = false;
			}
			panel.selectedGiftId = 0;
			panel.tabRadioGroup.removeAllViews();
			view.setBackgroundResource(R.drawable.round_pink_rect);
			((Button) view).setTextColor(0xffffffff);
			if (mode == 1) {
				ArrayList<?> list = null;
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) view.getTag();
				// When bagSelected is set and the room state is 0, the items come from the
				// activity's giftTabMap under the bag key rather than from the tag.
				if (panel.bagSelected && panel.activity.roomInfo.getState() == 0) {
					list = (ArrayList<?>) panel.activity.giftTabMap.get("背包");
				} else {
					list = (ArrayList<?>) entry.getValue();
				}
				// Pages round up: 17 items give 2 full pages plus 1, so pageTotal is 3, while 16
				// items give exactly 2.
				if (list.size() % 8 == 0) {
					panel.pageTotal = list.size() / 8;
				} else {
					panel.pageTotal = list.size() / 8 + 1;
				}
				panel.addGiftPageDots(panel.pageTotal);
				if (panel.activity.roomInfo.getState() == 0 && !panel.activity.roomManager) {
					panel.targetName.setText("");
					panel.targetAvatar.setVisibility(View.GONE);
					// The adapter receives the previous emptyText before the tapped tab's name is
					// stored in it.
					panel.giftAdapter = new PackPagerAdapter(panel.appContext, list, selected, panel, true,
							panel.emptyText);
					panel.emptyText = selected;
				} else {
					panel.giftAdapter = new PackPagerAdapter(panel.appContext, list, selected, panel);
				}
				panel.giftPager.setAdapter(panel.giftAdapter);
			} else if (mode == 3) {
				ArrayList<?> list = (ArrayList<?>) ((Map.Entry<?, ?>) view.getTag()).getValue();
				if (list.size() % 8 == 0) {
					panel.pageTotal = list.size() / 8;
				} else {
					panel.pageTotal = list.size() / 8 + 1;
				}
				panel.addGiftPageDots(panel.pageTotal);
				boolean isGuardian = ((Button) view).getText().toString().trim().equals("守护");
				panel.giftPager.setAdapter(new EightPerPageAdapter(panel.appContext, list, panel, isGuardian));
			}
		}
	}
}
