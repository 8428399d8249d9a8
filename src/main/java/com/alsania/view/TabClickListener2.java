/*
 * Click handler bound to one tab's position; a click selects that page on the strip's pager.
 */
package com.alsania.view;

import android.view.View;

class TabClickListener2  implements View.OnClickListener{

   final PagerSlidingAnchorRankStrip strip;
   final int position;

   TabClickListener2(PagerSlidingAnchorRankStrip strip, int position) {
       super();
      this.strip = strip;
      this.position = position;
   }

   public void onClick(View view) {
      this.strip.pager.setCurrentItem(this.position);
   }
}
