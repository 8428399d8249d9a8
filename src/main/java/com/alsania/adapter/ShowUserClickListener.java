/*
 * Click handler for the second podium slot of ShowListAdapter, holding the room id, user id and
 * name copied when the slot was bound. For show type 2 or 3 a click enters that room through
 * RoomEnterHelper with the "roomid" extra. Otherwise it shows the login dialog when
 * Utils.needLogin() is true, or else opens TeamPersonActivity with "jid" and "name".
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;
import com.alsania.utils.Utils;

class ShowUserClickListener implements View.OnClickListener {
    final ShowListAdapter adapter;
    final int roomId;
    final int userId;
    final String userName;

    ShowUserClickListener(ShowListAdapter adapter, int roomId, int userId, String userName) {
        this.adapter = adapter;
        this.roomId = roomId;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        if(adapter.showType == 2||adapter.showType == 3){
            Intent intent = new Intent(adapter.context, AudioShowActivity.class);
            intent.putExtra("roomid", roomId);
            new RoomEnterHelper().enterRoomFromIntent(adapter.context, intent);
        }else{
            if(Utils.needLogin()){
                // The cast requires adapter.context to be an Activity.
                Utils.showLoginDialog((Activity) adapter.context,adapter.callback);
            }else {
                Intent intent = new Intent(adapter.context, TeamPersonActivity.class);
                intent.putExtra("jid", userId);
                intent.putExtra("name", userName);
                adapter.context.startActivity(intent);
            }
        }
    }
}
