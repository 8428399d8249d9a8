/*
 * Packet listener that hands each incoming packet to the activity's UI thread, wrapped in an
 * AudioShowMessageTask for that activity.
 */
package com.alsania.ui.show;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

class ShowEventListener implements PacketListener {
    final AudioShowActivity activity;

    ShowEventListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void processPacket(final Packet packet) {
        activity.runOnUiThread(new com.alsania.ui.show.AudioShowMessageTask(activity, packet));
    }

}
