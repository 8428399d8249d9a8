/*
 * Runs the anchor's camera preview and live publishing for a room, sizes the local and remote
 * video views, and steers the CameraLivingView through plain publishing, two-party RTC,
 * multi-party RTC and game modes. Control comes in as EventBus events (MediaEvent,
 * JinShanPushEvent, StreamRequest), camera callbacks and phone-call state; camera callbacks and
 * delayed work reach the main thread through one Handler whose message codes drive retries, the
 * 3-2-1 countdown and the end of a violation cover. A START_STREAM event triggers an HTTP request
 * for the room's PK status, and the response sets pushUrl and pushType. A single-thread executor
 * then polls until onResume has set isStreamReady, and only after that starts self publishing or
 * posts the matching RTC event. onDestroy detaches the camera and room callbacks, interrupts the
 * executor, stops call listening and clears the Handler, so no queued work reaches a destroyed
 * view.
 */
package com.alsania.show.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.domain.MediaEvent;
import com.media.beauty.effect.EffectParams;
import com.media.bytedeffect.other.param.EffectParam;
import com.media.laifeng.PublishParams;
import com.media.laifeng.gl.texture.BitmapTextureDrawer;
import com.media.laifeng.gl.texture.WatermarkLayout;
import com.media.laifeng.handler.Logger;
import com.media.laifeng.ui.CameraLivingView;
import com.media.zego.control.StreamRequest;
import com.media.zego.publish.PublishResolution;
import com.media.zego.publish.SJPushType;
import com.media.zego.room.ZegoRoomManager;
import com.k.ScreenUtils;
import com.alsania.army.BaseFragment;
import com.alsania.config.DialogHelper;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.request.RequestListener;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.MicStatusEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.RoundOutlineProvider;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared between EventBus handlers, camera callbacks and one executor thread.
 * Of these, only isStreamReady is volatile.
 */
public class LivePushFragment extends BaseFragment {
    private Context context;
    private AudioShowActivity activity;
    private CameraLivingView cameraView;
    /**
     * Message codes: 1 means the stream opened (retry count reset, SEND_START_OF posted), 2 means
     * the camera reported living started (activity.mInit set), 1001 is the next countdown step,
     * 9999 retries the push URL request, and 1000000 ends the violation cover. Any other code
     * shows msg.obj as a message. The no-argument constructor binds to the looper of the thread
     * that builds the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null obj gives an empty string, so the default branch shows an empty message
            // rather than "null".
            String msgText = msg.obj != null ? msg.obj.toString() : "";

            switch (msg.what) {
                case 1:
                    // A confirmed open resets the budget, so later failures again get the full 10
                    // retries in retryPushUrl.
                    retryCount = 0;
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SEND_START_OF));
                    break;

                case 2:
                    // A living-started callback also resets the retry budget.
                    activity.mInit = true;
                    retryCount = 0;
                    break;

                case 1001:
                    startCountDown();
                    break;

                case 9999:
                    retryPushUrl();
                    break;
                case 9997:
                    break;

                case 1000000:
                    // Removes the cover shown by handleViolations. If a type-5 violation had muted
                    // the anchor, the flag is cleared and a mute status of false is posted, so
                    // listeners leave the violation mute state exactly once.
                    cameraView.setMantleBitmap(false, R.drawable.icon_anchor_violations_16vs9);
                    if (violationMuted) {
                        violationMuted = false;
                        EventBus.getDefault().post(new MicStatusEvent(MicStatusEvent.Type.ANCHOR_VIOLATIONS_MUTE_STATUS, false));
                    }
                    LogUtil.error("anchorStopPush---","COUNT_DOWN_OVER");
                    break;

                default:
                    Utils.showMessage(msgText);
                    break;
            }
        }
    };
    /**
     * Carries the quality chosen in newInstance. It is handed to the camera view in initCameraView
     * and read again for the recording rate in sendAsrRequest.
     */
    private PublishParams publishParams;

    /**
     * Set true when onPushTypeChanged fires and false on onLivingError. While true, START_STREAM
     * only re-sends the success message and skips the status request.
     */
    private boolean streamOpened;
    /**
     * Prevents startMultiRtc from starting twice and lets stopMultiRtc act only once per start.
     */
    private boolean isMultiRtcRunning;

    //push rtc
    private int errorCode = 0;
    /**
     * Counts consecutive retryPushUrl attempts. It is reset to 0 by handler messages 1 and 2.
     */
    private int retryCount = 0;
    /**
     * The executor has a single thread, so wait tasks from successive status responses run one at
     * a time in submission order. shutdownNow in onDestroy interrupts a sleeping task, and the
     * isShutdown check then stops new submissions.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Keeps at most one PK status request in flight. It is cleared in the request callback before
     * the response is handled, so a retry from that handler can send a new request.
     */
    private boolean isRequestingPush = false;
    /**
     * Written on the main thread in onResume and read by the executor thread's polling loop, which
     * is why it is volatile.
     */
    private volatile boolean isStreamReady = false;
    /**
     * Guards startRtc and stopRtc so the start and stop calls and the ISPKING and NOPKING events
     * stay paired.
     */
    private boolean isRtcRunning = false;
    /**
     * While true, set by IS_PK_FAILED_STATE, applyBeautyProp refuses anchor beauty props and shows
     * a toast.
     */
    private boolean isPkFailed = false;
    /**
     * Taken from pushMediaUrl in the status response. While it is empty, startRtc, startMultiRtc
     * and startGameRtc request the status again instead of starting.
     */
    private String pushUrl;
    /**
     * Stays -1 until a status response arrives, then becomes 1, 2 or 3 depending on a substring of
     * the push URL. The value is drawn into the watermark.
     */
    private int pushType = -1;

    //Count Down
    private ImageView countImage;
    private LinearLayout countLayout;
    /**
     * Index into countDrawables, from 0 to 3. It is never reset here, so the countdown animates at
     * most once per fragment instance, and later calls only hide the layout.
     */
    private int countStep;
    /**
     * Images for the countdown steps, shown in the order 3, 2, 1.
     */
    private int[] countDrawables = {R.drawable.start_count_3, R.drawable.start_count_2, R.drawable.start_count_1};
    /**
     * Built once on the first startCountDown and reused by every step's animator.
     */
    private PropertyValuesHolder scaleXHolder;
    private PropertyValuesHolder scaleYHolder;

    /**
     * Set when START_STREAM arrives with false. The next wait task then calls changeStreamUrl with
     * the new push URL instead of starting publishing or RTC.
     */
    private boolean needRestartStream = false;

    /**
     * Two crop regions for the two-party RTC canvas, rebuilt on every startRtc call.
     */
    private ArrayList<PublishResolution> rtcLayouts;

    /**
     * Kept so onDestroy can unregister the same listener object with LISTEN_NONE.
     */
    private CallStateListener phoneStateListener;
    /**
     * Local paths of the last face-unity prop sent to the server. An identical array skips
     * requestArAnimation.
     */
    private String[] lastFaceUnityProps;
    /**
     * Container for remote views. It is sized in initCameraView and passed to startMultiRTC.
     */
    private FrameLayout remoteParent;
    /**
     * Filled once by buildMultiLayouts and reused on later multi-RTC starts.
     */
    private ArrayList<PublishResolution> multiLayouts = new ArrayList<>();
    /**
     * True only between a type-5 violation and the end of its cover (message 1000000).
     */
    private boolean violationMuted = false;

    /**
     * The quality string is stored in the fragment arguments, which the framework keeps across
     * recreation, and onCreate reads it back into PublishParams.
     */
    public static LivePushFragment newInstance(String quality) {
        LivePushFragment fragment = new LivePushFragment();
        Bundle args = new Bundle();
        args.putString("quality", quality);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context is taken before super.onCreate. It is used for inflating the
        // layout and for the PK status request, so neither holds the activity.
        context = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister at the end of onDestroy. Both subscriber
        // methods run on the main thread.
        EventBus.getDefault().register(this);
        publishParams = new PublishParams();
        String quality = getArguments().getString("quality");
        publishParams.setQuality(quality);
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    protected View setView() {
        // The layout is inflated with the application context, not the activity.
        return View.inflate(context, R.layout.camera_activity, null);
    }

    @Override
    protected void initView() {
        // The activity must be set before the two init calls. updateWaterMark reads
        // activity.getRoomId(), and initLivingListener gets the telephony service from the
        // activity.
        activity = (AudioShowActivity) getBaseActivity();
        initCameraView();
        initLivingListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.onResume();
        // Releases the executor's polling loop in handlePkStatusResponse. Nothing in this class
        // sets the flag back to false.
        isStreamReady = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.onDestroy();

        // Detaching the room and camera callbacks first stops new callbacks from posting to the
        // Handler while it is being torn down.
        ZegoRoomManager.getInstance().getLiveRoom().setZegoLiveEventCallback(null);
        cameraView.setLivingStartListener(null);

        // Interrupts a wait task sleeping in Thread.sleep. Its catch block then ends the loop.
        executor.shutdownNow();

        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;

        // Pending countdown, retry, violation and voice-recognition messages are dropped. The
        // Handler is then set to null, so onLivingError falls back to showing the dialog directly.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }


        EventBus.getDefault().unregister(this);
    }

    /**
     * Lays out the remote view as the right half of a band that starts at the scaled height and is
     * 8/9 of a display width tall, and makes the local camera full width at 16:9. For a display
     * width of 1080, the remote view is 540 wide with a left margin of 540. The watermark is first
     * drawn with pushType -1 because no status response has arrived yet.
     */
    private void initCameraView() {
        Logger.setEnabled(true);
        cameraView = (CameraLivingView) findViewById(R.id.liveView);

        TextureView remoteView = (TextureView) findViewById(R.id.remoteUserView);
        FrameLayout.LayoutParams remoteParams = (FrameLayout.LayoutParams) remoteView.getLayoutParams();
        remoteParams.topMargin = ScreenUtils.getScaledHeight();
        remoteParams.width = Utils.getDisplayWidth() / 2;
        remoteParams.height = Utils.getEightNinthsWidth();
        remoteParams.leftMargin = Utils.getDisplayWidth() / 2;
        remoteView.setLayoutParams(remoteParams);

        FrameLayout.LayoutParams cameraParams = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
        cameraParams.width = ScreenUtils.getScreenWidth();
        cameraParams.height = ScreenUtils.getHeight16x9();
        cameraView.setLayoutParams(cameraParams);

        // The publish config and the remote TextureView are handed over before
        // initCameraConfiguration sets up the camera.
        cameraView.setPublishConfig(publishParams, remoteView);
        cameraView.initCameraConfiguration();

        // Rounds the preview corners by 10 dp. PK and multi-RTC layouts switch to 0 dp, and full
        // screen restores 10 dp.
        cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dpToPx(10)));
        cameraView.setClipToOutline(true);
        updateWaterMark();

        remoteParent = (FrameLayout) findViewById(R.id.fl_remote_parent);
        FrameLayout.LayoutParams remoteParentParams = (FrameLayout.LayoutParams) remoteParent.getLayoutParams();
        remoteParentParams.width = ScreenUtils.getScreenWidth();
        remoteParentParams.height = Utils.getEightNinthsWidth();
        remoteParentParams.topMargin = ScreenUtils.getScaledHeight();
    }

    /**
     * Starts call-state listening and routes camera lifecycle callbacks into Handler messages, so
     * the work they trigger runs on the Handler's looper.
     */
    private void initLivingListener() {
        phoneStateListener = new CallStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        cameraView.setLivingStartListener(new CameraLivingView.LivingStartListener() {
            @Override
            public void onLivingStarted() {
                // Callbacks that arrive after the activity is gone are ignored. Each of the three
                // callbacks checks this.
                if (!Utils.isActivityAlive(activity)) return;
                handler.obtainMessage(2, "KSYVIDEO_INIT_DONE").sendToTarget();
            }

            @Override
            public void onLivingError(int tips) {
                if (!Utils.isActivityAlive(activity)) return;
                // The error code is kept for the dialog. The stream counts as closed, so a later
                // START_STREAM requests the status again rather than re-sending success.
                errorCode = tips;
                streamOpened = false;
                // Normally the error goes through message 9999 into retryPushUrl. After onDestroy
                // has cleared the Handler, the dialog is shown at once.
                if (handler!=null) {
                    handler.obtainMessage(9999, "").sendToTarget();
                }else {
                    showPushErrorDialog();
                }
            }

            @Override
            public void onPushTypeChanged(SJPushType type) {
                if (!Utils.isActivityAlive(activity)) return;
                // A push-type change is treated as a successful open, which sends message 1 and so
                // posts SEND_START_OF.
                streamOpened = true;
                handler.obtainMessage(1, "start stream succ").sendToTarget();
                LogUtil.error("RoomUIPush---initListener","STREAMER_OPEN_STREAM_SUCCESS");
            }
        });
    }

    /**
     * Forwards a touch event so the camera view can show its focus indicator.
     */
    public void handleFocusTouch(MotionEvent event) {
        cameraView.handleShowFocusViewEvent(event);
    }

    /**
     * Shows a single-button dialog. Whatever the user picks, userAction leaves the room, because
     * the positive flag is ignored.
     */
    private void showPushErrorDialog() {
        if (activity == null || activity.isFinishing()) return;
        String positive = getString(R.string.positive);
        // With errorCode 0, the generic resource text is shown. With any other code, for example
        // 5, the fixed message ends with that number.
        String quit_tip = errorCode == 0 ? activity.getResources().getString(R.string.push_exception_tex)
                : "直播异常，请检查网络环境 错误码:" + errorCode;
        Utils.showCustomDialog(activity, null, quit_tip, null, 0, positive, activity.getResources()
                .getColor(com.sjmedia.R.color.custom_dialog_positive), new UserActionListener() {

            @Override
            public void userAction(boolean positive) {
                activity.leaveRoom(true);
            }
        }, false);
    }

    //region 美颜
    private void applyBeautyProp(EffectParams propParams) {
        if (!isPkFailed) {
            cameraView.useFaceunityProp(propParams);
            if (propParams.getType() == 0) {
                PrefsStore.savePropData(null);
            } else {
                PrefsStore.savePropData(propParams);
            }
        } else {
            Utils.showToastResource(R.string.pk_punish_tips_tex);
        }
    }

    // 请求动画
    public void requestArAnimation(int roomId, final String[] Bundle, int duration) {
        if (!Utils.isNetworkAvailable(ShowSelfApp.getContext())) {
            return;
        }
        String url = BaseHttpRequest.convertString(String.format("v2/yrooms/%s/arAnimation", roomId), 1);
        // A null array sends nothing. An empty array also sends nothing.
        if (Bundle != null) {
            for (String aBundle1 : Bundle) {
                String[] aSplit = aBundle1.split("/");
                RequestParams params = new RequestParams();
                params.put("bundle", aSplit[aSplit.length - 1]);
                params.put("duration", duration / 1000);
                ResponseParser parser = new ResponseParser(1);
                BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
                request.sendPost(new RequestListener() {
                    @Override
                    public void onRequestFinish(BaseHttpRequest request, Object object) {
                    }
                });
            }
        }
    }

    //endregion

    //region 水印时间

    private void updateWaterMark() {
        try {
            // 获取水印
            int textWidth = DensityUtil.dpToPx(60);
            int textHeight = DensityUtil.dpToPx(55);
            Bitmap textBitmap = Utils.createDateWatermark(activity.getRoomId(), pushType, textWidth, textHeight);

            WatermarkLayout waterMarkLayout = new WatermarkLayout(textBitmap, textWidth, textHeight);
            BitmapTextureDrawer textDrawer = new BitmapTextureDrawer();
            textDrawer.setTag("waterTime");
            textDrawer.setLayout(waterMarkLayout);
            cameraView.resetImageTxt(textDrawer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region CountDown
    public void startCountDown() {
        // The views are looked up on the first call only and cached.
        if (countImage == null) {
            countImage = (ImageView) findViewById(R.id.start_live_count);
            countLayout = (LinearLayout) findViewById(R.id.ll_start_live_count);
        }
        if (scaleXHolder == null) {
            scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 4, 0.5f, 1f);
            scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 4, 0.5f, 1f);
        }

        if (countStep < 3) {
            countLayout.setVisibility(View.VISIBLE);
            countImage.setBackgroundResource(countDrawables[countStep]);
            ObjectAnimator.ofPropertyValuesHolder(countImage, scaleXHolder, scaleYHolder).setDuration(400).start();
            countStep++;
            handler.sendEmptyMessageDelayed(1001, 1000);
        } else {
            countLayout.setVisibility(View.GONE);
        }
    }

    //endregion


    //region 金山rtc

    private void requestPkStatus() {
        if (isRequestingPush) {
            return;
        }
        isRequestingPush = true;

        RequestParams requestParams = new RequestParams();
        ResponseParser responseParser = new ResponseParser(1);
        String url = BaseHttpRequest.convertString(String.format("v2/yrooms/%s/pk/status", activity.getRoomId()), 1);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, responseParser, context);
        baseHttpRequest.sendGet(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest baseHttpRequest, Object object) {
                isRequestingPush = false;
                handlePkStatusResponse(object);
            }
        });
    }

    /**
     * Only a JSONObject response is handled. Anything else is ignored without a retry. A nonzero
     * statuscode, a missing data object or an empty pushMediaUrl each go to retryPushUrl.
     */
    protected void handlePkStatusResponse(Object object) {
        if (object instanceof JSONObject) {//返回jsonobject
            final JSONObject json = (JSONObject) object;
            LogUtil.error("JinshanPush-getMediaUrl", json.toString());
            if (json.optInt("statuscode") == 0) {
                final JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    pushUrl = json.optJSONObject("data").optString("pushMediaUrl");
                    if (!TextUtils.isEmpty(pushUrl)) {
                        // Checked in order, so a URL containing "jspush" gives 1 even if it also
                        // contains another marker. A URL with none of the three keeps the previous
                        // pushType.
                        if (pushUrl.contains("jspush")) {
                            pushType = 1;
                        } else if (pushUrl.contains("zmypush")) {
                            pushType = 3;
                        } else if (pushUrl.contains("alpush")) {
                            pushType = 2;
                        }
                        updateWaterMark();

                        // The wait task is submitted only before onDestroy has cleared the Handler
                        // and shut down the executor.
                        if (handler != null && !executor.isShutdown()) {
                            executor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    // Polls every 3 seconds until onResume has set isStreamReady,
                                    // then acts once and exits. Any exception, including the
                                    // interrupt from shutdownNow, is printed and also ends the
                                    // loop.
                                    boolean isWaiting = true;
                                    while (isWaiting) {
                                        try {
                                            if (isStreamReady) {
                                                // In restart mode the new URL is swapped in on the
                                                // UI thread, and the task returns without checking
                                                // the link type.
                                                if (needRestartStream) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cameraView.changeStreamUrl(pushUrl);
                                                            needRestartStream = false;
                                                        }
                                                    });

                                                    return;
                                                }
                                                // Picks the mode from data. "PK" needs id > 0, while
                                                // "VideoPk" and "GamePk" each post START_GAME_RTC.
                                                // In every case remainSeconds must be above 2, so a
                                                // link with 2 or fewer seconds left falls through to
                                                // plain self publishing.
                                                if (json.optJSONObject("data").optString("linkMicType").equals("PK") && json.optJSONObject("data").optInt("remainSeconds") > 2
                                                        && json.optJSONObject("data").optInt("id") > 0) {
                                                    dispatchMultiRtcEvent(json);
                                                } else if (json.optJSONObject("data").optString("linkMicType").equals("VideoPk") && json.optJSONObject("data").optInt("remainSeconds") > 2
                                                        && json.optJSONObject("data").optString("videoPkId") != null) {
                                                    int remainSeconds = json.optJSONObject("data").optInt("remainSeconds");
                                                    // The VideoPk channel is videoPkId with the prefix
                                                    // "xiuse_ch_". GamePk, below, passes videoPkId
                                                    // unchanged.
                                                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_GAME_RTC, "xiuse_ch_" + json.optJSONObject("data").optString("videoPkId"), remainSeconds));
                                                    LogUtil.error("JinshanPush---videoPk", json.toString());
                                                }else if (json.optJSONObject("data").optString("linkMicType").equals("GamePk") && json.optJSONObject("data").optInt("remainSeconds") > 2
                                                        && json.optJSONObject("data").optString("videoPkId") != null) {
                                                    int remainSeconds = json.optJSONObject("data").optInt("remainSeconds");
                                                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_GAME_RTC, json.optJSONObject("data").optString("videoPkId"), remainSeconds));
                                                    LogUtil.error("JinshanPush---GamePk", json.toString());
                                                } else {
                                                    // Plain publishing with the room id and push URL.
                                                    // This call runs on the executor thread.
                                                    cameraView.startPublishSelf("" + activity.getRoomId(), pushUrl);
                                                }
                                                isWaiting = false;

                                            } else {
                                                Thread.sleep(3000);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            isWaiting = false;
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        retryPushUrl();
                    }
                } else {
                    retryPushUrl();
                }
            } else {
                retryPushUrl();
            }
        }
    }

    /**
     * Builds the RTC channel from the room ids in data.roomIds. With exactly two ids, it posts
     * START_RTC with "self_other". Otherwise it posts START_MULTI_RTC with the own room first and
     * the others sorted ascending, joined by "_". Both events carry "xiuse" plus the game id. Ids
     * must be JSON strings, because a numeric entry fails the String cast, and the caller's catch
     * then ends the wait task.
     */
    private void dispatchMultiRtcEvent(JSONObject jobj) throws JSONException {
        LogUtil.error("JinshanPush---getMedia---jobj", jobj.toString());
        int gameId = jobj.optJSONObject("data").optInt("id");
        JSONArray remoteRoomId = jobj.optJSONObject("data").optJSONArray("roomIds");
        // If both ids equal the own room, no other id is found and channel_id stays empty.
        if (remoteRoomId.length() == 2) {
            String channel_id = "";

            for (int i = 0; i < remoteRoomId.length(); i++) {
                String remote_id = (String) remoteRoomId.get(i);
                if (Integer.parseInt(remote_id) != activity.getRoomId()) {
                    channel_id = activity.getRoomId() + "_" + remote_id;
                    break;
                }
            }
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_RTC, "xiuse" + gameId, channel_id));
        } else {
            int sel_roomId = activity.getRoomId();
            StringBuilder sb = new StringBuilder();
            List<Integer> remote_list = new ArrayList<>();
            for (int i = 0, size = remoteRoomId.length(); i < size; i++) {
                int remoteId = Integer.parseInt((String) remoteRoomId.get(i));
                if (remoteId != sel_roomId) {
                    remote_list.add(remoteId);
                }
            }

            // Example: own room 300 and ids ["500","300","120"] give others [500,120], which sort
            // to [120,500] and produce "300_120_500". With no other ids the channel is empty.
            if (remote_list.size() > 0) {
                Collections.sort(remote_list);
                remote_list.add(0, sel_roomId);
                for (int i = 0; i < remote_list.size(); i++) {
                    sb.append(remote_list.get(i));
                    if (i != remote_list.size() - 1) {
                        sb.append("_");
                    }
                }
            }
            String channel_id = sb.toString().trim();
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.START_MULTI_RTC, "xiuse" + gameId, channel_id));
        }
    }

    /**
     * Runs on the main thread. It applies beauty and filter changes to the camera view, switches
     * the preview between full-screen and PK layouts, and uploads beauty settings when the beauty
     * dialog closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaEvent(MediaEvent event) {
        switch (event.getType()) {
            case IF_H5_DIALOG_RESUME:
                //pause->resume
                cameraView.onResume();
                break;
            case BEAUTY_CHANGE:
                cameraView.updateBeautyParam((EffectParam) event.getArgs()[0]);
                break;

            case BEAUTY_RESET:
                cameraView.reSetParams();
                break;

            case BEAUTY_FILTER_NAME:
                cameraView.setFilterName((String) event.getArgs()[0]);
                cameraView.changeFilterProgress(((Float) event.getArgs()[1]));
                break;

            case BEAUTY_FILTER_VALUE:
                cameraView.changeFilterProgress((Float) event.getArgs()[0]);
                break;

            case SHOW_RESET_DIALOG:
                DialogHelper.showClearBeautyDialog(getContext(), (UserActionListener) positive -> postResetBeauty(positive));
                break;

            // For a game PK, the preview becomes full width and 8/9 of a display width tall, and
            // the early return keeps the rounded corners. For a non-game PK with exactly one other
            // user, it takes the left half with square corners. Any other count leaves the layout
            // unchanged.
            case CHANGE_LAYOUT_TO_PK_MODE:
                FrameLayout.LayoutParams cameraParams = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                int otherUserCount = (int) event.getArgs()[0];
                boolean gamePk = (boolean) event.getArgs()[1];
                if (gamePk) {
                    LogUtil.error("JinPush---pk","gamePk");
                    cameraParams.topMargin = ScreenUtils.getScaledHeight();
                    cameraParams.width = ScreenUtils.getScreenWidth();
                    cameraParams.height =  Utils.getEightNinthsWidth();
                    cameraView.setLayoutParams(cameraParams);
                    return;
                }
                if (otherUserCount == 1) {
                    LogUtil.error("JinPush---pk","otherUserCount == 1");
                    cameraParams.topMargin = ScreenUtils.getScaledHeight();
                    cameraParams.width = ScreenUtils.getScreenWidth() / 2;
                    cameraParams.height =  Utils.getEightNinthsWidth();
                    cameraView.setLayoutParams(cameraParams);
                    cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dpToPx(0)));
                }
                break;
            // Restores the initial layout: top margin 0, full width at 16:9 height, and 10 dp
            // corners.
            case CHANGE_LAYOUT_TO_FULL_SCREEN:
                LogUtil.error("JinPush---pk","CHANGE_LAYOUT_TO_FULL_SCREEN");
                FrameLayout.LayoutParams anotherCameraParams = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
                anotherCameraParams.topMargin = 0;
                anotherCameraParams.width = ScreenUtils.getScreenWidth();
                anotherCameraParams.height =  ScreenUtils.getHeight16x9();
                cameraView.setLayoutParams(anotherCameraParams);
                cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dpToPx(10)));
                // The watermark rebuild is posted to the view's queue, so it runs after this
                // handler has returned.
                cameraView.post(() -> updateWaterMark());
                break;

            // Copies every entry of the supplied map into the POST parameters and sends without a
            // listener. It does nothing when the network is unavailable.
            case BEAUTY_DIALOG_DISMISS:
                if (!Utils.isNetworkAvailable(ShowSelfApp.getContext())) return;
                String url = BaseHttpRequest.convertString(String.format("v2/yrooms/%s/anchorBeautyParam", activity.getRoomId()), 1);
                RequestParams params = new RequestParams();
                Map<String, Object> args = (Map<String, Object>) event.getArgs()[0];
                for (String key : args.keySet()) {
                    params.put(key, args.get(key));
                }
                ResponseParser parser = new ResponseParser(1);
                BaseHttpRequest request = new BaseHttpRequest(url, params, parser, ShowSelfApp.getContext());
                request.sendPost(null);

                break;

        }
    }

    /**
     * Only a confirmed reset posts RESET_BEAUTY. As a static method, the dialog callback holds no
     * fragment reference.
     */
    private static void postResetBeauty(boolean positive) {
        if (positive) {
            EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.RESET_BEAUTY));
        }
    }

    /**
     * Runs on the main thread. It dispatches stream start, RTC start and stop, mic, camera and
     * prop commands, and violation notices to the camera view and the helpers below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJinShanPushEvent(JinShanPushEvent event) {
        JinShanPushEvent.JinShanPayload payload = event.getPayload();
        switch (event.getType()) {
            case START_STREAM:
                // With true, restart mode is cleared. An already open stream only re-sends message
                // 1. Otherwise the countdown starts and the status request is sent. With false,
                // restart mode is set, so the next status response swaps the URL instead.
                if (((Boolean) event.getArgs()[0]).booleanValue()) {
                    needRestartStream = false;
                    if (streamOpened) {
                        LogUtil.error("RoomUIPush---onJinShanPushEvent--START_STREAM","STREAMER_OPEN_STREAM_SUCCESS");
                        handler.obtainMessage(1, "start stream succ").sendToTarget();
                        return;
                    } else {
                        startCountDown();
                    }
                } else {
                    needRestartStream = true;
                }
                requestPkStatus();
                LogUtil.error("JinshanPush----retry", "START_STREAM");
                break;
            case START_RTC:
                startRtc((String) event.getArgs()[0], (String) event.getArgs()[1]);
                break;
            case START_GAME_RTC:
                // Builds the game argument string from the channel and duration, with
                // isChangeGameType fixed to false, and hands it to the activity.
                String gameArgs = "{\"channel\":"+event.getArgs()[0]+",\"duration\":"+event.getArgs()[1]+",\"isChangeGameType\":false}";
                activity.startPublishGame(gameArgs);
                break;
            case STOP_RTC:
                stopRtc();
                break;
            case START_MULTI_RTC:
                startMultiRtc((String) event.getArgs()[0], (String) event.getArgs()[1]);
                break;

            case STOP_MULTI_RTC:
                stopMultiRtc();
                break;

            case SET_MUTE_AUDIO:
                // The payload says whether audio is enabled, so mute gets the opposite value.
                cameraView.mute(!payload.isEnabled());
                break;

            case RESET_MIC_STATUS:
                cameraView.mute((Boolean) event.getArgs()[0]);
                break;

            case SET_CAMERA_MIRROR:
                cameraView.setFrontCameraMirror(payload.isEnabled());
                break;

            case TOGGLE_TORCH:
                cameraView.switchTorch();
                break;

            case SWITCH_CAMERA:
                cameraView.switchCamera();
                break;

            case SHOW_MAGIC_PROP:
                payload.getValue();
                break;
            case IS_PK_FAILED_STATE:
                isPkFailed = ((Boolean) event.getArgs()[0]);
                break;
            case USE_FACE_UNITY_PROP:
                // The prop is always applied. The server request is skipped only when both the new
                // and the previous path arrays are non-null and equal element by element, and the
                // second argument is passed on as the duration.
                EffectParams propParams = (EffectParams) event.getArgs()[0];
                int type = ((int) event.getArgs()[1]);
                cameraView.useFaceunityProp(propParams);
                String[] localPaths = propParams.getLocalPaths();
                //防止反复调用接口
                if (localPaths != null && lastFaceUnityProps != null) {
                    if (Arrays.equals(lastFaceUnityProps, localPaths)) {
                        return;
                    }
                }
                lastFaceUnityProps = localPaths;
                requestArAnimation(activity.getRoomId(), localPaths, type);
                break;
            case ERASE_FACE_UNITY_PROP:
                cameraView.eraseFaceunityProp((String[]) event.getArgs());
                break;

            case USE_FACE_UNITY_PROP_BY_ANCHOR:
                EffectParams anchorParams = (EffectParams) event.getArgs()[0];
                applyBeautyProp(anchorParams);
                break;

            case ANCHOR_VIOLATIONS:
                Object[] data = event.getArgs();
                int type2 = ((int) data[0]);
                int duration = ((int) data[1]);
                // Only a positive type with a positive duration is handled. Zero or negative
                // values are ignored.
                if (type2 > 0 && duration > 0) {
                    handleViolations(type2, duration);
                }
                break;

        }
    }

    /**
     * Shows the violation cover for any positive type. Types 3 and 4 only add a log line. Type 5
     * also calls mute(false), sets violationMuted and posts a mute status of true. Removing
     * message 1000000 first lets a new violation restart the timer instead of stacking covers. For
     * example, duration 30 hides the cover after 30000 ms. Exceptions are only printed.
     */
    private void handleViolations(int type2, int duration) {
        try {
            switch (type2) {
                case 3:
                    LogUtil.error("anchorStopPush---","3");
                    break;
                case 4:
                    LogUtil.error("anchorStopPush---","4");
                    break;
                case 5:
                    cameraView.mute(false);
                    violationMuted = true;
                    EventBus.getDefault().post(new MicStatusEvent(MicStatusEvent.Type.ANCHOR_VIOLATIONS_MUTE_STATUS, true));
                    LogUtil.error("anchorStopPush---","5");
                    break;
            }

            cameraView.setMantleBitmap(true, R.drawable.icon_anchor_violations_16vs9);
            handler.removeMessages(1000000);
            handler.sendEmptyMessageDelayed(1000000, duration * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Pk中设置音量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkVoiceSettingEvent(StreamRequest streamRequest) {
        if (streamRequest == null) return;
        if (streamRequest.streamId.equals("IS_VOLUNE_TYPE")) {
            int remoteVolume = streamRequest.streamType;
            cameraView.setRemoteVolume(remoteVolume);
        }
    }

    /**
     * Without a push URL, this only requests the status and logs the JSON. The game RTC is not
     * started by this call.
     */
    public void startGameRtc(JSONObject jsonObject) {
        if (StringUtils.isEmpty(pushUrl)) {
            requestPkStatus();
            LogUtil.error("JinshanPush----retry", "startGameRTC");
            LogUtil.error("JinshanPush----jsonObject", jsonObject.toString());
            return;
        } else {
            cameraView.startGameRTC("" + activity.getRoomId(), pushUrl,jsonObject);
        }
    }
    public void stopGameRtc() {
        cameraView.stopPublishGame();
    }
    /**
     * Forwards game audio bytes together with their sample rate, channel and bit depth to the
     * camera view.
     */
    public void feedGameBuffer(byte[] b, int sampleRate, int channel, int bits) {
        cameraView.onGetGameByteBuffer(b, sampleRate, channel, bits);
    }

    /**
     * Delegates face-point detection to the camera view and passes its exceptions to the caller.
     */
    public JSONArray detectFaceDots(JSONArray imageInfo) throws Exception{
        return cameraView.getFaceDots(imageInfo);
    }

    /**
     * Without a push URL, this only requests the status. A PK response can then post START_RTC
     * again through dispatchMultiRtcEvent. Layouts are rebuilt even when RTC is already running,
     * but the start call and ISPKING are sent once until stopRtc.
     */
    public void startRtc(String selfPushUrl, String remotePullUrl) {
        if (StringUtils.isEmpty(pushUrl)) {
            requestPkStatus();
            return;
        } else {
            buildRtcLayouts();
            if (!isRtcRunning) {
                LogUtil.error("JinshanPush---startRtc", selfPushUrl);
                LogUtil.error("JinshanPush---mixStreamId", remotePullUrl);
                cameraView.startRTC("" + activity.getRoomId(), selfPushUrl, remotePullUrl, pushUrl, rtcLayouts);
                EventBus.getDefault().post(new StreamRequest("ISPKING"));
                isRtcRunning = true;
            }
        }
    }

    /**
     * Does nothing unless RTC is running. A stop is followed by NOPKING, which pairs with the
     * ISPKING posted at start.
     */
    public void stopRtc() {
        if (isRtcRunning) {
            LogUtil.error("JinshanPush---stopRtc", "stopRtc");
            cameraView.stopRTC();
            EventBus.getDefault().post(new StreamRequest("NOPKING"));
            isRtcRunning = false;
        }
    }

    /**
     * Splits an 810 x 720 mixed canvas into two equal columns. The local stream takes x from 0 to
     * 405 and the remote stream takes 405 to 810, both at full height.
     */
    private void buildRtcLayouts() {
        rtcLayouts = new ArrayList<>();

        PublishResolution localLayout = new PublishResolution();
        localLayout.width = 810;
        localLayout.height = 720;
        localLayout.cropLeft = 0;
        localLayout.cropTop = 0;

        localLayout.cropRight = 405;
        localLayout.cropBottom = 720;


        PublishResolution remoteLayout = new PublishResolution();
        remoteLayout.width = 810;
        remoteLayout.height = 720;

        remoteLayout.cropLeft = 405;
        remoteLayout.cropTop = 0;
        remoteLayout.cropRight = 810;
        remoteLayout.cropBottom = 720;


        rtcLayouts.add(localLayout);
        rtcLayouts.add(remoteLayout);
    }

    /**
     * Needs both a push URL and a non-empty selfPushUrl. The first missing URL triggers a status
     * request, while an empty self URL is silently ignored. Starting switches the output params to
     * 2 and squares the preview corners, and stopMultiRtc restores the corners.
     */
    public void startMultiRtc(String selfPushUrl, String remotePullUrl) {
        if (StringUtils.isEmpty(pushUrl)) {
            requestPkStatus();
            return;
        }
        if (TextUtils.isEmpty(selfPushUrl)) return;
        if (!isMultiRtcRunning) {
            LogUtil.error("JinshanPush---startMultiRTC", selfPushUrl);
            LogUtil.error("JinshanPush---mixStreamId", remotePullUrl);
            buildMultiLayouts();
            cameraView.setOutputParams(2);
            cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dpToPx(0)));
            for (PublishResolution layout : multiLayouts) {
                LogUtil.error("JinshanPush---",
                        "width:"+layout.width+",height:"+layout.height+",left:"+layout.cropLeft+",right:"+layout.cropRight+",top:"+layout.cropTop+",bottom:"+layout.cropBottom);
            }
            cameraView.startMultiRTC("" + activity.getRoomId(), selfPushUrl, remotePullUrl, pushUrl, remoteParent, multiLayouts);
            isMultiRtcRunning = true;
            EventBus.getDefault().post(new StreamRequest("ISPKING"));
        }

    }

    /**
     * Splits a 9:8 canvas of size W x H into three regions. The first is the left half at full
     * height, from (0,0) to (W/2,H). The second is the top-right quarter, from (W/2,0) to (W,H/2).
     * The third is the bottom-right quarter, from (W/2,H/2) to (W,H).
     */
    private void buildMultiLayouts() {
        //复用multiLayouts资源，不要重复添加
        if (multiLayouts.isEmpty()) {
            PublishResolution layouts1 = new PublishResolution();
            layouts1.width = PublishParams.RTC_TYPE_9VS8_WIDTH;
            layouts1.height = PublishParams.RTC_TYPE_9VS8_HEIGHT;
            layouts1.cropLeft = 0;
            layouts1.cropTop = 0;

            layouts1.cropRight = PublishParams.RTC_TYPE_9VS8_WIDTH / 2;
            layouts1.cropBottom = PublishParams.RTC_TYPE_9VS8_HEIGHT;


            PublishResolution layouts2 = new PublishResolution();
            layouts2.width = PublishParams.RTC_TYPE_9VS8_WIDTH;
            layouts2.height = PublishParams.RTC_TYPE_9VS8_HEIGHT;

            layouts2.cropLeft = PublishParams.RTC_TYPE_9VS8_WIDTH / 2;
            layouts2.cropTop = 0;
            layouts2.cropRight = PublishParams.RTC_TYPE_9VS8_WIDTH;
            layouts2.cropBottom = PublishParams.RTC_TYPE_9VS8_HEIGHT / 2;


            PublishResolution layouts3 = new PublishResolution();
            layouts3.width = PublishParams.RTC_TYPE_9VS8_WIDTH;
            layouts3.height = PublishParams.RTC_TYPE_9VS8_HEIGHT;

            layouts3.cropLeft = PublishParams.RTC_TYPE_9VS8_WIDTH / 2;
            layouts3.cropTop = PublishParams.RTC_TYPE_9VS8_HEIGHT / 2;
            layouts3.cropRight = PublishParams.RTC_TYPE_9VS8_WIDTH;
            layouts3.cropBottom = PublishParams.RTC_TYPE_9VS8_HEIGHT;

            multiLayouts.add(layouts1);
            multiLayouts.add(layouts2);
            multiLayouts.add(layouts3);
        }
    }

    /**
     * Does nothing unless multi-RTC is running. It restores the 10 dp corners before stopping and
     * posts NOPKING afterwards.
     */
    public void stopMultiRtc() {
        if (isMultiRtcRunning) {
            LogUtil.error("JinshanPush---stopMultiRTC", "stopMultiRtc");
            cameraView.setOutlineProvider(new RoundOutlineProvider(DensityUtil.dpToPx(10)));
            cameraView.stopMultiRTC();
            isMultiRtcRunning = false;
            EventBus.getDefault().post(new StreamRequest("NOPKING"));
        }
    }

    /**
     * Allows 10 retries after the last reset. At retryCount 9 the count becomes 10 and another
     * request is sent, and the next call then shows the error dialog instead. While a request is
     * in flight, requestPkStatus drops the retry but it still counts.
     */
    protected void retryPushUrl() {
        if (retryCount < 10) {
            retryCount++;
            requestPkStatus();
            LogUtil.error("JinshanPush----retry", "getMediaUrl");
        } else {
            showPushErrorDialog();
        }
    }

    //endregion

    //region 语音识别
    public void startVoiceRecognition(String content) {
        try {
            cameraView.startAudioRecord();
            JSONObject jsonObject = new JSONObject(content);
            int times = jsonObject.optInt("times") * 1000;
            String ansToken = jsonObject.optString("token");

            handler.postDelayed(() -> sendAsrRequest(ansToken), times);
        } catch (Exception e) {
            cameraView.stopAudioRecord();
            e.printStackTrace();
        }
    }

    /**
     * Sends the recorded audio as an octet-stream body with the token in a header. The query sets
     * format pcm, a sample rate taken from getLocalRecordAudioBitRate, and both text options,
     * which are always added because their flags are constant "true". The recording is stopped
     * whether or not a response body arrives.
     */
    private void sendAsrRequest(String token) {
        byte[] audioData = cameraView.getAudioData();
        String APPKEY = "YOUR_APP_KEY";
        String ASRFormat = "pcm";
        String ASRSampleRate = String.valueOf(publishParams.getLocalRecordAudioBitRate());
        String ASRPunctuationPrediction = "true";
        String ASRInverseTextNormalization = "true";
        String ASRReqUrl = "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/asr";
        String url = ASRReqUrl + "?appkey=" + APPKEY;
        url = url + "&format=" + ASRFormat;
        url = url + "&sample_rate=" + ASRSampleRate;
        if (ASRPunctuationPrediction.equals("true")) {
            url = url + "&enable_punctuation_prediction=true";
        }
        if (ASRInverseTextNormalization.equals("true")) {
            url = url + "&enable_inverse_text_normalization=true";
        }
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("X-NLS-Token", token);
        headers.put("Content-Type", "application/octet-stream");
        ApiRequests.uploadBytes(url, audioData, headers, null).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp data) {
                if (data != null) {
                    // A non-null response is handled on the activity's GL thread. An empty
                    // original response string is not passed on.
                    activity.runOnGLThread(() -> handleResult(data));
                }
                cameraView.stopAudioRecord();
            }

            private void handleResult(BaseResp baseResp) {
                String response = baseResp.originalResp;
                if (!StringUtils.isEmpty(response)) {
                    activity.appToCocosVoiceQueryText(response);
                }
            }
        });
    }

    /**
     * Returns the camera view's sound-level data for the given argument.
     */
    public String getSoundLevel(int n) {
        return cameraView.getSoundLevelData(n);
    }

    //endregion

    private class CallStateListener extends PhoneStateListener {
        /**
         * Pauses the camera module while the phone rings and resumes it when the call state
         * returns to idle. Going off-hook changes nothing, and the null checks cover callbacks
         * that arrive before the view is found.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (cameraView != null) {
                        cameraView.resumeModule();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (cameraView != null) {
                        cameraView.pauseModule();
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
