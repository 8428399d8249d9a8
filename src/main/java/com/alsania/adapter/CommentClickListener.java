/*
 * Handles the comment button of FeedAdapter's action dialog. It closes the dialog and opens
 * AddPhotoCommentActivity with the target id chosen by the item type, plus the sender's uid and
 * nickname.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.ui.photo.AddPhotoCommentActivity;

class CommentClickListener implements View.OnClickListener {

    final FeedAdapter owner;
    final int type;
    final int pidIfType1;
    final int pidIfType5;
    final int userId;
    final String nickname;

    CommentClickListener(FeedAdapter owner, int type, int pidIfType1, int pidIfType5, int userId, String nickname) {
        this.owner = owner;
        this.type = type;
        this.pidIfType1 = pidIfType1;
        this.pidIfType5 = pidIfType5;
        this.userId = userId;
        this.nickname = nickname;
    }

    @Override
    public void onClick(View view) {
        owner.feedDialog.cancel();

        // pid stays -1 for any type other than 1 or 5, and that -1 is what the comment screen then
        // receives.
        int pid = -1;

        if (type == 1) {
            pid = pidIfType1;
        } else if (type == 5) {
            pid = pidIfType5;
        }

        Intent i = new Intent(owner.activity, AddPhotoCommentActivity.class);
        i.putExtra("pid", pid);
        // fuid and buid are both set to the same sender uid.
        i.putExtra("fuid", userId);
        i.putExtra("buid", userId);
        i.putExtra("bnickname", nickname);
        owner.activity.startActivity(i);
    }
}
