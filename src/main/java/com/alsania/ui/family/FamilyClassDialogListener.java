/*
 * Opens the products screen when a button in the family class dialog is pressed. The which
 * argument is not examined, so every button that uses this listener leads to the same screen.
 */
package com.alsania.ui.family;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;

class FamilyClassDialogListener implements DialogInterface.OnClickListener {
    private final FamilyClassActivity activity;

    FamilyClassDialogListener(FamilyClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.getApplicationContext(), ProductsActivity.class);
        activity.startActivity(intent);
    }
}
