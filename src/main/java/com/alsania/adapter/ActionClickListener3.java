/*
 * Click handler on the count text of another user's comment that is not aimed at the signed-in
 * user; it opens the adapter's options dialog with option type 2.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.Comment;

class ActionClickListener3 implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    ActionClickListener3(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        adapter.showOptionsDialog(comment, 2);
    }
}
