/*
 * Click handler shared by a media row's avatar and chat button. The avatar opens CardActivity for
 * the row's user. The chat button opens ChatActivity with that user's id, avatar, nickname and
 * gender as extras. Both use the context of the owning MediaListAdapter.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.UserItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.notificationbox.ChatActivity;

/**
 * 点击头像和发消息
 *
 */
class MediaActionListener implements View.OnClickListener {
    final MediaListAdapter adapter;

    private UserItem item;      //用户信息

    /**
     * MediaActionListener constructor
     *
     * @param item：用户信息
     */
    public MediaActionListener(MediaListAdapter adapter, UserItem item) {
        this.adapter=adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        // One listener can serve both views because the branch depends on view.getId(); any other
        // view id does nothing.
        switch (view.getId()) {
            case R.id.cell_media_avatar:    //点击头像
                intent = new Intent();
                intent.setClass(adapter.context, CardActivity.class);
                // Uses the same "id" extra key that CardOpenListener uses for CardActivity.
                intent.putExtra("id", item.getUserId());
                adapter.context.startActivity(intent);
                break;
            case R.id.cell_media_chat_btn:  //发消息
                intent = new Intent(adapter.context, ChatActivity.class);
                intent.putExtra("fuid", item.getUserId());
                intent.putExtra("favatar", item.getAvatar());
                intent.putExtra("fnickname", item.getNickname());
                intent.putExtra("f_gender", item.getGender());
                adapter.context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
