/*
 * Maps the two segments of the conversion tab bar to payType 1 and 2. Choosing a segment other
 * than the current one sets payType, then calls resetInputs, showOptions and updateView in that
 * order.
 */
package com.alsania.ui;

import com.alsania.view.OnSegmentSelectedListener;

class ConvertTabListener implements OnSegmentSelectedListener {
    final NewConvertActivity activity;

    ConvertTabListener(NewConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        switch (index) {
            case 0:
                // Reselecting the active segment leaves the inputs untouched. Indexes other than 0
                // and 1 are ignored.
                if (activity.payType != 1) {
                    activity.payType = 1;
                    activity.resetInputs();
                    activity.showOptions();
                    activity.updateView();
                }
                break;
            case 1:
                if (activity.payType != 2) {
                    activity.payType = 2;
                    activity.resetInputs();
                    activity.showOptions();
                    activity.updateView();
                }
                break;
        }
    }
}
