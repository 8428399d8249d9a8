/*
 * Callback contract taking the previous and the new PagerAdapter of a pager.
 */
package com.alsania.view;

import androidx.viewpager.widget.PagerAdapter;

interface OnAdapterChangeListener
{
  public void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);

}
