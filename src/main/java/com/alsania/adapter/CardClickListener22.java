/*
 * Starts CardActivity from the comment adapter's activity when an avatar is tapped.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.Comment;
import com.alsania.ui.CardActivity;

// 头像点击事件
class CardClickListener22 implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    CardClickListener22(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CardActivity.class);
        // The comment author's user id is passed as the "id" extra, so the card shown is the
        // author's, not the signed-in user's.
        intent.putExtra("id", comment.getUserId());
        adapter.activity.startActivity(intent);
    }
}
