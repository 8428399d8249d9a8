/*
 * Dialog button that opens ProductsActivity unless the tap repeats too quickly. The intent uses
 * the activity as its context and is started through the fragment.
 */
package com.alsania.show.audio;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;
import com.alsania.utils.Utils;

class OpenProductsOnConfirm implements android.content.DialogInterface.OnClickListener {
    final AudioShowPanelFragment owner;

    OpenProductsOnConfirm(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isFastClick()) {
            Intent intent = new Intent(owner.activity, ProductsActivity.class);
            owner.startActivity(intent);
        }
    }
}
