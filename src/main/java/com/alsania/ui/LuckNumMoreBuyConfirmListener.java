/*
 * Confirm button of the renewal prompt. It closes the product dialog first, then calls the
 * activity's addPropTask with the prop the parent listener captured.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class LuckNumMoreBuyConfirmListener implements DialogInterface.OnClickListener {
    final LuckNumMoreBuyClickListener parent;

    LuckNumMoreBuyConfirmListener(LuckNumMoreBuyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 处理防止双击操作
        if (Utils.isFastDoubleClick()) return;
        parent.dialog.cancel();
        parent.activity.addPropTask(parent.prop);
    }
}
