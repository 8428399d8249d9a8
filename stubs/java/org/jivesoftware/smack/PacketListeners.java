package org.jivesoftware.smack;

/**
 * Stand-in for the containPacketListener(PacketListener) check that the code makes on an XMPPConnection, which
 * Smack 3.2.1 lacks: it tells whether the listener is among the connection's registered receive listeners.
 */
public final class PacketListeners {

    private PacketListeners() {
    }

    public static boolean contains(Connection connection, PacketListener listener) {
        return connection.getPacketListeners().containsKey(listener);
    }
}
