package com.alsania.view;

import android.support.v4.view.PagerAdapter;

/**
 * Receives both the old and the new adapter when the pager's adapter is replaced.
 */
interface OnAdapterChangeListener
{
  public void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);

}
