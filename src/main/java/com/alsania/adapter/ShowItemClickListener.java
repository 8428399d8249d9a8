/*
 * Click handler for the first podium slot, bound to the ArmyListParser entry it was created with.
 * For show types 2 and 3 it enters that entry's room through RoomEnterHelper. For other types it
 * shows the login dialog when Utils.needLogin() is true, or else opens TeamPersonActivity with the
 * entry's user id and name. The show type is read from the adapter at click time.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsania.ui.TeamPersonActivity;
import com.alsania.show.model.ArmyListParser;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;
import com.alsania.utils.Utils;

class ShowItemClickListener implements View.OnClickListener {
    final ShowListAdapter adapter;
    final ArmyListParser item;

    ShowItemClickListener(ShowListAdapter adapter, ArmyListParser item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(adapter.showType == 2||adapter.showType == 3){
            Intent intent = new Intent(adapter.context, AudioShowActivity.class);
            intent.putExtra("roomid", item.getRoomId());
            new RoomEnterHelper().enterRoomFromIntent(adapter.context, intent);
        }else{
            if(Utils.needLogin()){
                // The cast requires adapter.context to be an Activity.
                Utils.showLoginDialog((Activity) adapter.context,adapter.callback);
            }else {
                Intent intent = new Intent(adapter.context, TeamPersonActivity.class);
                intent.putExtra("jid", item.getUserId());
                intent.putExtra("name", item.getUserName());
                adapter.context.startActivity(intent);
            }
        }
    }
}
