/*
 * Dialog button handler that compares its type text with the localized no_shell_buy string: a
 * match opens ProductsActivity, and any other text opens VIPActivity.
 */
package com.alsania.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.R;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.VIPActivity;

/**
 * Opens the products or VIP screen depending on the dialog message.
 */
class ShopDialogClickListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;
    final String type;

    ShopDialogClickListener(ProfileFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Calling equals on the resource string means a null type simply counts as a mismatch and
        // opens the VIP screen.
        if (fragment.getString(R.string.no_shell_buy).equals(type)) {
            fragment.startActivity(new Intent(fragment.appContext, ProductsActivity.class));
        } else {
            fragment.startActivity(new Intent(fragment.appContext, VIPActivity.class));
        }
    }
}
