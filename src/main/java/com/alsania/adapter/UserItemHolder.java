/*
 * Row holder for UserListAdapter2: an avatar and six text views.
 */
package com.alsania.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserItemHolder {
    ImageView avatar;
    TextView nameView;
    TextView genderView;
    TextView ageView;
    TextView locationView;
    /**
     * Looked up from R.id.signatureView, but it shows the follower count.
     */
    TextView followerView;
    TextView likesView;
    final UserListAdapter2 owner;

    UserItemHolder(UserListAdapter2 owner) {
        this.owner = owner;
    }
}
