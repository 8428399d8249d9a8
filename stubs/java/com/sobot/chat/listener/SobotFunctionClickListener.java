// Stand-in for the Sobot customer-service SDK: told when the user uses one of the chat page's
// functions.
package com.sobot.chat.listener;

import android.content.Context;

public interface SobotFunctionClickListener {
    void onClickFunction(Context context, SobotFunctionType type);
}
