/*
 * Hides the task award tip and passes false to ShowSelfApp.setShowTaskAward. ShowFragment.onResume
 * shows the tip again whenever isShowTaskAward or Utils.isVisitor is true.
 */
package com.alsania.show.audio;

import android.view.View;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

class TipCloseListener implements View.OnClickListener {
    final /* synthetic */ ShowFragment fragment;

    TipCloseListener(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.findView(R.id.show_click_listener_item).setVisibility(View.GONE);
        ShowSelfApp.setShowTaskAward(false);
    }
}
