/*
 * Marks the tapped gallery item's view as selected; it stores its owning fragment but never reads
 * from it.
 */
package com.alsania.fragment;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final ShowListFragment owner;

    GalleryItemClickListener(ShowListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        view.setSelected(true);
    }
}
