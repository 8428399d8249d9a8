/*
 * Switches RegisterActivity between its two registration fragments when a segment is chosen.
 */
package com.alsania.ui;

import com.alsania.view.OnSegmentSelectedListener;

class RegisterTypeListener implements OnSegmentSelectedListener {

    final RegisterActivity activity;

    RegisterTypeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        // The current fragment is reset before switching; an index other than 0 or 1 resets it and
        // shows nothing new.
        this.activity.currentFragment.reset();
        switch (index) {
            case 0:
                this.activity.showFragment("phone_reg");
                break;
            case 1:
                this.activity.showFragment("lehai_reg");
                break;
        }
    }
}
