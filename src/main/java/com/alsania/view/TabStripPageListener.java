/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager and forwards every event to the strip's
 * pageListener when one is set. Selection restyles the tabs. For gift tabs of type 2 or 3 it shows
 * the login dialog when Utils.needLogin says so. Scrolling moves the indicator and the idle state
 * snaps it into place.
 */
package com.alsania.view;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.widget.TextView;

import com.alsania.model.GiftInfo2;
import com.alsania.utils.Utils;

class TabStripPageListener implements OnPageChangeListener {
	final PagerSlidingTabStrip tabStrip;

	TabStripPageListener(PagerSlidingTabStrip pst) {
		tabStrip = pst;
	}

	@Override
	public void onPageSelected(int position) {

		if (tabStrip.pageListener != null) {
			tabStrip.pageListener.onPageSelected(position);
		}
		TextView tv;
		int i = 0;

		// All tabs go back to the normal colour at 14 sp before the selected one gets the selected
		// colour at 15 sp.
		while (i < tabStrip.tabCount) {
			tv = (TextView) tabStrip.tabContainer.getChildAt(i);
			tv.setTextColor(tabStrip.textColor);
			tv.setTextSize(14f);

			i++;
		}
		tv = (TextView) tabStrip.tabContainer.getChildAt(position);
		tv.setTextColor(tabStrip.selectedTextColor);
		tv.setTextSize(15f);
		// giftTabs is indexed by page position, so it must have an entry for every tab.
		if(((GiftInfo2) tabStrip.giftTabs.get(position)).getType()==2||((GiftInfo2) tabStrip.giftTabs.get(position)).getType()==3){
			if(Utils.needLogin()){
				Utils.showLoginDialog(tabStrip.activity, tabStrip.activity.getSsoHandler());
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		tabStrip.scrolling = true;
		tabStrip.currentPosition = position;
		tabStrip.positionOffset = positionOffset;
		// The offset is the tab width times the fraction, so 0.5 of a 180 px tab gives 90 px.
		tabStrip.scrollIndicator(position, (int) (tabStrip.tabContainer
				.getChildAt(position).getWidth() * positionOffset));
		tabStrip.invalidate();

		if (tabStrip.pageListener != null) {
			tabStrip.pageListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

		// 0 is the ViewPager idle state. The indicator snaps to the settled page.
		if (state == 0) {
			tabStrip.scrollIndicator(tabStrip.viewPager.getCurrentItem(), 0);
		}

		if (tabStrip.pageListener != null) {
			tabStrip.pageListener.onPageScrollStateChanged(state);
		}
	}

}
