/*
 * Handles the OK button of PaymentFragment's purchase dialog by opening ProductsActivity.
 */
package com.alsania.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.ui.ProductsActivity;

class PurchaseDialogClickListener implements DialogInterface.OnClickListener {
    final PaymentFragment fragment;
    PurchaseDialogClickListener(PaymentFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //directs to the products purchase activity

        Intent purchaseIntent = new Intent(fragment.context, ProductsActivity.class);
        // Started from the activity rather than the application context, so the Intent needs no
        // new-task flag.
        fragment.activity.startActivity(purchaseIntent);
    }
}
