package com.alsania.ui;

import android.view.View;

/**
 * Closes the MyGoodsBox activity by calling finish whenever the attached view is clicked.
 */
class MyGoodsCloseListener implements View.OnClickListener {
    final MyGoodsBox box;

    MyGoodsCloseListener(MyGoodsBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        box.finish();
    }
}
