/*
 * Count-text click handler for the signed-in user's own comment; it opens the options dialog with
 * option type 1, which shows only delete.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.Comment;

class DeleteClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    DeleteClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        adapter.showOptionsDialog(comment, 1);
    }
}
