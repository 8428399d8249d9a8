package com.alsania.ui;

import android.view.View;

/**
 * Before a prop is used, checks whether the using field names a prop already in use. If it is
 * non-null and non-empty, a confirmation dialog naming it is shown; otherwise requestUse is called
 * at once.
 */
class MyPropActionListener implements View.OnClickListener {
    final MyPropDetialActivity activity;

    MyPropActionListener(MyPropDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.using != null && !"".equals(activity.using)) {
            activity.showConfirmDialog(activity.getString(R.string.are_you_sure_to_replace_using_prop) + ""
                    + activity.using + "");
        } else {
            activity.requestUse();
        }
    }
}
