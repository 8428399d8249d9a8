/*
 * Ends a scroll on its pager by setting scroll state 0 and then repopulating its pages.
 */
package com.alsania.view;

class EndScrollRunnable implements Runnable
{
  final MyViewPager pager;

  EndScrollRunnable(MyViewPager pager)
  {
    this.pager = pager;
  }

  public void run()
  {
    this.pager.setScrollState(0);
    this.pager.populate();
  }
}
