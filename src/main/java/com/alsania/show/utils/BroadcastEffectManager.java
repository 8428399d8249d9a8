/*
 * Shows broadcast banners in a container one at a time, creating a RoomBroadcastFlyView for each
 * message and queueing the rest. enqueue hops through a background HandlerThread and then back to
 * messageHandler, so showOrQueue, the queue and visibleCount are only touched on the looper of the
 * thread that built the manager. When a fly view finishes, it frees its slot and pulls the next
 * queued message, and an empty queue hides the container. onNewIntent and onDestroy both clear the
 * queue and the running views, and onDestroy also stops the background thread.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsania.show.view.RoomBroadcastFlyView;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.Utils;

import java.util.LinkedList;

/**
 * 房间广播动画效果管理
 */
public class BroadcastEffectManager implements LifecycleObserver {
    private Context context;
    private RelativeLayout container;
    private Handler threadHandler; // 后台线程的消息处理
    /**
     * Holds at most 12 waiting messages; when a 13th arrives, the oldest is dropped.
     */
    private LinkedList<BroadcastMessage> pendingMessages; // 广播队列
    private HandlerThread effectThread;
    private int maxVisibleCount = 1; // 最大允许同时显示的动画数量
    private int visibleCount = 0; // 当前显示的动画数量
    private int animDuration; // 展示动画时间
    /**
     * Milliseconds handed to each new fly view. It drops to 5000 while more than 6 messages wait
     * and goes back to 7000 once 6 or fewer remain, so only views created after a change use the
     * new value.
     */
    private int showDuration; // 展示等待时间
    private boolean isRoomBroadcast; // 是否是房间广播
    public BroadcastEffectManager(Context context, RelativeLayout container, boolean isRoomBroadcast) {
        this.context = context;
        this.container = container;
        this.isRoomBroadcast = isRoomBroadcast;
        this.pendingMessages = new LinkedList<>();
        effectThread = new HandlerThread("BroadEffectThread");
        effectThread.start();
        threadHandler = new Handler(effectThread.getLooper());
        animDuration = 500;
        showDuration = 7000;

        register();
    }

    /**
     * Created in a field initializer without an explicit looper, so it is bound to the looper of
     * the thread running the constructor; message code 111 carries a BroadcastMessage.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                BroadcastMessage content = (BroadcastMessage) msg.obj;
                showOrQueue(content);
            }
        }
    };

    /**
     * Quits the background thread if onDestroy never ran.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (effectThread != null) {
            effectThread.quit();
            effectThread = null;
        }
    }

    /**
     * Nothing is shown here. The message is built on the background thread and then sent to
     * messageHandler, which does the showing; if onDestroy has already nulled messageHandler when
     * the runnable runs, the message is dropped.
     */
    public void enqueue(final String title, final String message, final String link) {
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 111;
                BroadcastMessage content = new BroadcastMessage();
                content.title = title;
                content.message = message;
                content.link = link;
                msg.obj = content;
                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            }
        });
    }

    public class BroadcastMessage {
        public String title;
        public String message;
        public String link;
    }

    private RoomBroadcastFlyView createFlyView() {
        RoomBroadcastFlyView roomFlyView = new RoomBroadcastFlyView(context, isRoomBroadcast);
        roomFlyView.initView(container, new RoomBroadcastFlyView.OnFlyViewExitListener() {
            @Override
            public void onFlyEnd(RoomBroadcastFlyView v) {
                // Runs when the view finishes its exit; freeing the slot first lets showNext start
                // the next queued message.
                visibleCount--;
                showNext();
            }
        });
        // Each view takes the durations as they are when it is created.
        roomFlyView.setDuration(animDuration, showDuration);
        return roomFlyView;
    }

    private void showOrQueue(BroadcastMessage msg) {
        // With maxVisibleCount at 1, any message arriving while a banner is up is queued. Example:
        // with 12 already waiting, the 13th is added and the oldest removed, and because 12 is
        // more than 6 the show time becomes 5000.
        if (visibleCount >= maxVisibleCount) {
            pendingMessages.add(msg);
            if (pendingMessages.size() > 12) {
                pendingMessages.removeFirst();
            }
            if (pendingMessages.size() > 6) {
                showDuration = 5000;
            }
        } else {
            show(msg);
        }
    }

    private void showNext() {
        if (pendingMessages.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        // The size is checked before the removal: with 7 waiting, the next view still gets 5000
        // and leaves 6, and the one after that resets the time to 7000.
        if (pendingMessages.size() <= 6) {
            showDuration = 7000;
        }
        show(pendingMessages.removeFirst());
    }

    private void show(final BroadcastMessage broadcast) {
        RoomBroadcastFlyView flyView = createFlyView();
        visibleCount++;
        // The container's click listener is replaced on every show, so a tap always acts on the
        // most recently started message.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(broadcast.link)) {
                    try {
                        if (broadcast.link != null) {
                            String[] linkParts = broadcast.link.split("/");
                            String currentRoomID = String.valueOf(((AudioShowActivity) context).getRoomId());
                            if (currentRoomID.equals(linkParts[3])) {
                                // A link to the room already open shows a one-button notice
                                // instead of navigating.
                                Utils.createPopupWindowSimple(context, null,
                                        context.getString(R.string.already_in_the_current_room), context.getString(R.string.positive),
                                        context.getResources().getColor(R.color.custom_dialog_positive_btn), "",
                                        context.getResources().getColor(R.color.custom_dialog_positive_btn), null);
                            } else {
                                AudioShowActivityUtil.UserRoute route = isRoomBroadcast ? AudioShowActivityUtil.UserRoute.ROOM_BROADCAST : AudioShowActivityUtil.UserRoute.SECONDARY_TRACK;
                                Intent intent = CustomUrlUtil.parseUrlWithRoute(broadcast.link, context, route);
                                // Only secondary-track banners log the click, and only when the
                                // link resolved to an intent; the target id comes from the
                                // "roomid" extra, 0 if absent.
                                if (!isRoomBroadcast && intent != null) {
                                    Tracker.getInstance().track(TrackEventBuilder.create()
                                            .withCategory("SmallTrack")
                                            .withPage("RoomHome")
                                            .withAction("Room")
                                            .withType(EventType.Click)
                                            .withParam("roomId", currentRoomID)
                                            .withParam("jumpToRoomId", intent.getIntExtra("roomid", 0))
                                            .build());
                                }

                                CustomUrlUtil.startActivity(context, intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        flyView.beginAnimation(broadcast.title, broadcast.message);
    }

    @Override
    public void onNewIntent() {
        clearAll();
    }

    @Override
    public void onDestroy() {
        // Clears the views and queue while messageHandler is still set, so its pending messages
        // are removed before it is dropped.
        clearAll();
        if (messageHandler != null) {
            messageHandler = null;
        }
        if (threadHandler != null) {
            // Drops enqueue runnables that have not run yet.
            threadHandler.removeCallbacksAndMessages(null);
            threadHandler = null;
        }
        if (effectThread != null) {
            effectThread.quit();
            effectThread = null;
        }
    }

    private void clearAll() {
        pendingMessages.clear();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        // Every child is cast to RoomBroadcastFlyView, so the container must hold only fly views;
        // each view's animation is cleared before the views are removed and the count is reset to
        // 0.
        for (int i = 0; i < container.getChildCount(); i++) {
            RoomBroadcastFlyView view = (RoomBroadcastFlyView) container.getChildAt(i);
            view.clearAllAnimation();
        }
        container.removeAllViews();
        container.setVisibility(View.GONE);
        visibleCount = 0;
    }
}
