/*
 * Shows two timed room popups driven by a server popup-status request. requestPopup reads only the
 * first non-null entry of the response. Type 1 schedules the kiss-anchor dialog and type 2
 * schedules the listener's release() call, each after durationSecond seconds and only while the
 * stored count is below totalCountPerDay. A JobEvent can also show the kiss-anchor dialog at once.
 * onNewIntent cancels pending timers and ignores any late response; onDestroy also releases the
 * dialog and drops the handler, after which scheduling does nothing.
 */
package com.alsania.show.utils;

import android.os.Handler;

import com.alsania.message.LoadCallback;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.event.JobEvent;
import com.alsania.show.view.KissAnchorPosterDialog;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Locale;

/**
 * KissAnchor 和 首充窗口 控制类
 */
public class KissAnchorController implements LifecycleObserver {
    /**
     * Bound to the looper of the thread constructing the controller; both delayed popups run
     * there.
     */
    private Handler handler = new Handler();
    private KissAnchorPosterDialog kissView;
    private AudioShowActivity activity;
    private LoadCallback listener;
    /**
     * The listener of the latest request; responses delivered to any other listener are ignored.
     */
    private RequestListener requestCallback;

    public KissAnchorController(AudioShowActivity activity, LoadCallback listener) {
        register();
        this.activity = activity;
        this.listener = listener;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)// ui线程
    public void onReceiveEventBusMsg(JobEvent jobEvent) {
        // For args[0] 2 and code 1, shows the dialog immediately, skipping the count check that
        // scheduleKissAnchor applies.
        if ((Integer) (jobEvent.args[0]) == 2 && jobEvent.code == 1) {
            if (Utils.isSpvEnabled()) {
                return;
            }
            showKissAnchor();
        }
    }

    public void requestPopup() {
        RequestParams requestParams = new RequestParams();
        ResponseParser responseParser = new ResponseParser(1);
        // The room id is formatted into the endpoint path with the China locale.
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, ApiEndpoints.popupStatusPath, activity.getRoomId()), 1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams,
                responseParser, activity);
        baseHttpRequest.sendGet(requestCallback = new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                JSONObject jsonObject = (JSONObject) response;
                // Compared by identity, so a response is dropped once onNewIntent or onDestroy has
                // cleared the field or a newer requestPopup has replaced it.
                if (requestCallback == this) {
                    if (jsonObject != null && jsonObject.optInt("status") == 0) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            JSONArray jsonArray = dataObject.optJSONArray("entities");
                            if (jsonArray != null) {
                                // Null entries are skipped; the loop stops after the first
                                // non-null entry whatever its type, so later entries are never
                                // read.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    if (jsonObject1 != null) {
                                        int popupType = jsonObject1.optInt("popupType");
                                        if (popupType == 1) {
                                            // Both types need popupStatus 1 and a first-game state
                                            // other than 1; missing fields read as 0.
                                            if (jsonObject1.optInt("popupStatus") == 1 && LoginInfoPrefs.getInstance().getFirstGameState() != 1) {
                                                scheduleKissAnchor(jsonObject1.optInt("durationSecond"), jsonObject1.optInt("totalCountPerDay"));
                                            }
                                            break;

                                        } else if (popupType == 2) {
                                            if (jsonObject1.optInt("popupStatus") == 1 && LoginInfoPrefs.getInstance().getFirstGameState() != 1) {
                                                LogUtil.info("durationSecond", "durationSecond:" + jsonObject1.optInt("durationSecond") + "totalCount:" + jsonObject1.optInt("totalCountPerDay"));
                                                scheduleAnchorShow(jsonObject1.optInt("durationSecond"), jsonObject1.optInt("totalCountPerDay"));
                                            }
                                        }
                                        // 只处理第一个有效条目
                                        break;
                                    }
                                }

                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * delay is in seconds, so 5 becomes 5000 ms. The count is checked when scheduling, not when
     * the timer fires, and a maxCount of 0 or less never schedules.
     */
    public void scheduleKissAnchor(int delay, int maxCount) {
        if (Utils.isSpvEnabled()) {
            return;
        }
        if (handler != null && PrefsStore.getKissAnchorCount() < maxCount) {
            handler.postDelayed(this::onKissDelayed, delay * 1000);
        }
    }

    private void onKissDelayed() {
        showKissAnchor();
    }

    private void showKissAnchor() {
        LogUtil.info("showKissAnchor", "showKissAnchor:show");
        // The count is recorded before the dialog shows; the dialog is created once and then
        // reused.
        PrefsStore.recordKissAnchorDialog();
        if (kissView == null) {
            kissView = new KissAnchorPosterDialog(activity);
        }
        kissView.show();
    }

    /**
     * Uses the same timing as scheduleKissAnchor but checks the first-recharge count, and the
     * timer only calls listener.release().
     */
    public void scheduleAnchorShow(int delay, int maxCount) {
        if (Utils.isSpvEnabled()) {
            return;
        }
        if (handler != null && PrefsStore.getFirstRechargeCount() < maxCount) {
            handler.postDelayed(this::notifyDismiss, delay * 1000);
        }
    }

    private void notifyDismiss() {
        if (listener != null) {
            listener.release();
        }
    }

    /**
     * The first-recharge count is recorded only here; scheduleAnchorShow reads it but never
     * advances it.
     */
    public void resetCount() {
        PrefsStore.recordFirstRechargeDialog();
    }

    @Override
    public void onNewIntent() {
        // Suspends the dialog, cancels both timers and drops the request callback, so a response
        // that arrives later is ignored.
        if (kissView != null) {
            kissView.suspend();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (requestCallback != null) {
            requestCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (kissView != null) {
            kissView.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // With the handler null, later schedule calls skip posting.
            handler = null;
        }
        if (requestCallback != null) {
            requestCallback = null;
        }
        if (listener != null) {
            listener = null;
        }
    }
}
