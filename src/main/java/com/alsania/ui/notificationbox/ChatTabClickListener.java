/*
 * Switches the chat's pack tabs. A click resets every tab's style, highlights the clicked tab, and
 * rebuilds the page indicator and pager from the Map.Entry stored as the tab's tag. The entry's
 * key and its list of packs go to a new PackPagerAdapter.
 */
package com.alsania.ui.notificationbox;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.alsania.show.adapter.PackPagerAdapter;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

class ChatTabClickListener implements View.OnClickListener{
    final ChatActivity activity;

    ChatTabClickListener(ChatActivity chatActivity) {
        activity=chatActivity;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are ignored.
        if (Utils.isFastClick()) return;
        for (int i = 0; i < activity.tabContainer.getChildCount(); i++) {
            activity.tabContainer.getChildAt(i).setBackgroundDrawable(null);
            ((Button) activity.tabContainer.getChildAt(i)).setTextColor(Color.parseColor("#505050"));
        }
        String key = (String) ((Map.Entry) v.getTag()).getKey();
        // The pager starts again at page 0 with a fresh indicator and adapter.
        activity.currentPage = 0;
        activity.pageIndicator.removeAllViews();
        v.setBackgroundResource(R.drawable.profile_tap_location_bg);
        ((Button) v).setTextColor(Color.WHITE);
        ArrayList packs = (ArrayList) ((Map.Entry) v.getTag()).getValue();
        // pageCount is size/8 rounded up; for example, 17 packs give 2 + 1 = 3 pages and 16 give
        // 2.
        if (packs.size() % 8 == 0) {
            activity.pageCount = packs.size() / 8;
        } else {
            activity.pageCount = packs.size() / 8 + 1;
        }
        ChatActivity.updatePageIndicator(activity, activity.pageCount);

        activity.tabPager.setAdapter(new PackPagerAdapter(activity, packs, key, activity));
    }
}
