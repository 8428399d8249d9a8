/*
 * Callback that receives the tapped row view and its ClosedItem from ItemSelectDialog.
 */
package com.alsania.ui.notificationbox;

import android.view.View;

import com.alsania.model.ClosedItem;

interface ItemSelectListener {
    void onItemSelected(View view, ClosedItem item);
}
