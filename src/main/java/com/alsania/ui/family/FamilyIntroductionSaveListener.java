/*
 * Validates the trimmed text on the introduction edit screen and saves it according to the edit
 * type: type 1 as an introduction and type 2 as an announcement. Empty text always gets the
 * empty-info toast, and any other edit type does nothing. The trimmed text is stored in
 * activity.content before any check runs.
 */
package com.alsania.ui.family;

import android.text.TextUtils;
import android.view.View;

import com.alsania.R;
import com.alsania.utils.Utils;

class FamilyIntroductionSaveListener
        implements View.OnClickListener {
    private final FamilyIntroductionActivity activity;

    FamilyIntroductionSaveListener(FamilyIntroductionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.content = this.activity.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.activity.content)) {
            Utils.showToastResId(this.activity.getApplicationContext(), R.string.empty_info_tip);
        } else if (this.activity.editType == 1) {
            // Introductions need 15 to 300 characters after trimming, and announcements need 1 to
            // 300. For example, a 10-character text is rejected as an introduction but saved as an
            // announcement.
            if (this.activity.content.length() < 15 || this.activity.content.length() > 300) {
                Utils.showToastResId(this.activity.getApplicationContext(), R.string.introduction_limit_tip);
            } else {
                this.activity.saveIntroduction(this.activity.content);
            }
        } else if (this.activity.editType == 2) {
            if (this.activity.content.length() < 1 || this.activity.content.length() > 300) {
                Utils.showToastResId(this.activity.getApplicationContext(), R.string.announcement_limit_tip);
            } else {
                this.activity.saveAnnouncement(this.activity.content);
            }
        }
    }
}
