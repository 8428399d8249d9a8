/*
 * Posts a single tappable notification for a push message. The tap intent uses the action saved
 * through PushPreferences.setAction and carries the protocol under PushManager.KEY_MSG, the same
 * extra SJPushHelperActivity reads. The small icon also comes from PushPreferences. Failures are
 * printed and swallowed, so callers get no signal.
 */
package com.melvirex.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.melvirex.PushManager;

public class NotificationHelper {
    public void showNotification(Context context, String title, String body,String protocol,Bitmap bitmap) {
        try {
            Intent intent = new Intent(PushPreferences.getAction(context));
            intent.putExtra(PushManager.KEY_MSG,protocol);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call
            // replaces its extras with the latest protocol.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //创建notify样式
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title)
                    .bigText(body);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "fcm_default_channel")
                    .setSmallIcon(PushPreferences.getLogo(context))
                    .setStyle(bigTextStyle)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(title);
            // Without a bitmap, the notification shows only the small icon.
            if (bitmap!=null){
                notificationBuilder.setLargeIcon(bitmap);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only on API 26 and above, and this id must match the builder's.
            // Creating a channel that already exists leaves it unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("fcm_default_channel",
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            Notification notification = notificationBuilder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The fixed id 1 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
