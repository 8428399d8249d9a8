/*
 * Routes clicks in RechargeActivity by view id: one id closes it, two ids open a dialog of
 * itemLabels applied by RechargeDialogClickListener, and a fourth starts payment after checks.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.utils.Utils;

class RechargeClickListener implements View.OnClickListener {

    final RechargeActivity activity;

    RechargeClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case 2131296284:
                this.activity.finish();
                break;
            case 2131298188:
            case 2131298189:
                // Nothing happens when itemLabels is null or empty.
                if ((this.activity.itemLabels != null) && (this.activity.itemLabels.length > 0))
                    new AlertDialog.Builder(this.activity).setCancelable(true).setItems(this.activity.itemLabels, new RechargeDialogClickListener(this)).show();
                break;
            case 2131296376:
                // Checks run in order: an item must be chosen (unusedF non-zero), validateInput
                // must pass, and no submission may be in progress; each failure shows its own
                // toast.
                if (this.activity.unusedF != 0) {
                    if (this.activity.validateInput()) {
                        if (this.activity.submitting) {
                            Utils.showToast(this.activity, this.activity.getString(2131362662));
                            return;
                        }

                        this.activity.submitPayment();
                    } else {
                        Utils.showToast(this.activity, this.activity.getString(2131361798));
                    }
                } else {
                    Utils.showToast(this.activity, this.activity.getString(2131362820));
                }
                break;
        }
    }
}
