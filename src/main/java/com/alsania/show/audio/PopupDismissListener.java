/*
 * When the popup closes, restores the select-tab background on one tab inside the anchor view: the
 * my_vip_all tab when the stored position is 1, and the show_gift_banner_normal tab for any other
 * position.
 */
package com.alsania.show.audio;

import android.view.View;
import android.widget.PopupWindow;

import com.alsania.ui.R;

class PopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
    final AudioShowPanelFragment owner;
    final int position;
    final View anchor;

    PopupDismissListener(AudioShowPanelFragment fragment, int pos, View view) {
        owner = fragment;
        position = pos;
        anchor = view;
    }

    @Override
    public void onDismiss() {
        if (1 == position) {
            anchor.findViewById(R.id.my_vip_all).setBackgroundResource(R.drawable.shape_show_room_gift_select_tab);
        } else {
            anchor.findViewById(R.id.show_gift_banner_normal).setBackgroundResource(R.drawable.shape_show_room_gift_select_tab);
        }
    }
}
