/*
 * Checks the edited text's length for two edit types. If it passes, the trimmed text goes back to
 * the caller under "edit" with result code -1 (RESULT_OK).
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class EditSaveListener implements View.OnClickListener {
    final EditActivity activity;
    final String type;

    EditSaveListener(EditActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The first type needs 5 to 30 characters and the second needs 5 to 50; any other type is
        // saved at any length. Lengths are counted before trimming, so "  abc  " passes the
        // minimum of 5 but saves "abc".
        if ("公告".equals(type) && (activity.contentEdit.getText().length() < 5 || activity.contentEdit.getText().length() > 30)) {
            Toast.makeText(activity, "公告不能少于5个字或大于30个字", 0).show();
        } else if ("欢迎语".equals(type) && (activity.contentEdit.getText().length() < 5 || activity.contentEdit.getText().length() > 50)) {
            Toast.makeText(activity, "欢迎语不能少于5个字或大于50个字", 0).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, ProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("edit", activity.contentEdit.getText().toString().trim());
            intent.putExtras(bundle);
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
}
