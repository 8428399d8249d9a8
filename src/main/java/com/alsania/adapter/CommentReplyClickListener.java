/*
 * Reply-row click handler. For a comment by someone other than the signed-in user, it hands the
 * comment to PlayerActivity.replyComment or opens AddPhotoCommentActivity, depending on the class
 * of the hosting activity; own comments and other activity types do nothing.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.Comment;
import com.alsania.ui.PlayerActivity;
import com.alsania.ui.photo.AddPhotoCommentActivity;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.utils.UserManager;

class CommentReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private Comment comment = null;

    public CommentReplyClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        // The user id is fetched fresh here, not taken from the value the adapter stored.
        if (comment.getUserId() != UserManager.getInstance(adapter.activity).getUserId() &&
                adapter.activity instanceof PlayerActivity) {
            ((PlayerActivity) adapter.activity).replyComment(comment);
        } else if (comment.getUserId() != UserManager.getInstance(adapter.activity).getUserId() &&
                adapter.activity instanceof PhotoCommentsActivity) {
            Intent intent = new Intent(adapter.activity, AddPhotoCommentActivity.class);
            // The extras carry the adapter's pid and fuid plus the id and nickname of the author
            // being replied to.
            intent.putExtra("pid", adapter.pid);
            intent.putExtra("fuid", adapter.fuid);
            intent.putExtra("buid", comment.getUserId());
            intent.putExtra("bnickname", comment.getNickname());
            adapter.activity.startActivity(intent);
        }
    }
}
