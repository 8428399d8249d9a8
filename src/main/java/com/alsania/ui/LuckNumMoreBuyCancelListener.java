/*
 * Cancel button of the renewal confirmation. It closes the parent listener's dialog helper and
 * leaves the prop unrenewed.
 */
package com.alsania.ui;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

class LuckNumMoreBuyCancelListener implements DialogInterface.OnClickListener {
    final LuckNumMoreBuyClickListener parent;

    LuckNumMoreBuyCancelListener(LuckNumMoreBuyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 处理防止双击操作
        if (Utils.isFastDoubleClick()) return;
        parent.dialog.cancel();
    }
}
