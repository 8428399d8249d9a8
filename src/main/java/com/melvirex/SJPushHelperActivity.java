/*
 * Receives a push message string as an intent extra, sends it to one of three destinations, then
 * closes itself. Two flags on ShowSelfApp.getInstance2() pick the route. LoadingActivity and
 * LoginListActivity get the raw string under PUSH_PROTOCOL through setPushProtocol. The remaining
 * case parses the string into a target intent with CustomUrlUtil. getPushProtocol is the read side
 * for the receivers.
 */
package com.melvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.LogUtil;

import java.util.Objects;

public class SJPushHelperActivity extends Activity {


    /**
     * Throws NullPointerException for a null intent, and returns null when the PUSH_PROTOCOL extra
     * is absent.
     */
    public static String getPushProtocol(Intent startIntent){
        Objects.requireNonNull(startIntent);
        return startIntent.getStringExtra("PUSH_PROTOCOL");
    }

    public static void setPushProtocol(Intent startIntent,String protocol){
        startIntent.putExtra("PUSH_PROTOCOL",protocol);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String result = intent.getStringExtra(PushManager.KEY_MSG);
            LogUtil.debug("uploadPushInfo", "result============msg=" + result);
            // A null or empty message launches nothing, but the activity still finishes below.
            if (!TextUtils.isEmpty(result)){
                // isMicEnabled false sends the message to LoadingActivity. When it is true,
                // isVideoEnabled true sends it to LoginListActivity, and false opens the parsed
                // target directly.
                if (ShowSelfApp.getInstance2().isMicEnabled()) {
                    if (ShowSelfApp.getInstance2().isVideoEnabled()) {
                        Intent startIntent = new Intent(SJPushHelperActivity.this, LoginListActivity.class);
                        setPushProtocol(startIntent,result);
                        startActivity(startIntent);
                    } else {
                        // open the page the push protocol points to
                        try {
                            Intent startIntent = CustomUrlUtil.parseUrlWithRoute(result, SJPushHelperActivity.this,
                                    AudioShowActivityUtil.UserRoute.PUSH_NOTIFICATION);
                            // A null parse result launches nothing, and any exception from parsing
                            // or starting is printed and swallowed.
                            if (startIntent != null) {
                                CustomUrlUtil.startActivity(SJPushHelperActivity.this, startIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Intent startIntent = new Intent(SJPushHelperActivity.this, LoadingActivity.class);
                    setPushProtocol(startIntent,result);
                    startActivity(startIntent);
                }
            }
            finish();
        }
    }
}
