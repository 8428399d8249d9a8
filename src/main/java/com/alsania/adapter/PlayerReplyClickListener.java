/*
 * Report button handler for option type 2 when the adapter's type is 1. It closes the dialog and
 * hands the comment to PlayerActivity.replyComment, so the hosting activity must be a
 * PlayerActivity or the cast throws.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.Comment;
import com.alsania.ui.PlayerActivity;

// 底部弹窗，播放页
class PlayerReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    PlayerReplyClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        adapter.dialog.cancel();
        ((PlayerActivity) adapter.activity).replyComment(comment);
    }
}
