/*
 * Dialog button handler that opens ProductsActivity from the panel's activity, reached through the
 * TabSwitchClickListener it was built with; the clicked button index is ignored.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;

class OpenProductsListener implements DialogInterface.OnClickListener {

    final TabSwitchClickListener outer;

    OpenProductsListener(TabSwitchClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.panel.activity.startActivity(new Intent(outer.panel.activity,
            ProductsActivity.class));
    }
}
