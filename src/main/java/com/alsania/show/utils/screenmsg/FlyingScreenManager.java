/*
 * Plays "flying screen" animations in a full-width overlay added to the given parent, one at a
 * time since maxConcurrent is 1. show can first load background bitmaps on a two-thread executor,
 * then postFlying builds the styled text on a dedicated HandlerThread. The result goes to a
 * main-thread handler as message 111, where dispatch either starts it or appends it to
 * pendingQueue. Each animation's end callback lowers runningCount and starts the next queued item,
 * so items play in the order their builds finish. onNewIntent drops queued and visible items;
 * onDestroy also shuts down the handlers, executor and thread.
 */
package com.alsania.show.utils.screenmsg;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.flying.SuperFlyingInfo;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.show.view.flying.SuperFlyScreenEffectView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.sjmedia.R;
import com.jalmeza.TalkManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * @Description: 飞屏播放管理器
 * <p>
 * 工作：
 * 1. 按照接受顺序展示飞屏特效，只有上一个飞屏特效落地了才能开始播放下一个。
 */
public class FlyingScreenManager implements LifecycleObserver {

    // 最大的同时显示飞屏数
    private int maxConcurrent = 1;
    //当前显示的飞屏数
    private int runningCount = 0;

    // 构建飞屏内容的工作线程Handler
    private Handler workerHandler;
    // UI更新的主线程
    private Handler uiHandler;

    // 构建飞屏内容的工作线程
    private HandlerThread workerThread;


    // 待展示的列表
    private LinkedList<SuperFlyingInfo> pendingQueue = new LinkedList<>();

    // 飞屏显示的容器View
    private FrameLayout flyContainer;
    private AudioShowActivity activity;
    private float scale;
    /**
     * Runs background-list loads so they do not block the worker thread; onDestroy shuts it down.
     */
    private ExecutorService executor;

    public FlyingScreenManager(AudioShowActivity activity, RelativeLayout parent) {
        register();
        this.activity = activity;
        setupContainer(parent);

        workerThread = new HandlerThread("FlyingScreenThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        // A Handler built with no arguments binds to the constructing thread's looper, so the
        // constructor must run on the main thread for dispatch and the views to stay on it.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 飞屏内容已构建完成
                    case 111:
                        // Message 111 always carries a SuperFlyingInfo built in postFlying.
                        SuperFlyingInfo info = (SuperFlyingInfo) msg.obj;
                        dispatch(info);
                        break;
                }
            }
        };
        scale = ResourceConfig.getFlyMessageSuperRatio();
        executor = Executors.newFixedThreadPool(2);
    }

    private void setupContainer(RelativeLayout parent) {
        flyContainer = new FrameLayout(activity);
        flyContainer.setBackgroundResource(R.color.transparent);
        RelativeLayout.LayoutParams flyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The overlay starts 6dp below the app's bottom bar height, measured from the parent's
        // top.
        flyParams.setMargins(0, Utils.getBottomBarHeight() + DensityUtil.dpToPx(6.0F), 0, 0);
        parent.addView(flyContainer, flyParams);
    }



    /**
     * 展示飞屏
     *
     * @param fragments 飞屏内容片段
     * @param jsonList  飞屏背景图数据
     * @param refer 触发人
     * @param avatar 头像url
     */
    public void show(List<ResolvedMessage.Fragment> fragments, String jsonList, String refer, String avatar, Object tmpls, JSONObject jsonObject) {

        // After onDestroy both handlers are null, so show does nothing.
        if(workerHandler != null && uiHandler != null) {

            // Both paths end in postFlying. Loading happens asynchronously on executor, and
            // without jsonList bgBitmaps is null.
            if (!TextUtils.isEmpty(jsonList)) {
                BgListLoader bgListLoader = new BgListLoader(jsonList);
                bgListLoader.setListener(new BgListLoader.BgListLoadListener() {
                    @Override
                    public void onBgListLoaded(ArrayList<Bitmap> bgBitmaps) {

                        postFlying(fragments, bgBitmaps, refer, avatar, tmpls, jsonObject);
                    }
                });

                bgListLoader.load(executor);
            }else {
                postFlying(fragments, null, refer, avatar, tmpls, jsonObject);
            }

        }

    }



    /**
     * 消息放入工作线程
     */
    public void postFlying(List<ResolvedMessage.Fragment> fragments, ArrayList<Bitmap> bgBitmaps, String refer, String avatar, Object tmpls, JSONObject jsonObject) {
        if (workerHandler != null && uiHandler != null)
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A message with null fragments is dropped without reaching the queue.
                    if(fragments == null) return;

                    ArrayList<SpannableStringBuilder> builders =
                            TalkManager.buildSpannables(false, fragments, jsonObject,
                                    s -> handleUrl(s));
                    SpannableStringBuilder stringBuilder = null;
                    // Only the first built spannable is shown; an empty list leaves
                    // spannableString null.
                    if(builders.size() > 0) stringBuilder = builders.get(0);
                    Message msg = Message.obtain();
                    msg.what = 111;
                    SuperFlyingInfo superFlyingInfo = new SuperFlyingInfo();
                    superFlyingInfo.spannableString = stringBuilder;
                    superFlyingInfo.bgList = bgBitmaps;
                    superFlyingInfo.refer = refer;
                    superFlyingInfo.avatar = avatar;
                    superFlyingInfo.templates = tmpls;
                    msg.obj = superFlyingInfo;
                    // The handler is read once into a local, so a concurrent onDestroy that nulls
                    // the field cannot cause a send on null; the result is then simply discarded.
                    Handler handler = uiHandler;
                    if(handler != null) {
                        handler.sendMessage(msg);
                    }
                }

                private void handleUrl(String url) {
                    Utils.handleUrlClick(url, activity);
                }
            });
    }

    private void dispatch(SuperFlyingInfo info) {

        // With maxConcurrent 1, an item arriving while another is flying waits at the end of the
        // queue.
        if (runningCount >= maxConcurrent) {
            pendingQueue.add(info);
            return;
        }

        startFlying(info);
    }

    private void startFlying(SuperFlyingInfo info) {
        // Counted before the animation starts, so items dispatched while it runs are queued.
        runningCount++;
        SuperFlyScreenEffectView scsv = new SuperFlyScreenEffectView(activity, flyContainer, info);
        scsv.setFlyListener(new SuperFlyScreenEffectView.OnFlyEndListener() {
            @Override
            public void onFlyEnd(SuperFlyScreenEffectView superFlyScreenEffectView) {
                runningCount--;
                showNextPending();
            }
        });
        scsv.beginAnimation();
    }

    private void showNextPending() {
        // Stops when nothing is queued or the limit is already reached; otherwise the oldest
        // queued item plays next.
        if (pendingQueue.size() == 0 || runningCount == maxConcurrent) return;
        SuperFlyingInfo superFlyingInfo = pendingQueue.removeFirst();
        startFlying(superFlyingInfo);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        workerThread.quit();
        workerThread = null;
    }

    // 保证转场屏幕切换安全
    @Override
    public void onNewIntent(){
        // Queued items and not-yet-handled 111 messages are discarded before the visible effect
        // views are stopped and removed.
        pendingQueue.clear();
        if(uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < flyContainer.getChildCount(); i++) {
            View view = flyContainer.getChildAt(i);
            if(view instanceof SuperFlyScreenEffectView){
                SuperFlyScreenEffectView fsv = (SuperFlyScreenEffectView)view;
                fsv.stopAnimation();
            }
        }
        flyContainer.removeAllViews();
    }

    @Override
    public void onDestroy() {
        // Nulling the handlers turns show and postFlying into no-ops, and a build already running
        // on the worker finds uiHandler null and drops its result.
        if(uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if(workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        flyContainer.removeAllViews();
        executor.shutdownNow();
        workerThread.quit();
    }
}
