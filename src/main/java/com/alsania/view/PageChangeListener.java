/*
 * Keeps a PagerSlidingAnchorRankStrip in step with its pager. Selection restyles the tabs, and
 * scrolling updates the strip's position state, scrolls the tab row and redraws it. Each event is
 * also forwarded to the strip's delegate listener when one is set.
 */
package com.alsania.view;

import android.widget.TextView;

class PageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
   final PagerSlidingAnchorRankStrip strip;
   PageChangeListener(PagerSlidingAnchorRankStrip strip) {
       super();
      this.strip = strip;
   }

   /**
    * Every tab is reset to the normal colour and size before the selected tab gets the highlight
    * style. The tabsContainer children must be TextViews, and position must be a valid child
    * index.
    */
   public void onPageSelected(int position) {
      if(this.strip.delegatePageListener != null) {
         this.strip.delegatePageListener.onPageSelected(position);
      }

      for(int index = 0; index < this.strip.tabCount; ++index) {
         TextView tab = (TextView)this.strip.tabsContainer.getChildAt(index);
         tab.setTextColor(this.strip.tabTextColor);
         tab.setTextSize(this.strip.tabTextSize);
      }

      TextView selectedTab = (TextView)this.strip.tabsContainer.getChildAt(position);
      selectedTab.setTextColor(this.strip.selectedTabTextColor);
      selectedTab.setTextSize(this.strip.selectedTabTextSize);
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      this.strip.isScrolled = true;
      this.strip.currentPosition = position;
      this.strip.currentPositionOffset = positionOffset;
      // The scroll offset is the tab width times the page offset: for example, a 200-pixel tab at
      // offset 0.5 gives 100.
      this.strip.scrollToChild(position, (int)(this.strip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
      this.strip.invalidate();
      if(this.strip.delegatePageListener != null) {
         this.strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

   }

   public void onPageScrollStateChanged(int state) {
      // State 0 snaps the strip back to the current item with no offset.
      if(state == 0) {
         this.strip.scrollToChild(this.strip.pager.getCurrentItem(), 0);
      }

      if(this.strip.delegatePageListener != null) {
         this.strip.delegatePageListener.onPageScrollStateChanged(state);
      }

   }
}
