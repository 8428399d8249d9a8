// Stand-in for the Sobot customer-service SDK: which avatar the chat page shows.
package com.sobot.chat.api.enumtype;

public enum SobotChatAvatarDisplayMode {
    Default
}
