/*
 * Single-choice click handler for the tag list. It unchecks every OptionItem in tagList, checks
 * the tapped position and redraws the list through tagAdapter.
 */
package com.alsania.ui.takepicture;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.OptionItem;

class PictureSelectListener implements AdapterView.OnItemClickListener {

    final PictrueUploadActivity activity;

    PictureSelectListener(PictrueUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clearing every item first keeps at most one item checked after each tap.
        for (OptionItem item : activity.tagList) {
            item.checked = false;
        }
        activity.tagList.get(position).checked = true;
        activity.tagAdapter.notifyDataSetChanged();
    }
}
