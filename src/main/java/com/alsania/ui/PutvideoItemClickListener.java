/*
 * Makes the option list single-choice: on a tap every OptionItem is unchecked, the tapped one is
 * checked, and the adapter is told to redraw.
 */
package com.alsania.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.OptionItem;

// 选项监听器
class PutvideoItemClickListener implements AdapterView.OnItemClickListener {
    final PutvideoActivity activity;

    PutvideoItemClickListener(PutvideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing all items first leaves exactly one checked, even if several were set before.
        for (OptionItem item : activity.optionItems) {
            item.checked = false;
        }
        activity.optionItems.get(position).checked = true;
        activity.optionAdapter.notifyDataSetChanged();
    }

}
