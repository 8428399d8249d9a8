/*
 * Count-text click handler for comments aimed at the signed-in user; it opens the options dialog
 * with option type 3, which wires both the report and delete buttons.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.Comment;

class ReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    ReplyClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        adapter.showOptionsDialog(comment, 3);
    }
}
