/*
 * Report button handler for option type 2 when the adapter's type is not 1. It closes the options
 * dialog and opens AddPhotoCommentActivity, passing the adapter's pid and fuid plus the comment
 * author's id and nickname as extras.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.Comment;
import com.alsania.ui.photo.AddPhotoCommentActivity;

// 底部弹窗，照片评论
class PhotoCommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    PhotoCommentClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        adapter.dialog.cancel();
        Intent intent = new Intent(adapter.activity, AddPhotoCommentActivity.class);
        intent.putExtra("pid", adapter.pid);
        intent.putExtra("fuid", adapter.fuid);
        intent.putExtra("buid", comment.getUserId());
        intent.putExtra("bnickname", comment.getNickname());
        adapter.activity.startActivity(intent);
    }
}
