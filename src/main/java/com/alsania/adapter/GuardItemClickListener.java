/*
 * Opens GuardAdapter's detail popup for a tapped cell's catalog item. Both sides of the selectedId
 * test make the same call, so the selection does not change what a tap does.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.show.model.CatalogItem;

class GuardItemClickListener implements View.OnClickListener {
    final GuardAdapter adapter;
    private CatalogItem item;

    public GuardItemClickListener(GuardAdapter adapter, CatalogItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View view) {
        if (adapter.selectedId == -1) {
            adapter.showGuardDialog(item);
        } else {
            adapter.showGuardDialog(item);
        }
    }
}
