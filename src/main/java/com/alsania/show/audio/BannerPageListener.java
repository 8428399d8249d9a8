/*
 * Reports banner page changes back to the owning fragment; the scroll callbacks do nothing.
 */
package com.alsania.show.audio;

import androidx.viewpager.widget.ViewPager;
import android.widget.RadioButton;

class BannerPageListener implements ViewPager.OnPageChangeListener {
   final AudioShowMenuFragment controller;
   BannerPageListener(AudioShowMenuFragment fragment){
      this.controller = fragment;
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      // The raw pager position is stored, while the indicator index wraps it: with pageCount 3,
      // position 7 checks child 1.
      this.controller.currentPage = position;
      ((RadioButton)this.controller.pageIndicator.getChildAt(position % this.controller.pageCount)).setChecked(true);
   }
}
