/*
 * Opens ProductsActivity on each tap. The intent is built with the fragment's application context
 * and started through the fragment, and there is no fast-click guard.
 */
package com.alsania.show.audio;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.ProductsActivity;

class OpenProductsOnClick implements android.view.View.OnClickListener {
    final AudioShowPanelFragment owner;

    OpenProductsOnClick(AudioShowPanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.appContext, ProductsActivity.class);
        owner.startActivity(intent);
    }
}
