/*
 * Packet listener that hands each incoming packet to the activity's UI thread, wrapped in a
 * ShowMessageTask that parses and dispatches it.
 */
package com.alsania.ui.show;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

class ShowMessageListener implements PacketListener {
    final AudioShowActivity activity;

    ShowMessageListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void processPacket(final Packet packet) {
        activity.runOnUiThread(new com.alsania.ui.show.ShowMessageTask(activity, packet));
    }

}
