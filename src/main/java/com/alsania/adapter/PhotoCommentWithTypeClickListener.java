/*
 * Report button handler for option type 3, used for comments aimed at the signed-in user. It
 * closes the options dialog and opens AddPhotoCommentActivity with the same extras as
 * PhotoCommentClickListener, plus the adapter's type under the key "type".
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.Comment;
import com.alsania.ui.photo.AddPhotoCommentActivity;

class PhotoCommentWithTypeClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    PhotoCommentWithTypeClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        adapter.dialog.cancel();
        Intent intent = new Intent(adapter.activity, AddPhotoCommentActivity.class);
        intent.putExtra("type", adapter.type);
        intent.putExtra("pid", adapter.pid);
        intent.putExtra("fuid", adapter.fuid);
        intent.putExtra("buid", comment.getUserId());
        intent.putExtra("bnickname", comment.getNickname());
        adapter.activity.startActivity(intent);
    }
}
