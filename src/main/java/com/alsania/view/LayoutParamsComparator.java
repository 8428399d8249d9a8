/*
 * Orders a MyViewPager's children so that every non-decor view comes before every decor view, and
 * views of the same kind sort by ascending childIndex; for example, a decor view with index 0
 * sorts after a page with index 5.
 */
package com.alsania.view;

import android.view.View;

import java.util.Comparator;

class LayoutParamsComparator implements Comparator<View>
{
  public int compareLayoutParams(View first, View second)
  {
    MyViewPager.LayoutParams firstParams = (MyViewPager.LayoutParams)first.getLayoutParams();
    MyViewPager.LayoutParams secondParams = (MyViewPager.LayoutParams)second.getLayoutParams();
    if (firstParams.isDecor != secondParams.isDecor)
    {
      if (firstParams.isDecor)
        return 1;
      return -1;
    }
    return firstParams.childIndex - secondParams.childIndex;
  }

  public int compare(View first, View second)
  {
    return compareLayoutParams(first, second);
  }
}
