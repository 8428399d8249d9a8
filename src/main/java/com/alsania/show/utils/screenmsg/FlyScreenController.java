/*
 * Shows incoming messages as flying views over a room screen, using five fixed channels and
 * priority queues for messages that cannot be shown yet. addFlyMessages optionally downloads a
 * background image, then postFlyMessages builds the styled text on a worker HandlerThread and
 * hands a FlyingInfo to uiHandler, whose showInfo either starts an animation on a channel from
 * acquireChannel or queues the info by weight. Each view reports back through the listener set in
 * createEffectView: reaching the edge makes its channel reusable and pulls the next queued item,
 * and ending frees the channel once its count drops to zero. clearQueues and onDestroy reset this
 * state.
 */
package com.alsania.show.utils.screenmsg;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.flying.FlyingChannelInfo;
import com.alsania.domain.flying.FlyingInfo;
import com.alsania.show.event.FlyScreenEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.show.utils.RoomFunctionPanel;
import com.alsania.show.view.FlyScreenEffectView;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileDownloader2;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.jalmeza.TalkManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FlyScreenController implements LifecycleObserver {
    /**
     * Waiting items by weight; showNextInfo drains weight 1 first, then 2, 3 and 4, and otherInfos
     * last for any other weight.
     */
    private ArrayList<FlyingInfo> weight1Infos = new ArrayList<>();
    private ArrayList<FlyingInfo> weight2Infos = new ArrayList<>();
    private ArrayList<FlyingInfo> weight3Infos = new ArrayList<>();
    private ArrayList<FlyingInfo> weight4Infos = new ArrayList<>();
    private ArrayList<FlyingInfo> otherInfos = new ArrayList<>();
    /**
     * itemHeight stays -1 until the first view is measured in startAnimation; topLimit and
     * bottomLimit are the pixel anchors for the upper and lower channel groups.
     */
    private int itemSpacing, topLimit, bottomLimit, screenWidth, sideMargin, itemHeight = -1, defaultWeight;
    private boolean rightAligned;
    /**
     * One entry per channel, always five after resetChannels. freeState is -1 when free, 0 when
     * its last view has reached the edge so another may follow, and 1 when in use or closed by
     * configuration; count is the number of views still flying in it.
     */
    private ArrayList<FlyingChannelInfo> channelInfos = new ArrayList<>();
    /**
     * Age limit in seconds after which queued items of weight above 1 are dropped.
     */
    private int intervalSec;
    /**
     * One-based channel numbers from configuration that are kept closed.
     */
    private String[] channelIds;

    /**
     * Bound to the looper of the thread that constructs the controller; the null check ignores
     * messages handled after onDestroy has cleared the field.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111 && uiHandler != null) {
                FlyingInfo info = (FlyingInfo) msg.obj;
                showInfo(info);
            }
        }
    };
    private FrameLayout container;
    private AudioShowActivity activity;
    private HandlerThread workerThread;
    private Handler workerHandler;


    /**
     * The worker thread is started here, before addFlyMessages can post to workerHandler. topLimit
     * adds status bar height, three-quarter width, 37dp and the small_global_msg_height dimension;
     * bottomLimit is status bar height plus three-quarter width minus the fatal_moment_height
     * dimension.
     */
    public FlyScreenController(AudioShowActivity activity, RelativeLayout parent) {
        register();
        this.activity = activity;
        addContainer(parent);
        workerThread = new HandlerThread("FlyingScreenThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        sideMargin = DensityUtil.dpToPx(40.0F);
        int offset = Utils.getStatusBarHeight();
        topLimit = offset + Utils.getThreeQuarterWidth() + DensityUtil.dpToPx(37.0F) + (int) activity.getResources().getDimension(R.dimen.small_global_msg_height);
        bottomLimit = offset + Utils.getThreeQuarterWidth() - (int) activity.getResources().getDimension(R.dimen.fatal_moment_height);
        itemSpacing = DensityUtil.dpToPx(5.0F);
        // loadConfig runs after the limits are set; defaultWeight is read last and is used by
        // addFlyMessages when flyParam has no weight.
        loadConfig();
        defaultWeight = ResourceConfig.getFlyMessageDefaultLevel();
    }

    private void addContainer(RelativeLayout parent) {
        container = new FrameLayout(activity);
        container.setBackgroundResource(com.sjmedia.R.color.transparent);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(container, params);
    }

    /**
     * The send time is taken before any download, so time spent fetching the background counts
     * toward the expiry checked in showNextInfo. With a non-empty flyBg, posting happens in
     * FileDownloader2's filePath callback with the local path; otherwise the info carries a null
     * background path.
     */
    public void addFlyMessages(List<ResolvedMessage.Fragment> fragmentList, JSONObject flyParam) {
        if (workerHandler == null || uiHandler == null) {
            return;
        }
        String bgUrlStr = flyParam.optString("flyBg");
        int weight = flyParam.optInt("weight", defaultWeight);
        final long timeCurrent = System.currentTimeMillis();
        if (!TextUtils.isEmpty(bgUrlStr)) {
            final String bgUrl = Utils.getConstant(bgUrlStr + ".new");
            new FileDownloader2(bgUrl, ".9.png", new FileDownloader2.ViewDownloadListener() {

                @Override
                public void updataProgress(int progress, int alreadyLoad) {
                }

                @Override
                public void onFileReady(String key, View attacher) {
                }

                @Override
                public void filePath(final String path) {
                    postFlyMessages(fragmentList, path, timeCurrent, weight, flyParam);
                }
            }).start();
        } else {
            postFlyMessages(fragmentList, null, timeCurrent, weight, flyParam);
        }
    }

    /**
     * Builds the text on the worker thread and delivers the result as message 111. Nothing is sent
     * when the fly screen is disabled or there are no fragments; if buildSpannables gives an empty
     * list, the info is still sent with null text.
     */
    private void postFlyMessages(final List<ResolvedMessage.Fragment> fragmentList, final String bgFilePath, final long time, final int weight, final JSONObject jsonObject) {
        if (workerHandler != null && uiHandler != null) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.error("ChestSub---- addFly", RoomFunctionPanel.flyScreenEnabled + "");
                    if (!RoomFunctionPanel.flyScreenEnabled) {
                        return;
                    }
                    if (fragmentList == null) {
                        return;
                    }
                    ArrayList<SpannableStringBuilder> list = TalkManager.buildSpannables(false, fragmentList, jsonObject, new TalkManager.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            Utils.openLink(url, activity);
                        }
                    });
                    SpannableStringBuilder spanned = null;
                    if (list.size() > 0) {
                        spanned = list.get(0);
                    }
                    Message message = Message.obtain();
                    message.what = 111;
                    FlyingInfo info = new FlyingInfo();
                    info.spannableString = spanned;
                    info.playUrl = bgFilePath;
                    info.time = time;
                    info.weight = weight;
                    message.obj = info;
                    // Reads the field once into a local because onDestroy on the main thread may
                    // set uiHandler to null while this runs.
                    Handler handler = uiHandler;
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread; when no channel is free or past the edge, the info waits in its
     * weight queue until some view reaches the edge.
     */
    private void showInfo(FlyingInfo info) {
        int freeChannel = acquireChannel();
        if (freeChannel == -1) {
            queueByWeight(info);
        } else {
            startAnimation(info, freeChannel);
        }
    }

    /**
     * Example with itemHeight 40 and itemSpacing 10: channels 0 and 1 sit at topLimit and
     * topLimit+50, channels 2 and 3 at bottomLimit-50 and bottomLimit-100. Channel 4 goes to
     * topLimit+100 when rightAligned is true, otherwise to bottomLimit-150.
     */
    private void startAnimation(FlyingInfo info, int freeChannel) {
        FlyScreenEffectView effectView = createEffectView(info);
        // The first view's height is used for all later positions.
        if (itemHeight == -1) {
            measureItemHeight(effectView);
        }
        int position = 0;
        if (freeChannel == 0 || freeChannel == 1) {
            position = topLimit + (itemHeight + itemSpacing) * freeChannel;
        } else if (freeChannel == 2 || freeChannel == 3) {
            position = bottomLimit + (1 - freeChannel) * (itemHeight + itemSpacing);
        } else if (rightAligned) {
            position = topLimit + (freeChannel - 2) * (itemHeight + itemSpacing);
        } else {
            position = bottomLimit + (1 - freeChannel) * (itemHeight + itemSpacing);
        }
        effectView.beginAnimation(position, freeChannel);
    }

    /**
     * Appends, so items of equal weight keep their arrival order; weights outside 1 to 4 share
     * otherInfos.
     */
    private void queueByWeight(FlyingInfo info) {
        if (info.weight == 1) {
            weight1Infos.add(info);
        } else if (info.weight == 2) {
            weight2Infos.add(info);
        } else if (info.weight == 3) {
            weight3Infos.add(info);
        } else if (info.weight == 4) {
            weight4Infos.add(info);
        } else {
            otherInfos.add(info);
        }
    }

    /**
     * Takes the oldest item of the highest-priority non-empty queue. Items of weight 1 or less are
     * always passed to showInfo; others only if younger than intervalSec seconds, otherwise they
     * are dropped and the next item is tried recursively. Example: with intervalSec 10, a weight-3
     * item waiting 12 s is discarded, while a weight-1 item of the same age is shown.
     */
    private void showNextInfo() {
        FlyingInfo info;
        if (weight1Infos.size() == 0 && weight2Infos.size() == 0 && weight3Infos.size() == 0 && weight4Infos.size() == 0 && otherInfos.size() == 0) {
            return;
        }
        if (weight1Infos.size() != 0) {
            info = weight1Infos.remove(0);
        } else if (weight2Infos.size() != 0) {
            info = weight2Infos.remove(0);
        } else if (weight3Infos.size() != 0) {
            info = weight3Infos.remove(0);
        } else if (weight4Infos.size() != 0) {
            info = weight4Infos.remove(0);
        } else {
            info = otherInfos.remove(0);
        }
        if (System.currentTimeMillis() - info.time < intervalSec * 1000 || info.weight <= 1) {
            showInfo(info);
        } else {
            showNextInfo();
        }
    }

    /**
     * The listener keeps channelInfos in step with each view's life; the size checks ignore
     * channel numbers beyond the list.
     */
    private FlyScreenEffectView createEffectView(FlyingInfo info) {
        FlyScreenEffectView effectView = new FlyScreenEffectView(activity, container, info, screenWidth, sideMargin);
        effectView.setFlyListener(new FlyScreenEffectView.FlyListener() {
            @Override
            public void onFlyEnd(int channel) {
                // Decrements the channel's view count and fully frees the channel only when no
                // view remains; the clamp keeps count from going below zero.
                if (channel < channelInfos.size()) {
                    FlyingChannelInfo channelInfo = channelInfos.get(channel);
                    channelInfo.count--;
                    if (channelInfo.count <= 0) {
                        channelInfo.count = 0;
                        channelInfo.freeState = -1;
                    }
                }
            }

            @Override
            public void onFlyReachedEdge(int channel) {
                // Reaching the edge makes the channel usable by a following view, then one queued
                // item is tried.
                if (channel < channelInfos.size()) {
                    channelInfos.get(channel).freeState = 0;
                }
                showNextInfo();
            }
        });
        return effectView;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the height is the view's natural height.
     * rightAligned is true when the room left below three stacked rows under topLimit, above the
     * bottom bar, is at least 93dp.
     */
    private void measureItemHeight(FlyScreenEffectView effectView) {
        effectView.measure(0, 0);
        itemHeight = effectView.getMeasuredHeight();
        rightAligned = Utils.getScreenHeight() - Utils.getBottomBarHeight() - topLimit
                - (itemHeight + itemSpacing) * 3 + itemSpacing >= DensityUtil.dpToPx(93.0F);
    }

    /**
     * Prefers a fully free channel (-1) and only then one whose view has reached the edge (0),
     * marking the chosen channel busy and counting one more view in it; returns -1 when all five
     * are busy or closed.
     */
    private synchronized int acquireChannel() {
        int i;
        int channel = -1;
        for (i = 0; i < channelInfos.size(); i++) {
            FlyingChannelInfo channelInfo = channelInfos.get(i);
            if (channelInfo.freeState == -1) {
                channel = i;
                channelInfo.freeState = 1;
                channelInfo.count++;
                break;
            }
        }
        if (channel == -1) {
            for (i = 0; i < channelInfos.size(); i++) {
                FlyingChannelInfo channelInfo2 = channelInfos.get(i);
                if (channelInfo2.freeState == 0) {
                    channel = i;
                    channelInfo2.freeState = 1;
                    channelInfo2.count++;
                    break;
                }
            }
        }
        return channel;
    }

    /**
     * Example: a closed-channels value of "1,3" keeps channels 0 and 2 busy.
     */
    private void loadConfig() {
        intervalSec = ResourceConfig.getFlyMessageExpireSeconds();
        String inhibitChannelsStr = ResourceConfig.getFlyMessageClosedChannels();
        if (!TextUtils.isEmpty(inhibitChannelsStr)) {
            channelIds = inhibitChannelsStr.split(",");
        }
        resetChannels();
    }

    private void resetChannels() {
        channelInfos.clear();
        for (int i = 0; i < 5; i++) {
            channelInfos.add(new FlyingChannelInfo());
        }
        if (channelIds != null) {
            for (int i2 = 0; i2 < channelIds.length; i2++) {
                // Configured numbers are one-based; values outside 1 to 5 are ignored, and a
                // non-numeric entry makes parseInt throw.
                int index = Integer.parseInt(channelIds[i2]) - 1;
                if (channelInfos.size() > index && index >= 0) {
                    // A busy channel with count 0 is skipped by acquireChannel, and since no view
                    // flies there, nothing frees it until the next reset re-applies the same list.
                    channelInfos.get(index).freeState = 1;
                }
            }
        }
    }

    /**
     * Delivered on the main thread; disabling hides the container and drops everything queued or
     * flying, while enabling only shows it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlyScreenEvent(FlyScreenEvent flyScreenEvent) {
        switch (flyScreenEvent.getType()) {
            case SET_VISIBILITY:
                Utils.showToast(RoomFunctionPanel.flyScreenEnabled ? "打开飞屏" : "关闭飞屏");
                LogUtil.error("ChestSub---showMsg", RoomFunctionPanel.flyScreenEnabled + "");
                container.setVisibility(RoomFunctionPanel.flyScreenEnabled ? View.VISIBLE : View.GONE);
                if (!RoomFunctionPanel.flyScreenEnabled)
                    clearQueues();
                break;
        }
    }

    /**
     * Stops the worker thread if the controller is collected without onDestroy having run.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    /**
     * Removes pending message-111 deliveries, restores the five channels with closed ones
     * re-applied, stops each child's animation and then removes all views, so nothing from before
     * is shown afterwards.
     */
    private void clearQueues() {
        weight1Infos.clear();
        weight2Infos.clear();
        weight3Infos.clear();
        weight4Infos.clear();
        otherInfos.clear();
        if (uiHandler != null)
            uiHandler.removeCallbacksAndMessages(null);
        resetChannels();
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).clearAnimation();
            View view = container.getChildAt(i);
            if (view instanceof FlyScreenEffectView) {
                ((FlyScreenEffectView) view).stopAnimation();
            }
        }
        container.removeAllViews();
    }

    @Override
    public void onNewIntent() {
        clearQueues();
    }

    /**
     * clearQueues runs first because it uses container, which is set to null below; the handlers
     * are nulled so worker runnables and late messages stop delivering.
     */
    @Override
    public void onDestroy() {
        clearQueues();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }
}
