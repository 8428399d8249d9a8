/*
 * Handles a tap on one RankListAdapter row according to its RankItem's type: type 2 opens that
 * user's card, or a login dialog when Utils.isGuest() is true, and type 1 enters the item's audio
 * room; any other type does nothing.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.model.RankItem;
import com.alsania.ui.CardActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;
import com.alsania.utils.Utils;

class RankListClickListener implements View.OnClickListener {
    
    final RankListAdapter adapter;
    final RankItem item;
    
    RankListClickListener(final RankListAdapter adapter,final RankItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.getType() == 2) {// 点击的是用户
            if (Utils.isGuest()) {
                // Casts the adapter's context to Activity, so that context must be an Activity
                // here.
                Utils.showLoginDialog((Activity)this.adapter.context, this.adapter.listener);
            } else {
                Intent tabIntent = new Intent();
                tabIntent.setClass(this.adapter.context, CardActivity.class);
                Bundle aBundle = new Bundle();
                aBundle.putInt("id", item.getId());
                tabIntent.putExtras(aBundle);
                this.adapter.context.startActivity(tabIntent);
            }
        } else if (item.getType() == 1) {
            Intent intent = new Intent(this.adapter.context, AudioShowActivity.class);
            intent.putExtra("roomid", item.getRoomId());
            intent.putExtra("media_url", item.getMediaUrl());
            // The room intent goes to RoomEnterHelper.enterRoomFromIntent rather than
            // startActivity, carrying the room id and media URL as extras.
            RoomEnterHelper roomEnter = new RoomEnterHelper();
            roomEnter.enterRoomFromIntent(this.adapter.context,intent);
        }
    }
}
