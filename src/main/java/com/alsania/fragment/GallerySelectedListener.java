/*
 * When the looping category gallery settles on an item, copies that category's id, list mode and
 * album flag into the show-list fragment's shared fields, then starts a refresh on the fragment's
 * pull-to-refresh view.
 */
package com.alsania.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.AlbumCategory;

class GallerySelectedListener implements AdapterView.OnItemSelectedListener {
    final ShowListFragment owner;

    GallerySelectedListener(ShowListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        AlbumCategory category = owner.galleryAdapter.getBannerItem(position);
        // The raw gallery position is kept, and bindCategories later passes it straight back to
        // setSelection.
        owner.selectedPosition = position;
        owner.categoryId = category.getCategoryId();
        owner.categoryMode = category.getListMode();
        // An album flag of 1 turns album mode on, and any other value turns it off.
        if (category.getAlbumFlag() == 1) {
            owner.useAlbum = true;
        } else {
            owner.useAlbum = false;
        }
        owner.refreshView.startRefresh();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
