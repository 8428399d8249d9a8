/*
 * Shows a quick-chat guide strip at most once per room, then sends the template the user picks as
 * a room chat message. Three EventBus inputs set its flags: template data relayed by
 * QuickChatController, the newbie chest banner state, and the notice that the input has been
 * shown. tryShowGuide shows the strip only when both data and banner state have arrived, the
 * banner is off, templates exist, and neither the input nor the guide has been shown yet. The stub
 * is inflated on first show, and a main-thread handler hides the strip after 15 seconds. A pick
 * passes a mute check and, for lower-grade users, interval, duplicate and length checks before
 * being sent as an IQ request and echoed to QuickChatController.
 */
package com.alsania.show.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.show.event.RoomInputQuickChatEvent;
import com.alsania.show.event.RoomInputQuickChatGuideEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.listener.ChatTemplateController;
import com.alsania.show.listener.ShowActionListener;
import com.alsania.show.view.RoomInputQuickChatView;
import com.alsania.show.xmpp.ShowIQRequest;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickChatGuide implements ShowActionListener, LifecycleObserver {

    private final AudioShowActivity activity;

    private final ViewStub viewStub;
    private final LoginInfoPrefs appConfig;
    private final LoginResultInfo loginInfo;

    private RoomInputQuickChatView quickChatView;

    private ChatTemplateController guideData;

    /**
     * chestBannerReady and dataObtained only record that each input has arrived. chestBannerState
     * is the banner flag itself, and a true value blocks the guide.
     */
    private boolean chestBannerReady;
    private boolean chestBannerState;
    private boolean dataObtained;
    private boolean hasGuide;
    private boolean inputShown;
    /**
     * guideShown keeps the guide one-shot until onNewIntent clears it.
     */
    private boolean guideShown;

    /**
     * lastGuideText and lastSendTime feed the duplicate and interval checks in sendIfAllowed and
     * are updated only by sendGuideMessage.
     */
    private String lastGuideText = "";
    private long lastSendTime;

    private Handler handler;

    public QuickChatGuide(AudioShowActivity activity, ViewStub stub) {
        this.activity = Objects.requireNonNull(activity);
        this.viewStub = Objects.requireNonNull(stub);
        appConfig = LoginInfoPrefs.getInstance();
        loginInfo = PrefsStore.getLoginInfo();
        register();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RoomInputQuickChatGuideEvent event) {
        switch (event.type) {
            case ON_DATA_OBTAINED:
                dataObtained = true;
                guideData = (ChatTemplateController) event.args[0];
                // A guide exists only when the holder allows it and has at least one template.
                hasGuide = guideData.showGuideView && guideData.chatTemplates.size() > 0;
                tryShowGuide();
                break;
            case UPDATE_NEWBIE_CHEST_BANNER_STATE:
                chestBannerReady = true;
                chestBannerState = (boolean) event.args[0];
                tryShowGuide();
                break;
            case HAS_SHOW_INPUT:
                inputShown = true;
                // inputShown stays true until onNewIntent, so the guide cannot reappear in this
                // room. It is hidden at once, without animation.
                hideGuideView();
                break;
        }
    }

    private void tryShowGuide() {
        // The result does not depend on arrival order. If data arrives first, chestBannerReady is
        // still false and nothing happens. When the banner event later arrives with false, the
        // same check passes.
        boolean guide = chestBannerReady && dataObtained && !chestBannerState && hasGuide && !inputShown && !guideShown;
        if (guide) {
            if (quickChatView == null) {
                initGuideView();
            }
            // guideShown is set before showing, so later events cannot trigger a second show.
            guideShown = true;
            // Reuses the listener method to push guideData's templates into the freshly shown
            // view.
            onTemplatesLoaded();
            showGuideView();
            // handler is non-null here because initGuideView creates it together with
            // quickChatView.
            scheduleAutoHide();
        }
    }

    private void showGuideView() {
        // Already-visible views are skipped, so repeated calls do not restart the enter animation.
        if (quickChatView != null && quickChatView.getVisibility() != View.VISIBLE) {
            quickChatView.setVisibility(View.VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(quickChatView.getContext(), R.anim.bottom_alpha_enter);
            quickChatView.startAnimation(animation);
        }
    }

    /**
     * GONE is applied only when the exit animation ends. Pending handler callbacks are cleared
     * whether or not the view was animated.
     */
    private void hideGuideAnimated() {
        if (quickChatView != null && quickChatView.getVisibility() != View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(quickChatView.getContext(), R.anim.bottom_exit);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    quickChatView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            quickChatView.startAnimation(animation);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void hideGuideView() {
        if (quickChatView != null && quickChatView.getVisibility() != View.GONE) {
            quickChatView.setVisibility(View.GONE);
        }
    }

    private void initGuideView() {
        // A ViewStub can be inflated only once; the quickChatView null check in tryShowGuide keeps
        // this method to a single call.
        View inflate = viewStub.inflate();
        quickChatView = inflate.findViewById(R.id.room_input_quick_chat_guide);
        quickChatView.setListener(this);
        handler = new Handler(Looper.getMainLooper());
    }

    private void scheduleAutoHide() {
        // 15000 ms is 15 seconds, after which autoHide plays the exit animation.
        handler.postDelayed(this::autoHide, 15000);
    }

    private void autoHide() {
        hideGuideAnimated();
    }

    @Override
    public void onTemplatesLoaded() {
        // When called from tryShowGuide, guideData has already been set by ON_DATA_OBTAINED.
        quickChatView.onDataObtained(guideData.chatTemplates);
    }

    @Override
    public void onDismiss() {
        // QuickChatController handles this event by calling its own listener's onDismiss.
        EventBus.getDefault().post(new RoomInputQuickChatEvent(RoomInputQuickChatEvent.Type.ON_GUIDE_MORE_BUTTON_CLICK));
    }

    @Override
    public void onLongEvent(String text, long time) {
        // A template picked in the guide arrives here with its text and time.
        checkAndSend(text, time);
    }

    private void checkAndSend(String text, long time) {
        // Nothing happens, not even a toast, while mBaseInfo is null. getSilent() == 1 blocks
        // sending with a toast. Users whose grade is at least getMinWealthCredit() bypass every
        // rate and length check.
        if (activity.mBaseInfo != null) {
            boolean isSilent = this.activity.mBaseInfo.getSilent() == 1;
            if (!isSilent) {
                if (appConfig.getUserGrade() < appConfig.getMinWealthCredit()) {
                    sendIfAllowed(text, time);
                } else {
                    sendGuideMessage(text, time);
                }
            } else {
                Utils.showToast(activity, "您已经被禁言，请稍后再试");
            }
        }
    }

    private void sendIfAllowed(String text, long time) {
        String warning;
        // Checks run in order (interval, then repeat, then length), and the first failure chooses
        // the toast. For example, with a 3000 ms interval, a last send at 10000 and now 12000, the
        // gap of 2000 is not > 3000, so the interval alert shows. The comparison is strict, so a
        // gap exactly equal to the interval is also blocked.
        if ((time - lastSendTime) > appConfig.getMinSendMsgInterval()) {
            if (!lastGuideText.equals(text)) {
                // A vip value above 0 skips the length limit.
                if (activity.vip > 0 || text.length() <= appConfig.getMaxMsgLength()) {
                    sendGuideMessage(text, time);
                    return;
                } else {
                    warning = appConfig.getMsgTooLongAlert();
                }
            } else {
                warning = appConfig.getRepeatSendMsgAlert();
            }
        } else {
            warning = appConfig.getMinSendMsgAlert();
        }
        Utils.showShortToast(warning);
    }

    private void sendGuideMessage(String text, long time) {
        trackSend(text);
        JSONObject json = new JSONObject();
        try {
            // Only roles 0 and 1 are passed through; any other role, or a missing mBaseInfo, is
            // sent as 0.
            int role = activity.mBaseInfo != null && (activity.mBaseInfo.getRole() == 1 || activity.mBaseInfo.getRole() == 0) ? this.activity.mBaseInfo.getRole() : 0;
            json.put("type", 107)
                    .put("subtype", 1)
                    .put("from_uid", loginInfo.getUserId())
                    .put("roomid", activity.getRoomId())
                    .put("from_avatar", loginInfo.getAvatar())
                    .put("from_nickname", loginInfo.getUserName())
                    .put("text", text)
                    .put("role", role)
                    .put("uid", loginInfo.getUserId());
        } catch (JSONException e) {
            // If a put throws, the message still goes out with the fields that were set before it.
            e.printStackTrace();
        }
        // The text and time are recorded before posting, so the next pick is compared against this
        // send.
        lastGuideText = text;
        lastSendTime = time;
        ShowIQRequest iqRequest = new ShowIQRequest(json.toString());
        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SEND_IQ, new RoomUIMainEvent.RoomUIMainPayload(iqRequest)));
        // QuickChatController subscribes to this event and forwards the text and time to its listener.
        EventBus.getDefault().post(new RoomInputQuickChatEvent(RoomInputQuickChatEvent.Type.ON_SEND_GUIDE_MESSAGE, text, time));
        activity.isTalkToAnchor = true;
    }

    private void trackSend(String text) {
        Tracker.getInstance().track(TrackEventBuilder
                .create()
                .withCategory("Chat")
                .withPage("RoomHome")
                .withAction("SendQuickChatGuideMsg")
                .withType(EventType.Click)
                .withParam("roomId", activity.getRoomId())
                .withParam("message", text)
                .withParam("type", 1)
                .build());
    }

    @Override
    public void onNewIntent() {
        hideGuideView();

        dataObtained = false;
        chestBannerReady = false;
        chestBannerState = false;
        guideShown = false;
        inputShown = false;
        lastGuideText = "";
        lastSendTime = 0;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
