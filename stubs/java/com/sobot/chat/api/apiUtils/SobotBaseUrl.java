// Stand-in for the Sobot customer-service SDK: the address of its server. The stand-in asks no
// server.
package com.sobot.chat.api.apiUtils;

public class SobotBaseUrl {
    public static void setApi_Host(String host) {
    }
}
