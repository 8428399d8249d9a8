// Stand-in for the Xiaomi push SDK: the answer to a command such as a registration.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private List<String> commandArguments;

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    @Override
    public String toString() {
        return "MiPushCommandMessage{commandArguments=" + commandArguments + "}";
    }
}
