/*
 * Starts VIPActivity from the adapter's context; PhotoListAdapter attaches it to the mode 2 footer
 * that replaces the photos past maxCount.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.VIPActivity;

// Opens the VIP page.
class VipClickListener implements View.OnClickListener {
    final PhotoListAdapter adapter;

    VipClickListener(PhotoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, VIPActivity.class);
        adapter.context.startActivity(intent);
    }
}
