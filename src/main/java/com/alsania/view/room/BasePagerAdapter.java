package com.alsania.view.room;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the gift panel's pager adapters: each page is a view the adapter builds itself.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
