/*
 * Callback that receives the old and new PagerAdapter of an adapter change.
 */
package com.alsania.view;

interface OnAdapterChangedListener {
	public void onAdapterChanged(androidx.viewpager.widget.PagerAdapter oldAdapter, androidx.viewpager.widget.PagerAdapter newAdapter);
}
