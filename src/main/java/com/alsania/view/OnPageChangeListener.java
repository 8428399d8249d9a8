/*
 * Public interface that redeclares the three ViewPager.OnPageChangeListener callbacks, so any
 * implementation also satisfies the androidx interface.
 */
package com.alsania.view;

public interface OnPageChangeListener extends androidx.viewpager.widget.ViewPager.OnPageChangeListener {
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

   public void onPageScrollStateChanged(int state);

   public void onPageSelected(int position);
}
