// Stand-in for the Sobot customer-service SDK: the chat page's functions the app hears about.
package com.sobot.chat.listener;

public enum SobotFunctionType {
    /** The user left the chat page. */
    CLOSE_CHAT
}
