/*
 * Switches the grid-based prop tabs. Every tab button is restyled as unselected and the tapped one
 * highlighted. The header tip depends on whether the tab name equals the bag string, and the grid
 * gets a new adapter built from the tab's tag, a Map.Entry of tab name to item list.
 */
package com.alsania.show.audio;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.alsania.show.adapter.PropItemGridAdapter;
import com.alsania.show.adapter.TimedPropAdapter;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Grid version of the tab switcher with no paging; mode 1 uses PropItemGridAdapter, mode 3
 * TimedPropAdapter, and other modes only restyle.
 */
class StyledTabClickListener implements View.OnClickListener {
	final AudioShowPanelFragment panel;
	private int mode;

	public StyledTabClickListener(AudioShowPanelFragment panel2, int mode) {
		panel = panel2;
		this.mode = mode;
	}

	@Override
	public void onClick(View view) {
		if (!Utils.isFastClick()) {
			for (int i = 0; i < panel.tabContainer.getChildCount(); i++) {
				panel.tabContainer.getChildAt(i).setBackgroundDrawable(null);
				((Button) panel.tabContainer.getChildAt(i)).setTextColor(Color.parseColor("#2a2a2a"));
			}
			String selected = (String) ((Map.Entry<?, ?>) view.getTag()).getKey();
			if (((String) ((Map.Entry<?, ?>) view.getTag()).getKey()).equals(panel.getString(R.string.bag_string))) {
				panel.headerText.setText(R.string.bag_tip);
			} else {
				panel.headerText.setText(R.string.shop_tip);
			}
			// Clearing selectedGiftId and the tab dots means the gift-send button treats nothing
			// as selected right after a tab change.
			panel.selectedGiftId = 0;
			panel.tabRadioGroup.removeAllViews();
			view.setBackgroundColor(Color.parseColor("#61ffffff"));
			((Button) view).setTextColor(Color.parseColor("#f5345d"));
			if (mode == 1) {
				ArrayList<?> list = (ArrayList<?>) ((Map.Entry<?, ?>) view.getTag()).getValue();
				panel.gridView.setAdapter(
						new PropItemGridAdapter((ArrayList<?>) list, selected, panel.appContext, panel, panel.gridView));
			} else if (mode == 3) {
				ArrayList<?> list = (ArrayList<?>) ((Map.Entry<?, ?>) view.getTag()).getValue();
				// The flag passed to TimedPropAdapter is true only when the trimmed button text
				// equals the literal compared here.
				boolean isGuardian = ((Button) view).getText().toString().trim().equals("守护");
				panel.gridView.setAdapter(new TimedPropAdapter(list, panel.appContext, panel, isGuardian));
			}
		}
	}
}
