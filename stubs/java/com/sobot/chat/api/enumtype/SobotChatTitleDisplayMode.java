// Stand-in for the Sobot customer-service SDK: what the chat page's title shows.
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    ShowFixedText
}
