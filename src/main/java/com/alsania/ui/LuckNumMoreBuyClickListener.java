/*
 * Asks the user to confirm renewing a prop and routes the answer. The positive button cancels the
 * product dialog and starts the add-prop task; the negative button only cancels the dialog. Both
 * answer listeners reach the activity, dialog and prop through this object's fields.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.view.View;

import com.alsania.show.model.PrivilegeInfo;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

class LuckNumMoreBuyClickListener implements View.OnClickListener {
    final LuckNumMoreActivity activity;
    final DialogHelper dialog;
    final PrivilegeInfo prop;

    LuckNumMoreBuyClickListener(LuckNumMoreActivity activity, DialogHelper dialog, PrivilegeInfo prop) {
        this.activity = activity;
        this.dialog = dialog;
        this.prop = prop;
    }

    @Override
    public void onClick(View v) {
        // 处理防止双击操作
        if (Utils.isFastDoubleClick()) return;
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        // The prompt asks whether to renew this prop, with confirm and cancel buttons.
        alert.setMessage("你确定要续费这个道具吗？");
        alert.setPositiveButton("确定", new LuckNumMoreBuyConfirmListener(this));
        alert.setNegativeButton("取消", new LuckNumMoreBuyCancelListener(this));
        alert.create().show();
    }
}
