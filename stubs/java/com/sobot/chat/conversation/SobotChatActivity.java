// Stand-in for the Sobot customer-service SDK: its chat page. It shows the chat's title and no
// messages; leaving it is told to the app's function listener.
package com.sobot.chat.conversation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.listener.SobotFunctionClickListener;
import com.sobot.chat.listener.SobotFunctionType;

public class SobotChatActivity extends Activity {
    public static final String EXTRA_TITLE = "sobot_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        setContentView(title);
    }

    @Override
    public void onBackPressed() {
        SobotFunctionClickListener listener = ZCSobotApi.getFunctionClickListener();
        if (listener != null) {
            listener.onClickFunction(this, SobotFunctionType.CLOSE_CHAT);
        }
        super.onBackPressed();
    }
}
