/*
 * Queues server-wide broadcast messages and shows them one at a time as fly-in views inside the
 * given container. enqueueMessage parses the HTML on a background HandlerThread, loads inline
 * images from a cache folder, and swaps image spans for centred ones. It then passes the result to
 * a handler on the constructing thread. showOrQueue shows a message at once or queues it. Each
 * finished fly view lowers visibleCount and pulls the next queued message, and the container is
 * hidden once the queue is empty. The manager registers with RoomEventRegistry on construction:
 * onNewIntent clears everything, and onDestroy also stops the thread and unregisters.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsania.show.view.GlobalMsgFlyView;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CenteredImageSpan;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.LinkedList;

/*
 * 全服飞屏
 * */

/*
 *                显示
 *
 *                            ↑::↑
 *                            ::::
 *            get消息--->消息队列-->
 *                            ::::
 *                            ↓::↓
 *                            退出移除
 * */
public class GlobalMsgManager implements LifecycleObserver {
    /**
     * Both values are in milliseconds. createFlyView reads displayDuration for each new view, so
     * backlog changes affect only views created afterwards.
     */
    private int flyDuration;
    private int displayDuration;
    private LinkedList<GlobalMsgData> pendingQueue;
    /**
     * With a limit of 1, messages are shown strictly one after another.
     */
    private int maxVisible = 1;
    private RelativeLayout container;
    private Context context;
    /**
     * Incremented in showMessage, decremented when a fly view finishes, and reset to 0 by
     * clearAll.
     */
    private int visibleCount = 0;
    private HandlerThread effectThread;
    private Handler effectHandler;
    private File picCacheDir;
    /**
     * Created on the constructing thread, so queue and view work runs there. It is nulled in
     * onDestroy, so parse results that finish later are dropped by the null check in
     * enqueueMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                GlobalMsgData data = (GlobalMsgData) msg.obj;
                showOrQueue(data);
            }
        }
    };

    /**
     * Html.fromHtml calls this on the effect thread with each image source. The cache folder is
     * created the first time it is needed, and the bitmap is sized to 30dp high with its width
     * scaled to keep the ratio. A 60x40 px bitmap gives 30*60/40 = 45dp wide, using integer
     * division. On an exception the trace is printed and whatever drawable exists is returned,
     * which may be null.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        int iconSize = 30;// 30dp

        @Override
        public Drawable getDrawable(String s) {
            Drawable drawable = null;
            try {
                if (picCacheDir == null) {
                    picCacheDir = new File(
                            context.getCacheDir(), "globalMsgPic");
                    if (!picCacheDir.exists()) {
                        picCacheDir.mkdir();
                    }
                }
                Bitmap loadedBitmap = Utils.loadCachedBitmap(picCacheDir,
                        s);
                drawable = new BitmapDrawable(loadedBitmap);
                int iconH = drawable.getIntrinsicHeight();
                int iconW = drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, DensityUtil
                                .dpToPx(context, (iconSize * iconW / iconH)),
                        DensityUtil.dpToPx(context, iconSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };

    public GlobalMsgManager(Context context, RelativeLayout container) {
        // The manager is added to RoomEventRegistry before its fields are assigned.
        register();
        this.context = context;
        this.container = container;
        flyDuration = 800;
        displayDuration = 1000 * 5;
        pendingQueue = new LinkedList<>();
        // A dedicated thread keeps HTML parsing and bitmap loading off the handler's thread.
        effectThread = new HandlerThread("GlobalMsgEffectThread");
        effectThread.start();
        effectHandler = new Handler(effectThread.getLooper());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Quitting here as well as in onDestroy stops the thread if the object is collected
        // without onDestroy being called.
        effectThread.quit();
        effectThread = null;
    }

    /*
     * 消息入队
     * */
    public void enqueueMessage(String msg, String customUrl, String style,
                               String trackType, String trackJson) {
        effectHandler.post(new Runnable() {
            @Override
            public void run() {
                Spanned replaceMsg = Html.fromHtml(msg, imageGetter, null);
                // Spans are only rewritten when the result is a SpannableStringBuilder, because
                // the replacement happens in place. Each image span becomes a CenteredImageSpan
                // over the same range with the same drawable.
                if (replaceMsg instanceof SpannableStringBuilder) {
                    ImageSpan[] spans = replaceMsg.getSpans(0, replaceMsg.length(),
                            ImageSpan.class);
                    for (ImageSpan span : spans) {
                        int spanStart = replaceMsg.getSpanStart(span);
                        int spanEnd = replaceMsg.getSpanEnd(span);
                        Drawable d = span.getDrawable();
                        CenteredImageSpan nSpan = new CenteredImageSpan(d);
                        ((SpannableStringBuilder) replaceMsg).setSpan(nSpan, spanStart, spanEnd,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        ((SpannableStringBuilder) replaceMsg).removeSpan(span);
                    }
                }
                Message message = Message.obtain();
                // 111 is the only what value handleMessage acts on.
                message.what = 111;
                GlobalMsgData data = new GlobalMsgData();

                data.text = replaceMsg;
                data.style = style;
                data.customUrl = customUrl;
                data.trackType = trackType;
                data.trackJson = trackJson;
                message.obj = data;
                Handler target = GlobalMsgManager.this.handler;
                if (target != null) {
                    target.sendMessage(message);
                }
            }
        });
    }


    private GlobalMsgFlyView createFlyView() {
        GlobalMsgFlyView view = new GlobalMsgFlyView(context);
        view.initView(container, top -> GlobalMsgManager.this.onFlyViewFinished(top));
        view.setDuration(flyDuration, displayDuration);
        return view;
    }

    /*
     * 消息飞屏结束
     * */
    private void onFlyViewFinished(GlobalMsgFlyView flyView) {
        visibleCount--;
        showNext();
    }

    private void showOrQueue(GlobalMsgData data) {
        // A full screen queues the message. At a queue size of 13 the oldest is dropped, so at
        // most 12 wait. More than 6 waiting shortens the display time to 3 seconds.
        if (visibleCount >= maxVisible) {
            pendingQueue.add(data);
            if (pendingQueue.size() > 12) {
                pendingQueue.removeFirst();
            }

            if (pendingQueue.size() > 6) {
                displayDuration = 3 * 1000;
            }
        } else {
            showMessage(data);
        }
    }


    /*
     * 显示下一条消息
     * */

    private void showNext() {
        // An empty queue only hides the container; visibleCount was already lowered by
        // onFlyViewFinished.
        if (pendingQueue.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        GlobalMsgData next = pendingQueue.removeFirst();
        // Checked after the removal, so a queue of 7 drops to 6 here and the 5-second display time
        // comes back.
        if (pendingQueue.size() <= 6) {
            displayDuration = 1000 * 5;
        }
        showMessage(next);
    }

    private void showMessage(final GlobalMsgData msg) {
        LogUtil.error("GloabalMsg---msg", msg.toString());
        GlobalMsgFlyView flyView = createFlyView();
        visibleCount++;
        flyView.setOnTextClickListener(view -> GlobalMsgManager.this.onMessageClicked(msg, view));
        // The trackJson key is resolved through Utils.getConstantByKey; a non-empty value goes to
        // beginAnimation, otherwise null does.
        if (!TextUtils.isEmpty(Utils.getConstantByKey(msg.trackJson))) {
            flyView.beginAnimation(Utils.getConstantByKey(msg.trackJson), msg.text);
        } else {
            flyView.beginAnimation(null, msg.text);
        }
        LogUtil.error("GlobalMsgManager---trackJson", msg.trackJson);
        LogUtil.error("GlobalMsgManager---trackJson--value", Utils.getConstantByKey(msg.trackJson));
    }

    private void onMessageClicked(GlobalMsgData msg, View view) {
        if (!TextUtils.isEmpty(msg.customUrl)) {
            try {
                if (msg.customUrl != null) {
                    String[] customUrl = msg.customUrl.split("/");
                    if ((String.valueOf(((AudioShowActivity) context).getRoomId()).equals(customUrl[3]))) {

                        Utils.createPopupWindow(context, null, context.getString(R.string.already_in_the_current_room), null, 0, context.getString(R.string.positive), context.getResources().getColor(R.color.custom_dialog_positive_btn), null, true);
                        return;
                    }

                    Intent intent = null;
                    if (msg.trackType != null) {
                        if (!msg.trackType.equals("RedPacket") && !msg.trackType.equals("GiftRedPacket")) {
                            if (!msg.trackType.equals("Gift") && !msg.trackType.equals("LuckyGift")) {
                                intent = CustomUrlUtil.parseUrlWithRoute(msg.customUrl, context, AudioShowActivityUtil.UserRoute.GLOBAL_TRACK);
                            } else {
                                intent = CustomUrlUtil.parseUrlWithRoute(msg.customUrl, context,  AudioShowActivityUtil.UserRoute.GLOBAL_TRACK_GIFT);
                            }
                        } else {
                            intent = CustomUrlUtil.parseUrlWithRoute(msg.customUrl, context, AudioShowActivityUtil.UserRoute.GLOBAL_TRACK_REDPACK);
                        }
                    } else {
                        intent = CustomUrlUtil.parseUrlWithRoute(msg.customUrl, context, AudioShowActivityUtil.UserRoute.GLOBAL_TRACK);
                    }
                    CustomUrlUtil.startActivity(context, intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewIntent() {
        // A new intent drops every queued and visible message.
        clearAll();
    }

    @Override
    public void onDestroy() {
        // clearAll runs while handler is still set, so pending parse messages are removed before
        // the reference is nulled.
        clearAll();
        // clean up
        handler = null;
        effectThread.quit();
        unregister();
    }

    /**
     * Stops each child's animations before removing it; every child of the container is cast to
     * GlobalMsgFlyView. visibleCount returns to 0, so the next message is shown at once.
     */
    private void clearAll() {
        pendingQueue.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            GlobalMsgFlyView flyItem = (GlobalMsgFlyView) container.getChildAt(i);
            flyItem.clearAllAnimation();
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
        visibleCount = 0;
    }

    /*
     * 内部类---全服飞屏消息封装类
     * */
    private class GlobalMsgData {
        /**
         * 显示的文字内容
         */
        public Spanned text;
        /**
         * 自定义链接
         */
        public String customUrl;
        /**
         * 样式
         */
        public String style;
        /**
         * trackType
         */
        public String trackType;
        /**
         * trackJson
         */
        public String trackJson;

        @Override
        public String toString() {
            return "GlobalMsgData{" +
                    "msg=" + text +
                    ", customUrl='" + customUrl + '\'' +
                    ", style='" + style + '\'' +
                    ", trackType='" + trackType + '\'' +
                    ", trackJson='" + trackJson + '\'' +
                    '}';
        }
    }
}
