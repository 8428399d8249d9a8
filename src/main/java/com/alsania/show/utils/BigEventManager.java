/*
 * Shows room-wide banner effects one at a time above the room screen. postEffect builds styled
 * text from message fragments on a background HandlerThread, wraps it with the style, refer and
 * template values into a BigEventInfo, and sends it to uiHandler. uiHandler queues the event: if
 * fewer than maxConcurrent banners are running it starts one at once, otherwise the event waits in
 * pendingEvents until a running banner reports that its animation finished. runningCount and
 * pendingEvents change only through the uiHandler path and the fly-finished callback, and
 * onNewIntent or onDestroy drop queued work and remove the banner views.
 */
package com.alsania.show.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.alsania.domain.flying.BigEventInfo;
import com.alsania.show.view.RoomBigEventView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.sjmedia.R;
import com.jalmeza.TalkManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class BigEventManager implements LifecycleObserver {
    private FrameLayout bigEventContainer;
    private AudioShowActivity activity;
    /**
     * At most this many banners animate together; with 1, events play strictly in arrival order.
     */
    private int maxConcurrent = 1;
    private int runningCount = 0;
    private LinkedList<BigEventInfo> pendingEvents = new LinkedList<>();
    private HandlerThread workerThread;
    /**
     * Created with no looper argument, so it is bound to the thread that constructs the manager,
     * and enqueue and the counters run there rather than on the worker thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 111 is the code postEffect puts on its messages; any other code is ignored.
            if (msg.what == 111) {
                BigEventInfo info = (BigEventInfo) msg.obj;
                enqueue(info);
            }
        }
    };
    private Handler workerHandler;
    private ExecutorService executor;

    /**
     * register() is called first; it is inherited from LifecycleObserver, whose onNewIntent and
     * onDestroy this class overrides.
     */
    public BigEventManager(AudioShowActivity activity, RelativeLayout layout) {
        register();
        this.activity = activity;
        addContainer(layout);
        // The thread is started before getLooper() is read, because getLooper() returns null for a
        // thread that was never started.
        workerThread = new HandlerThread("BigEventThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        executor = Executors.newFixedThreadPool(2);
    }


    private void addContainer(RelativeLayout layout) {
        bigEventContainer = new FrameLayout(activity);
        bigEventContainer.setBackgroundResource(R.color.transparent);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the container below a bar whose height comes from Utils.getBottomBarHeight(), plus
        // a 6 dp gap. For example, a 150 px bar at 3x density gives 150 + 18 = 168 px.
        int topMargin = Utils.getBottomBarHeight() + DensityUtil.dpToPx(6.0F);
        lp.setMargins(0, topMargin, 0, 0);
        layout.addView(bigEventContainer, lp);
    }

    /**
     * onDestroy nulls both handlers, so calls made after destruction do nothing.
     */
    public void enqueueEffect(List<ResolvedMessage.Fragment> fragments, String refer, String bgStyle, Object templates, JSONObject json) {
        if (workerHandler != null && uiHandler != null) {
            postEffect(fragments, refer, bgStyle, templates, json);
        }
    }

    public void postEffect(List<ResolvedMessage.Fragment> fragments, String refer, String bgStyle, Object templates, JSONObject json) {
        if (workerHandler != null && uiHandler != null) {
            LogUtil.error("bigEvent", "bigEvent:addSuperScreenEffect");
            // Spannable building runs on the worker thread, and only the finished BigEventInfo
            // crosses back through uiHandler.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Null fragments drop the event silently, and no message is sent.
                    if (fragments != null) {

                        // Only the first built spannable is shown. An empty result leaves
                        // spannableString null, but the event is still queued.
                        ArrayList<SpannableStringBuilder> mend = TalkManager.buildSpannables(false, fragments, json, url->onClickUrl(url));
                        SpannableStringBuilder spannableString = mend.size() > 0 ? mend.get(0) : null;
                        Message message = Message.obtain();
                        message.what = 111;
                        BigEventInfo bigEventInfo = new BigEventInfo();
                        bigEventInfo.spannableString = spannableString;
                        bigEventInfo.bgStyle = bgStyle;
                        LogUtil.error("bigEvent", "bigEvent:" + spannableString);
                        bigEventInfo.refer = refer;
                        bigEventInfo.templates = templates;
                        message.obj = bigEventInfo;
                        // The field is read into a local and null-checked, since onDestroy can
                        // null it while this runnable is still pending on the worker thread.
                        Handler handler = uiHandler;
                        if (handler != null) {
                            handler.sendMessage(message);
                        }


                    }
                }

                // Links tapped inside the banner text are handed to Utils together with the
                // activity.
                private void onClickUrl(String url) {
                    Utils.handleCustomUrlBigEvent(url, activity);


                }
            });
        }
    }

    /**
     * With maxConcurrent 1, the first event starts and runningCount goes from 0 to 1. A second
     * event that arrives while the first is flying goes into pendingEvents.
     */
    private void enqueue(BigEventInfo event) {
        if (runningCount < maxConcurrent) {
            show(event);
        } else {
            pendingEvents.add(event);
        }
    }

    private void show(BigEventInfo event) {
        // The count rises before the animation starts, so an event arriving mid-flight is queued
        // instead of shown.
        runningCount++;
        RoomBigEventView view = new RoomBigEventView(activity, bigEventContainer, event);
        view.setFlyListener(new RoomBigEventView.OnFlyFinishedListener() {
            @Override
            public void onFlyFinished(RoomBigEventView bigEventView) {
                // Each finish frees one slot and pulls the next queued event, so the queue drains
                // one finish at a time.
                runningCount--;
                showNext();
            }
        });
        view.beginAnimation();
    }

    private void showNext() {
        if (pendingEvents.size() == 0) {
            return;
        }
        // No new banner starts while every slot is still taken.
        if (runningCount == maxConcurrent) {
            return;
        }
        BigEventInfo next = pendingEvents.removeFirst();
        show(next);

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        workerThread.quit();
        workerThread = null;
    }
    /**
     * Drops queued events and pending 111 messages, stops the animation of every banner view still
     * in the container, and then removes all of its children.
     */
    @Override
    public void onNewIntent() {
        pendingEvents.clear();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        for (int i = 0; i < bigEventContainer.getChildCount(); i++) {
            View child = bigEventContainer.getChildAt(i);
            if (child instanceof RoomBigEventView) {
                ((RoomBigEventView) child).stopAnimation();
            }
        }
        bigEventContainer.removeAllViews();

    }


    /**
     * After this both handlers are null, so enqueueEffect and postEffect become no-ops; the worker
     * looper quits and the executor is stopped.
     */
    @Override
    public void onDestroy() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        workerThread.quit();
        bigEventContainer.removeAllViews();
        executor.shutdownNow();
    }
}
