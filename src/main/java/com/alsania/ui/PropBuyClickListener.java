package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.show.model.PrivilegeInfo;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

/**
 * Asks for confirmation before a prop is renewed. A click that passes Utils.isFastClick builds an
 * AlertDialog whose positive button goes to PropBuyConfirmListener and whose negative button goes
 * to PropBuyCancelListener. Both receive this listener, so they reach the popup and the
 * PrivilegeInfo item fixed at construction.
 */
class PropBuyClickListener implements View.OnClickListener {
    final MotoringMoreActivity activity;
    final DialogHelper popup;
    final PrivilegeInfo item;

    PropBuyClickListener(MotoringMoreActivity activity, DialogHelper popup, PrivilegeInfo item) {
        this.activity = activity;
        this.popup = popup;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (!Utils.isFastClick()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("你确定要续费这个道具吗？");
            builder.setPositiveButton("", new PropBuyConfirmListener(this));
            builder.setNegativeButton("", new PropBuyCancelListener(this));
            builder.create().show();
        }
    }
}
