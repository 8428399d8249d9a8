/*
 * Builds ChatMenuActivity's swipe menu with one red delete item, 90 dp wide, with a white title of
 * size 18. As the only item it sits at menu position 0, which SwipeMenuItemClickListener handles
 * as delete.
 */
package com.alsania.ui.notificationbox;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.alsania.utils.DensityUtils;
import com.alsania.view.swipeview.SwipeMenu;
import com.alsania.view.swipeview.SwipeMenuItem;

class DeleteSwipeMenuCreator implements com.alsania.view.swipeview.SwipeMenuCreator{
    final ChatMenuActivity activity;

    DeleteSwipeMenuCreator(ChatMenuActivity activity) {
        this.activity=activity;
    }
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(activity.getApplicationContext());
        item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        item.setWidth(DensityUtils.dip2px(activity, 90));
        item.setTitleSize(18);
        item.setTitleColor(Color.WHITE);
        item.setTitle("删除");
        menu.addMenuItem(item);

    }
}
