/*
 * Handles clicks on chat, follow and avatar views in RelationFansAdapter rows with one shared
 * listener. The clicked view must carry a UserItem tag under R.id.chatButton and may carry a
 * position tag under R.id.followButton. Which view was clicked decides the action: open
 * ChatActivity, ask the host to change the relation, or open CardActivity.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.model.UserItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.fragment.FollowsFragment;
import com.alsania.ui.notificationbox.ChatActivity;
import com.alsania.ui.relation.RelationFollowActivity;

class UserActionClickListener implements View.OnClickListener {
    final RelationFansAdapter owner;

    UserActionClickListener(RelationFansAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // With no position tag the position is 0.
        int position = view.getTag(R.id.followButton) == null ? 0 : (int) view.getTag(R.id.followButton);
        UserItem user = view.getTag(R.id.chatButton) == null ? null : (UserItem) view.getTag(R.id.chatButton);
        // Without a user tag the click is ignored, whatever view was clicked.
        if (user == null) {
            return;
        }
        // The action depends only on the clicked view's id; any other id does nothing.
        switch (view.getId()) {
            case R.id.chatButton:
                Intent intent = new Intent();
                intent.setClass(owner.context, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fuid", user.getUid());
                bundle.putString("favatar", user.getAvatar());
                bundle.putInt("relation", user.getRelation());
                bundle.putString("fnickname", user.getNickname());
                bundle.putInt("f_gender", user.getGender());
                // This path sends skip_type 1 and relation, extras that ChatOpenClickListener does
                // not send.
                bundle.putInt("skip_type", 1);
                intent.putExtras(bundle);
                owner.context.startActivity(intent);
                break;
            case R.id.followButton:
                // relation 0 or 1 requests state 1, any other relation requests state 2
                int state = user.getRelation() == 0 || user.getRelation() == 1 ? 1 : 2;
                // Only RelationFollowActivity and FollowsFragment hosts are served, each through
                // its own method; any other host makes the follow click do nothing.
                if (owner.host instanceof RelationFollowActivity) {
                    ((RelationFollowActivity) owner.host).changeRelation(state, user.getUid(), position);
                } else if (owner.host instanceof FollowsFragment) {
                    ((FollowsFragment) owner.host).requestRelation(state, user.getUid(), position);
                }
                break;
            case R.id.avatarImage:
                // Reuses the intent variable from the chat case, since switch cases share one
                // scope, and assigns it a new Intent here.
                intent = new Intent(owner.context, CardActivity.class);
                intent.putExtra("id", user.getUid());
                owner.context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
