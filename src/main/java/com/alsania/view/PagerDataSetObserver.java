/*
 * Forwards both adapter change and invalidation notices to the pager's dataSetChanged, so the
 * pager handles either one the same way.
 */
package com.alsania.view;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver 
{
  final MyViewPager pager;

  PagerDataSetObserver(MyViewPager pager)
  {
    this.pager = pager;
  }

  public void onChanged()
  {
    this.pager.dataSetChanged();
  }

  public void onInvalidated()
  {
    this.pager.dataSetChanged();
  }
}
