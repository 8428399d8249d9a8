/*
 * Handles a tap on a ranking child row's avatar by the RankItem type. Type 2 opens CardActivity
 * with the item's id when logged in and otherwise shows the login dialog with the adapter's
 * SsoHandler; type 1 builds an AudioShowActivity intent carrying the room id and media URL and
 * hands it to RoomEnterHelper. Any other type does nothing.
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

class RankChildClickListener implements View.OnClickListener {
    final RankListAdapter4 adapter;
    final RankItem item;

    RankChildClickListener(RankListAdapter4 rankListAdapter4,RankItem rankItem4) {
        adapter = rankListAdapter4;
        item=rankItem4;
    }

    public void onClick(View view) {
        if (item.getType() == 2) {
            if (Utils.needLogin()) {
                // The adapter's context must be an Activity, since it is cast for the dialog.
                Utils.showLoginDialog((Activity) adapter.context, adapter.helper);
                return;
            } else {
                Intent intent = new Intent();
                intent.setClass(adapter.context, CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.getId());
                intent.putExtras(bundle);
                adapter.context.startActivity(intent);
            }
        } else if(item.getType()==1){
            Intent intent = new Intent(adapter.context, AudioShowActivity.class);
            intent.putExtra("roomid", item.getRoomId());
            intent.putExtra("media_url", item.getMediaUrl());
            RoomEnterHelper helper = new RoomEnterHelper();
            // The room intent is passed to RoomEnterHelper rather than started here.
            helper.enterRoomFromIntent(adapter.context,intent);
        }
    }
}
