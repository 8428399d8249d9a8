/*
 * Runs a free-flower counter in the room. A circular progress animation fills once per interval,
 * each completed cycle adds one flower up to 10, and taps send one flower, or ten through the
 * bundle image. createView must run before start or refresh, because every method touches views
 * bound there. start sets the interval and tip, and refresh zeroes the count and begins growth
 * when the room is live. Growth chains itself from onAnimationEnd until the count reaches 10, then
 * swaps in a pulsing bundle image. sendFlower queues a ServiceTask whose reply comes back through
 * the handler to handleSendResult, which updates the count, the balance and the affinity, and
 * restarts growth.
 */
package com.alsania.show.utils;

import android.animation.Animator;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.service.RequestDispatcher;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.fragment.RoomPullStreamFragment;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.CircleProgressView;

import java.util.HashMap;

public class FreeFlowerManager implements LifecycleObserver {

    private AudioShowActivity activity;
    /**
     * Earned flowers, kept in the range 0 to 10 by the growth and send paths.
     */
    private int count = 0;
    private TextView countText;
    private ImageView bundleImage;
    private RelativeLayout container;
    private CircleProgressView progressView;
    /**
     * True while a progress cycle runs; startGrowth does nothing while it is set, so two cycles
     * never overlap.
     */
    protected boolean growing;
    /**
     * Blocks a second send until the reply for the first has been handled.
     */
    private boolean sending;
    /**
     * Records whether the pending send was the ten-flower bundle, so the reply handler knows to
     * zero the count.
     */
    private boolean massSending;
    /**
     * Length of one growth cycle in milliseconds, set by start.
     */
    private int intervalMs;
    public String growthText;
    public int giftId;
    private View rootView;
    /**
     * Static, so every instance shares it. start sets it, and it is replaced by any non-empty
     * descr in a send reply.
     */
    static String tip;
    private RoomPullStreamFragment fragment;

    /**
     * Bound to the looper of the thread that constructs this object. It passes what, obj and arg1
     * as varargs, and handleSendResult reads only the first two.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            handleSendResult(msg.what, msg.obj, msg.arg1);
        }
    };

    public FreeFlowerManager(AudioShowActivity activity, RoomPullStreamFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        register();
    }

    public View createView(ViewGroup parent) {
        // With attachToRoot true, inflate returns parent itself, so rootView is the parent and
        // findChild searches its whole subtree.
        rootView = LayoutInflater.from(activity).inflate(R.layout.room_free_flower_layout, parent, true);
        bindViews();
        return rootView;
    }

    /**
     * true selects the light background with dark text, and false selects the dark background with
     * white text.
     */
    public void updateBackground(boolean is){
        if(is){
            container.setBackgroundResource(R.drawable.shape_free_flower_bg);
            countText.setTextColor(activity.getResources().getColor(R.color.color_333333));
        }else{
            container.setBackgroundResource(R.drawable.shape_free_flower_bg_black);
            countText.setTextColor(activity.getResources().getColor(com.taltatec.R.color.white));
        }
    }

    private View findChild(int resourceId) {
        return rootView.findViewById(resourceId);

    }

    private void bindViews() {
        container = (RelativeLayout) findChild(R.id.rl_flower);
        countText = (TextView) findChild(R.id.tv_flower);
        progressView = (CircleProgressView) findChild(R.id.cpv);
        bundleImage = (ImageView) findChild(R.id.im_flower_bundle);
        // The bundle image is shown only once growth reaches 10, and a tap sends the ten-flower
        // batch.
        bundleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 0) {
                    sendFlower(true);
                }
            }
        });
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while not live only shows a toast. With no flowers it shows the current
                // tip, if any, instead of sending.
                if (!isLive()) {
                    Utils.showToast(activity, "主播休息中，鲜花不能赠送呦！");
                    return;
                }
                if (count > 0) {
                    sendFlower(false);
                } else if (!TextUtils.isEmpty(tip)) {
                    Utils.showToast(activity, tip);
                }
            }
        });
    }

    /**
     * The interval comes from roomId in seconds: 0 gives 60000 ms and 30 gives 30000 ms. Growth
     * does not begin here; refresh starts it.
     */
    public void start(int giftId, int roomId, String growthText) {
        this.giftId = giftId;
        this.growthText = growthText;
        if (roomId == 0) {
            intervalMs = 60 * 1000;
        } else {
            intervalMs = roomId * 1000;
        }
        countText.setText(0 + "");
        LogUtil.error("FreeFlowerManager--- num", countText.getText().toString());
        countText.setVisibility(View.GONE);
        bundleImage.setVisibility(View.GONE);
        bundleImage.clearAnimation();
        container.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(growthText)){
            tip = "鲜花正在增长，请耐心等待！";
        }else{
            tip = growthText;
        }
    }

    /**
     * Also runs when the progress animation is cancelled. The count text is left as it is.
     */
    public void reset() {
        growing = false;
        sending = false;
        count = 0;
        intervalMs = 0;
        giftId = 0;
        progressView.stop();
        progressView.setVisibility(View.GONE);
        LogUtil.error("FreeFlowerManager---close", "" + count);
    }

    /**
     * Restarts from zero; when not live, the counter and progress are hidden and the container
     * stays visible.
     */
    public void refresh() {
        count = 0;
        if (isLive()) {
            LogUtil.error("FreeFlowerManager---setFreeFlowerGrowthStatus", "" + count);
            countText.setText("" + count);
            startGrowth(intervalMs);
        } else {
            countText.setText("");
            countText.setVisibility(View.GONE);
            bundleImage.setVisibility(View.GONE);
            bundleImage.clearAnimation();
            container.setVisibility(View.VISIBLE);
            progressView.stop();
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field, and each chained call passes the field, so a later start()
     * changes the length of the next cycle.
     */
    private void startGrowth(int intervalMs) {
        if (!growing) {
            if (isLive()) {
                countText.setVisibility(View.VISIBLE);
                // Counts 0 to 9 start another cycle, and 10 switches to the bundle image.
                if (count < 10 && count >= 0) {
                    growing = true;
                    bundleImage.setVisibility(View.GONE);
                    bundleImage.clearAnimation();
                    // Any running progress animation is stopped so that the new cycle starts at 0.
                    progressView.stop();
                    progressView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    // A one-element array lets the anonymous listener record the start time,
                    // because captured locals must be effectively final.
                    final long[] start = {0};
                    // Fills from 0 to 100 over intervalMs, so at 60000 ms each flower takes one
                    // minute.
                    progressView.showAnimation(0, 100, intervalMs, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            start[0] = System.currentTimeMillis();
                            LogUtil.error("FreeFlowerManager---start", "" + start[0]);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            long end = System.currentTimeMillis();
                            LogUtil.error("FreeFlowerManager---end", "" + end);
                            LogUtil.error("FreeFlowerManager---time", "" + (end - start[0]));
                            // Cleared before the chained call, so the nested startGrowth passes
                            // its guard.
                            growing = false;
                            // From 9 the count becomes 10, and the chained call then takes the
                            // bundle branch.
                            if (count < 10 && count >= 0) {
                                count += 1;
                                countText.setText("" + count);
                                countText.setVisibility(View.VISIBLE);
                                startGrowth(FreeFlowerManager.this.intervalMs);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            reset();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                } else {
                    // At 10 flowers the counter container is hidden, and the bundle pulses as the
                    // only send target.
                    bundleImage.setVisibility(View.VISIBLE);
                    bundleImage.setImageResource(R.drawable.flower_bundle);
                    pulseUp(bundleImage);
                    container.setVisibility(View.GONE);
                }
            } else {
                // If the room stops being live, the count is dropped to 0 and the counter is
                // hidden.
                countText.setVisibility(View.GONE);
                countText.setText("");
                progressView.setVisibility(View.GONE);
                count = 0;
            }
        }
    }


    // 放大动画
    private void pulseUp(final View view) {
        // Grows the view from 0.75 to full size over one second around its centre. pulseDown is
        // called on end, and it reverses this and calls back here, forming a loop.
        AnimationSet set = new AnimationSet(true);
        // 缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        set.addAnimation(scaleAnimation);
        view.startAnimation(set);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pulseDown(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 回弹动画
    private void pulseDown(final View view) {
        // The shrinking half of the pulse loop, from 1.0 down to 0.75 over one second.
        AnimationSet set = new AnimationSet(true);
        // 回弹动画
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 0.75f, 1.0f, 0.75f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(1000);
        set.addAnimation(scaleAnimation1);
        view.startAnimation(set);
        scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pulseUp(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Sends 10 flowers for the bundle or 1 otherwise. fuid falls back to 0 when no anchor is set.
     * The task id is the one matched in handleSendResult.
     */
    private void sendFlower(boolean isMass) {
        if (sending) {
            return;
        }
        sending = true;
        massSending = isMass;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 1);
        params.put("send_num", isMass ? 10 : 1);
        params.put("roomid", activity.getRoomId());
        params.put("fuid", activity.mCurrentAnchor != null ? activity.mCurrentAnchor
                .getAnchor_uid() : 0);
        params.put("giftid", giftId);
        params.put("gifttpl_id", 0);
        ServiceTask task = new ServiceTask(200066, params);
        activity.addTask(task, activity, handler);
    }

    /**
     * A room with no info, or with live status 3, counts as not live.
     */
    private boolean isLive() {
        if (activity.mRoomInfo == null) {
            return false;
        }
        if (activity.mRoomInfo.getLive_status() == 3) {
            return false;
        }
        return true;
    }

    /**
     * The wait indicator is dismissed first. objects[0] is the task id and objects[1] is the
     * result map.
     */
    private void handleSendResult(Object... objects) {
        RequestDispatcher.dismissWait(activity);
        int id = (Integer) objects[0];
        @SuppressWarnings("unchecked") HashMap<Object, Object> result = (HashMap<Object, Object>) objects[1];
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result
                    .get(ApiEndpoints.messageKey);
            switch (id) {
                case 200066:
                    sending = false;
                    if (statusCode == 0) {
                        // A money value of 0 leaves the stored balance unchanged.
                        int money = (Integer) result.get("money");
                        if (money != 0 && activity.mBaseInfo != null) {
                            activity.mBaseInfo.setMoney(money);
                        }
                        String descr = (String) result.get("descr");
                        if (!TextUtils.isEmpty(descr)) {
                            tip = descr;
                            Utils.showToast(activity, descr);
                        }
                        // A single send removes one flower, with a floor of zero, so 4 becomes 3.
                        count = Math.max(0, count - 1);
                        // After a 10-flower bundle send, count is zeroed, because the whole
                        // bundle was spent.
                        if(massSending){
                            count = 0;
                        }
                        countText.setText("" + count);
                        container.setVisibility(View.VISIBLE);
                        bundleImage.setVisibility(View.GONE);
                        // After a bundle send the count is 0 and growth restarts. During an active
                        // cycle a single send only decrements, and the running cycle continues.
                        if (isLive() && !growing) {
                            startGrowth(intervalMs);
                        }
                        // The affinity key joins the id and subtype as text, so 5 and "a" give
                        // "5a". The value is added to the fragment's static total and passed to
                        // the fragment.
                        int eventTypeId = (int) result.get("eventTypeId");
                        String eventSubtype = (String) result.get("eventSubtype");
                        if(eventTypeId != 0 && !TextUtils.isEmpty(eventSubtype)){
                            int affinityValue = ShowSelfApp.getAffinityValue(eventTypeId +eventSubtype);
                            RoomPullStreamFragment.affinityValue += affinityValue;
                            if(fragment != null){
                                fragment.addAffinity(affinityValue);
                            }
                        }
                        LogUtil.error("FreeFlowerManager----send", "" + count);
                    } else {
                        LogUtil.error("FreeFlowerManager----send-failed", message);
                        Utils.showToast(activity, message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops the progress animation so that it does not keep running after destroy.
     */
    @Override
    public void onDestroy() {
        progressView.stop();
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onNewIntent() {

    }
}
