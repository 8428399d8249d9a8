// Stand-in for the Sobot customer-service SDK. No customer-service server is reached and no
// message ever arrives: openZCChat opens the stand-in chat page (SobotChatActivity), titled with
// the fixed title set here, or with the user's nickname of the Information when that is empty, and
// leaving that page is told to the function listener.
package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sobot.chat.api.apiUtils.SobotApp;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.conversation.SobotChatActivity;
import com.sobot.chat.listener.SobotFunctionClickListener;

public class ZCSobotApi {
    private static SobotFunctionClickListener functionClickListener;
    private static String fixedTitle;

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        SobotApp.setApplicationContext(context);
    }

    public static void setSwitchMarkStatus(int mark, boolean on) {
    }

    public static void checkIMConnected(Context context, String partnerId) {
    }

    public static void setShowDebug(boolean show) {
    }

    public static void setFunctionClickListener(SobotFunctionClickListener listener) {
        functionClickListener = listener;
    }

    public static SobotFunctionClickListener getFunctionClickListener() {
        return functionClickListener;
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String title, boolean enabled) {
        fixedTitle = enabled && mode == SobotChatTitleDisplayMode.ShowFixedText && !TextUtils.isEmpty(title) ? title : null;
    }

    /** Signs the current user out of customer service; the stand-in keeps no session. */
    public static void outCurrentUserZCLibInfo(Context context, String reason) {
    }

    public static void openZCChat(Context context, Information info) {
        Intent intent = new Intent(context, SobotChatActivity.class);
        intent.putExtra(SobotChatActivity.EXTRA_TITLE, fixedTitle != null ? fixedTitle : info.getUser_nick());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
