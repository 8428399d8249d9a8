// Stand-in for the network-diagnosis library's address lookup, named by its use: this device's
// own IP address, read from its network interfaces. Type 0 asks for an IPv4 address, any other
// type for IPv6; "" when there is none.
package com.netdiagnose.LDNetDiagnoService;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class LocalIp {
    public static String getAddress(Context context, int type) {
        try {
            Enumeration<NetworkInterface> faces = NetworkInterface.getNetworkInterfaces();
            if (faces == null) {
                return "";
            }
            for (NetworkInterface face : Collections.list(faces)) {
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if ((address instanceof Inet4Address) == (type == 0) && !address.isLinkLocalAddress()) {
                        String text = address.getHostAddress();
                        int zone = text.indexOf('%');
                        return zone < 0 ? text : text.substring(0, zone);
                    }
                }
            }
        } catch (SocketException e) {
            // no interfaces to read
        }
        return "";
    }
}
