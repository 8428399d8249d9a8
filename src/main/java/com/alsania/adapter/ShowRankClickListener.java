/*
 * Click handler for a ShowListAdapter list row that keeps only the row position. At click time it
 * reads entry position + 2 from the adapter's current list, so position 1 opens entry 3. For show
 * type 2 or 3 it enters that entry's room through RoomEnterHelper. Otherwise it shows the login
 * dialog when Utils.needLogin() is true, or else opens TeamPersonActivity with the entry's user id
 * and name.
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

class ShowRankClickListener implements View.OnClickListener {
    final ShowListAdapter adapter;
    final int position;

    ShowRankClickListener(ShowListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.showType == 2||adapter.showType == 3){
            Intent intent = new Intent(adapter.context, AudioShowActivity.class);
            intent.putExtra("roomid", ((ArmyListParser) adapter.items.get(position + 2)).getRoomId());
            new RoomEnterHelper().enterRoomFromIntent(adapter.context, intent);
        }else{
            if(Utils.needLogin()){
                // The cast requires adapter.context to be an Activity.
                Utils.showLoginDialog((Activity) adapter.context,adapter.callback);
            }else {
                Intent intent = new Intent(adapter.context, TeamPersonActivity.class);
                intent.putExtra("jid", ((ArmyListParser) adapter.items.get(position + 2)).getUserId());
                intent.putExtra("name", ((ArmyListParser) adapter.items.get(position + 2)).getUserName());
                adapter.context.startActivity(intent);
            }
        }
    }
}
