/*
 * Dialog button listener that opens the products screen from this activity. A tap that comes too
 * soon after the previous one starts nothing.
 */
package com.alsania.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.alsania.utils.Utils;

class LuckNumMoreProductsListener implements DialogInterface.OnClickListener {
    final LuckNumMoreActivity activity;

    LuckNumMoreProductsListener(LuckNumMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 处理防止双击操作
        if (Utils.isFastDoubleClick()) return;
        Intent intent = new Intent(activity, ProductsActivity.class);
        activity.startActivity(intent);
    }
}
