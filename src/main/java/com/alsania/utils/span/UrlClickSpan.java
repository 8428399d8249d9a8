/*
 * Clickable text span that routes a link by its URL. User-profile links open a profile dialog
 * through an EventBus event. Other URLs become an Intent that either opens an audio room or starts
 * an activity.
 */
package com.alsania.utils.span;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsania.config.ActivityLauncher;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.event.UserProfileEvent;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

public class UrlClickSpan extends ClickableSpan implements View.OnClickListener {
    private Context context;
    private String url;
    private AudioShowActivityUtil.UserRoute userRoute;

    public UrlClickSpan(Context context, String url, AudioShowActivityUtil.UserRoute userRoute) {
        this.context = context;
        this.url = url;
        this.userRoute = userRoute;
    }

    @Override
    public void onClick(View view) {
        // Profile links are handled entirely here: uids of 0 or below are ignored, and no Intent
        // is built.
        if (url.startsWith("showself://user/")) {
            int userId = Utils.parseUidFromUrl(url);
            if (userId > 0) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(userId)));
            }
            return;
        }

        try {
            Intent intent = CustomUrlUtil.parseUrlWithRoute(url, context, userRoute);
            // A URL the parser cannot map yields null, and the click does nothing. Any exception
            // in this block is printed and dropped.
            if (intent == null) return;
            if (intent.getBooleanExtra("isToAudioShowActivity",false)) {
                //跳转到语聊房间
                if(context instanceof AudioShowActivity&&null!=((AudioShowActivity)context).mCurrentAnchor) {
                    LoginResultInfo loginInfo = PrefsStore.getLoginInfo();
                    if(((AudioShowActivity)context).mCurrentAnchor.getAnchor_uid()==loginInfo.getUserId()){
                        return;
                    }
                }
                // A null route is sent as PROTOCOL_UNKNOWN.
                ActivityLauncher.openPullStreamIntent(context, intent,
                        (userRoute == null ? AudioShowActivityUtil.UserRoute.PROTOCOL_UNKNOWN : userRoute).getValue());
            } else {
                CustomUrlUtil.startActivity(context,intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's link colour is not applied and the text keeps
        // its paint's colour, drawn without an underline.
        ds.setUnderlineText(false);
    }

    public String getUrl() {
        return url;
    }
}
