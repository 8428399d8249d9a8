/*
 * Dispatches clicks from room list rows by view id: the avatar passes an AudioShowActivity intent
 * with room id and media URL to RoomEnterHelper, and the follow control forwards the item to the
 * adapter's RoomActionListener. Both branches expect the clicked view's tag to hold its RoomItem.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.show.model.RoomItem;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.RoomEnterHelper;

/**
 * 房间列表的点击事件
 */
class RoomClickListener implements View.OnClickListener{
    final RoomListAdapter adapter;

    RoomClickListener(RoomListAdapter roomListAdapter) {
        adapter = roomListAdapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.liveList_item_imgvAvatar:
                // Any exception here, such as a tag that is not a RoomItem, is printed and the
                // click is dropped.
                try{
                    RoomItem item = (RoomItem) view.getTag();
                    Intent intent = new Intent(adapter.context, AudioShowActivity.class);
                    intent.putExtra("roomid", item.roomId);
                    intent.putExtra("media_url", item.mediaUrl);
                    RoomEnterHelper helper = new RoomEnterHelper();
                    helper.enterRoomFromIntent(adapter.context,intent);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case R.id.search_room_follow:
                // Without a listener on the adapter, follow taps are ignored.
                if(adapter.actionListener!=null){
                    RoomItem item = (RoomItem) view.getTag();
                    adapter.actionListener.onRoomAction(item);
                }
                break;

            default:
                break;
        }
    }
}
