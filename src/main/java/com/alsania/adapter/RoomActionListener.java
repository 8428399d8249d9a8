/*
 * Callback through which a room row reports an action on its RoomItem to whoever owns the list.
 */
package com.alsania.adapter;

import com.alsania.show.model.RoomItem;

public interface RoomActionListener {
    public void onRoomAction(RoomItem room);
}
