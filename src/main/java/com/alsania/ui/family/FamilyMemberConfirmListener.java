/*
 * When a confirm dialog button is pressed, passes the int given at construction to
 * activity.handleMemberOp. The button that was pressed is not examined.
 */
package com.alsania.ui.family;

import android.content.DialogInterface;

class FamilyMemberConfirmListener implements DialogInterface.OnClickListener {
    private final FamilyMemberActivity activity;
    private final int position;

    FamilyMemberConfirmListener(FamilyMemberActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.handleMemberOp(this.position);
    }
}
