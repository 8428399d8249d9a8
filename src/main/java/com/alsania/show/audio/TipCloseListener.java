package com.alsania.show.audio;

import android.view.View;

import com.alsania.ui.ShowSelfApp;

class TipCloseListener implements View.OnClickListener {
    final /* synthetic */ ShowFragment fragment;

    TipCloseListener(ShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.findView(2131298217).setVisibility(8);
        // Clearing the flag keeps the tip hidden on the next onResume, unless the user is a
        // visitor.
        ShowSelfApp.setShowTaskAward(false);
    }
}
