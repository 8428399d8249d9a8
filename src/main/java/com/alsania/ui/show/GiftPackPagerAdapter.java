/*
 * Fragment pager adapter with exactly two pages: index 0 returns the activity's giftFragment and
 * any other index returns packFragment. Both fragments are read from the activity when the pager
 * asks for them, so they must be set by then.
 */
package com.alsania.ui.show;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class GiftPackPagerAdapter extends FragmentPagerAdapter {
    final GiftPackActivity activity;

    public GiftPackPagerAdapter(GiftPackActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int index) {
        if (index == 0)
            return activity.giftFragment;
        else
            return activity.packFragment;
    }
}
