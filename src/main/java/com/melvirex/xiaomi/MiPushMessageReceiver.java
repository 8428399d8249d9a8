/*
 * Handles Xiaomi push callbacks. A pass-through message is parsed as JSON into title, body,
 * picture URL and link, then shown as a local notification through NotificationHelper, after Glide
 * loads the picture when a URL is given. A registration result hands its first command argument to
 * PushManager as the token, and the other callbacks only log.
 */
package com.melvirex.xiaomi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melvirex.PushManager;
import com.melvirex.common.LogUtils2;
import com.melvirex.common.NotificationHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Content that is not a JSON object raises JSONException, which is caught below, so no
        // notification is shown.
        String content =  message.getContent();
        LogUtils2.info("onReceivePassThroughMessage is called. content=" + content);
        // Missing keys also read as empty strings through optString, so an absent picUrl takes the
        // no-image branch.
        String title = "";
        String body = "";
        String picUrl = "";
        String link = "";
        try {  //解析
            JSONObject jsonObject = new JSONObject(content);
            title = jsonObject.optString("title");
            body = jsonObject.optString("body");
            picUrl = jsonObject.optString("picUrl");
            link = jsonObject.optString(PushManager.KEY_LINK);
            if (!TextUtils.isEmpty(picUrl)) {
                // The locals are reassigned above, so these copies are needed for the anonymous
                // Glide target to capture them.
                String finalTitle = title;
                String finalBody = body;
                String finalLink = link;
                // Only onResourceReady is overridden, so if the picture fails to load, the message
                // produces no notification.
                Glide.with(context).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        showNotification(context, finalTitle, finalBody, finalLink, resource);
                    }
                });
            } else {
                showNotification(context, title, body, link, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new helper is created per call and given the receiver's context.
     */
    private void showNotification(Context context, String title, String content, String link, Bitmap bitmap) {
        NotificationHelper notificationHelper = new NotificationHelper();
        notificationHelper.showNotification(context, title, content, link, bitmap);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils2.info("onNotificationMessageClicked is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils2.info("onNotificationMessageArrived is called. " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils2.info("onNotificationMessageArrived is called. " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only the first argument is used as the token; a null or empty list skips setToken.
        List<String> arguments = message.getCommandArguments();
        if (arguments != null && arguments.size() > 0) {
            LogUtils2.info("onReceiveRegisterResult is called. " + message.toString() + ",token=" + arguments.get(0));
            PushManager.getInstance().setToken(arguments.get(0));
        }
    }
}
