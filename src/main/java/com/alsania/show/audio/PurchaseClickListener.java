package com.alsania.show.audio;

import android.app.AlertDialog;
import android.view.View;

class PurchaseClickListener implements View.OnClickListener {

    final AudioShowPanelFragment owner;

    PurchaseClickListener(AudioShowPanelFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A tag, when present, must be an Integer and takes priority over the view id as the
        // position.
        int position = v.getTag() == null ? v.getId() : (Integer) v.getTag();
        // With enough coins the user confirms a request priced at pointCoin. Otherwise the
        // positive button opens ProductsActivity.
        if (owner.activity.roomInfo.getMoney() >= owner.pointCoin) {
            new AlertDialog.Builder(owner.activity)
                    .setMessage(String
                            .format(owner.getString(2131362210),
                                    owner.pointCoin))
                    .setNegativeButton(2131362593, null).setPositiveButton(2131362691,
                    new PurchaseConfirmListener(this, position)).show();
        } else {
            new AlertDialog.Builder(owner.activity).setMessage(
                    2131362215).setNegativeButton(
                    2131362593, null).setPositiveButton(2131362691,
                    new PurchaseCancelListener(this)).show();
        }
    }
}
