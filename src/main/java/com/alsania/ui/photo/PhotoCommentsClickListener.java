/*
 * Handles the comments screen toolbar: the left button finishes with result code 202 and the size
 * of activity.comments in the "commentNum" extra, and the right button moves focus to the input.
 */
package com.alsania.ui.photo;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.R;

class PhotoCommentsClickListener implements View.OnClickListener {
    final PhotoCommentsActivity activity;

    PhotoCommentsClickListener(PhotoCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_button) {
            Intent intent = new Intent();
            intent.putExtra("commentNum", activity.comments.size());
            activity.setResult(202, intent);
            activity.finish();
        } else if (id == R.id.btn_right) {
            activity.focusInput();
        }
    }
}
