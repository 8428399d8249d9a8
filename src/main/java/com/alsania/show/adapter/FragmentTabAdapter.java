/*
 * Feeds a ViewPager exactly two fixed fragments supplied by the caller, as page 0 and page 1.
 * clearFragments drops both references.
 */
package com.alsania.show.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    Fragment firstFragment;
    Fragment secondFragment;
    public FragmentTabAdapter(FragmentManager fm, Fragment firstFragment,Fragment secondFragment) {
        super(fm);
        this.firstFragment=firstFragment;
        this.secondFragment=secondFragment;
    }

    @Override
    public Fragment getItem(int arg0) {
        // Any position other than 0 or 1 returns null. After clearFragments, positions 0 and 1
        // also return null.
        switch (arg0) {
            case 0:
                return firstFragment;
            case 1:
                return secondFragment;
            default:
                break;
        }
        return null;
    }

    public void clearFragments() {
        firstFragment = null;
        secondFragment = null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
