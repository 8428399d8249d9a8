/*
 * Checks the create-family form when the right navigation button is clicked and passes accepted
 * input to the activity. The back button closes the screen. Both fields are trimmed before they
 * are checked, and the name is checked before the introduction, so a click shows at most one
 * toast.
 */
package com.alsania.ui.family;

import android.view.View;

import com.alsania.R;
import com.alsania.utils.Utils;

class CreateFamilyEditListener implements View.OnClickListener {
    private final CreateFamilyEditActivity activity;

    CreateFamilyEditListener(CreateFamilyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_right: {
                String name = activity.nameEdit.getText().toString().trim();
                String content = activity.introEdit.getText().toString().trim();
                // The name must be 3 to 15 characters after trimming. For example, "  Ab  " trims
                // to length 2 and fails, even though its raw length is 6.
                if (name.length() < 3 || name.length() > 15) {
                    Utils.showToastResId(activity.getApplicationContext(), R.string.create_family_name_empty_tip);
                } else if (content.length() < 15 || content.length() > 300) {
                    Utils.showToastResId(activity.getApplicationContext(), R.string.create_family_intro_empty_tip);
                } else {
                    activity.createFamily(name, content);
                }
                break;
            }
            case R.id.back_btn:
                activity.finish();
                break;
        }
    }
}
