/*
 * Delete button handler for option type 1. It closes the options dialog, then queues a
 * ServiceRequest with code 10065 through the hosting activity, carrying the adapter's type under
 * "type" and the comment's id under "comment_id".
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.Comment;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

class DeleteCommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    DeleteCommentClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public void onClick(View v) {
        adapter.dialog.cancel();
        ServiceRequest request = null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", adapter.type);
        map.put("comment_id", comment.getCommentId());
        request = new ServiceRequest(10065, map);
        adapter.activity.addTask(request, adapter.activity);
    }
}
