/*
 * Routes the two toolbar taps on the add-comment screen: the left button closes the activity, the
 * right button calls activity.submitComment(), and other view ids are ignored.
 */
package com.alsania.ui.photo;

import android.view.View;

import com.alsania.ui.R;

class AddPhotoCommentClickListener implements View.OnClickListener {
    final AddPhotoCommentActivity activity;

    AddPhotoCommentClickListener(AddPhotoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_button) {
            activity.finish();
        } else if (id == R.id.btn_right) {
            activity.submitComment();
        }
    }
}
