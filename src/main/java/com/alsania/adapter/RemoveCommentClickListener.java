/*
 * Delete button handler for option type 3. It closes the options dialog and then queues request
 * code 10065 through the hosting activity, with the adapter's type and the comment's id, the same
 * request DeleteCommentClickListener builds.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.Comment;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

class RemoveCommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    RemoveCommentClickListener(CommentAdapter adapter, Comment comment) {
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
