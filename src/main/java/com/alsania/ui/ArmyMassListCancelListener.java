/*
 * Dialog button listener whose click does nothing; it keeps the activity but never uses it.
 */
package com.alsania.ui;

import android.content.DialogInterface;

class ArmyMassListCancelListener implements DialogInterface.OnClickListener {
    final ArmyMassListActivity activity;

    ArmyMassListCancelListener(ArmyMassListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
