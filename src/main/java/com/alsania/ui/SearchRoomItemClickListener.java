/*
 * Enters the tapped room by building an AudioShowActivity intent with the room's id and media URL
 * and handing it to RoomEnterHelper.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

class SearchRoomItemClickListener implements AdapterView.OnItemClickListener {

    final SearchRoomActivity activity;

    SearchRoomItemClickListener(SearchRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        // Tapping the footer row does nothing; other positions are looked up in roomAdapter by
        // arg2.
        if (arg1 == this.activity.footerView)
            return;
        Intent intent = new Intent(this.activity, AudioShowActivity.class);
        intent.putExtra("roomid", this.activity.roomAdapter.getRoom(arg2).roomId);
        intent.putExtra("media_url", this.activity.roomAdapter.getRoom(arg2).mediaUrl);
        new RoomEnterHelper().enterRoomFromIntent(this.activity, intent);
    }
}
