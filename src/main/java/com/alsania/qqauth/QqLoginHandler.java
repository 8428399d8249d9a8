/*
 * Turns QqLoginManager's SDK callbacks into login-flow actions on the handler's looper. Message 0
 * carries the user-info JSON, whose nickname, gender and figureurl_2 are submitted as a login
 * request. Messages 1 and 2 show the same error toast. Any other code is forwarded to
 * onTaskResult.
 */
package com.alsania.qqauth;

import android.os.Handler;
import android.os.Message;

import com.alsania.ui.R;
import com.alsania.utils.Utils;

import org.json.JSONObject;

class QqLoginHandler extends Handler {
    final QqLoginManager owner;

    QqLoginHandler(QqLoginManager manager) {
        this.owner = manager;
    }

    public void handleMessage(Message message) {
        JSONObject userInfo;
        String nickname;
        String gender;
        String imageUrl;
        switch (message.what) {

            case 0:
                userInfo = (JSONObject) message.obj;
                nickname = userInfo.optString("nickname");
                gender = userInfo.optString("gender");
                imageUrl = userInfo.optString("figureurl_2");
                // The manager's roomId is passed as the fromtype argument, which submitLoginTask
                // stores under "roomid".
                this.owner.submitLoginTask(nickname, gender, imageUrl, this.owner.roomId);
                break;
            case 1:
                Utils.showToastById(this.owner.context.getApplicationContext(), R.string.qq_login_tip_error);
                break;
            case 2:
                Utils.showToastById(this.owner.context.getApplicationContext(), R.string.qq_login_tip_error);
                break;
            default:
                // Other codes, such as the 1003 request token, are passed as onTaskResult's params
                // in the order what, obj, arg1; onTaskResult reads only the first two.
                this.owner.onTaskResult(message.what, message.obj, message.arg1);
                break;
        }
    }
}
