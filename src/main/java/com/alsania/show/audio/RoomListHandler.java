/*
 * Delivers main-thread messages to RoomListFragment.handleMessageData as {what, obj, arg1} while
 * the fragment's handler field is set, which onDestroy clears. An exception thrown while handling
 * is printed and not rethrown.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;

class RoomListHandler extends Handler
{
    final RoomListFragment owner;

    RoomListHandler(RoomListFragment roomlistfragment)
    {
        owner = roomlistfragment;
    }

    public void handleMessage(Message message)
    {
        if(owner.handler != null)
            try
            {
                owner.handleMessageData(new Object[] {
                    Integer.valueOf(message.what), message.obj, Integer.valueOf(message.arg1)
                });
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
    }
}
