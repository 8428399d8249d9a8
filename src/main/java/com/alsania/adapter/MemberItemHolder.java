/*
 * Row holder for ChatMemberAdapter. rankView receives the computed age and its gender-colored
 * background; genderIcon is the view shown or hidden to open a chat.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MemberItemHolder {
    ImageView avatar;
    TextView nameView;
    TextView rankView;
    TextView ageView;
    TextView locationView;
    ImageView genderIcon;
    View dividerView;
    final ChatMemberAdapter owner;

    MemberItemHolder(ChatMemberAdapter owner) {
        this.owner = owner;
    }

}
