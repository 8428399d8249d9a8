/*
 * Singleton that drives a room's centre-position notice from a JSON message. It parses the message
 * into a RoomRobCenterBean, then, by subtype, shows or hides a fixed image or slides a
 * SpaceCenterBgView in from the right edge. The slide-in fills the content view when it starts and
 * starts its countdown when it ends; when the countdown finishes, the view slides back out.
 * Tapping the image or the sliding view opens a full-screen transparent dialog holding an X5 web
 * page, whose showself links open the gift panel or move to another room. init must run before the
 * other calls, since it sets the activity, JSON and views they read.
 */
package com.alsania.utils.center;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.RoomRobCenterBean;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.RoomTeamManager;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SpaceCenterMsgManager {
    /**
     * Shared instance; destroy() clears it so the next getInstance() builds a fresh manager with
     * no views or dialog.
     */
    private static SpaceCenterMsgManager instance;

    private Dialog dialog;
    private RoomTeamManager roomTeamManager;
    private AudioShowActivity activity;

    private X5WebView webView;
    private ImageView imageView;
    private RoomRobCenterBean bean;
    private JSONObject json;
    private RelativeLayout posterContainer;
    private SpaceCenterBgView bgView;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Passed to the content view as its countdown listener: when the countdown ends the notice
     * slides out, and ticks are ignored.
     */
    private SpaceCenterContentView.CountDownListener contentListener = new SpaceCenterContentView.CountDownListener() {
        @Override
        public void onFinish2() {
            startExitAnimation();
        }

        @Override
        public void onTick2(long l) {
        }
    };

    public static SpaceCenterMsgManager getInstance() {
        if (instance == null) {
            synchronized (SpaceCenterMsgManager.class) {
                instance = new SpaceCenterMsgManager();
            }
        }
        return instance;
    }

    /**
     * Each call replaces the activity, JSON and bean and looks the views up again in the given
     * activity, so each message is shown with the current activity's views; the team view is made
     * visible before the notice shows.
     */
    public void init(AudioShowActivity activity, JSONObject json,RoomTeamManager roomTeamManager) {
        this.activity = activity;
        this.json = json;
        this.roomTeamManager = roomTeamManager;
        this.bean = RoomRobCenterBean.jsonToBean(json);
        imageView = (ImageView) this.activity.findViewById(R.id.room_rob_center_img);
        bgView = this.activity.findViewById(R.id.space_center_bg_view);
        if (roomTeamManager != null){
            roomTeamManager.setTeamVisible(true);
        }
        showByType();
    }

    /**
     * Unlike stopAnimations, this also drops the bg view and the bean and dismisses the dialog, so
     * showByType does nothing until init runs again. Animators are cancelled only while running.
     */
    public void release() {
        if (bgView != null) {
            bgView.hideView();
            bgView = null;
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
            showAnimator.removeAllListeners();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
            hideAnimator.removeAllListeners();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        bean = null;

    }

    /**
     * Clears the singleton after releasing, so getInstance returns a new manager.
     */
    public void destroy() {
        release();
        instance = null;
    }

    public void hideImage() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the bg view cancels and drops its countdown timer, so the next slide-in builds a
     * timer for the new bean's duration.
     */
    public void stopAnimations() {
        if (bgView != null) {
            bgView.hideView();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
            showAnimator.removeAllListeners();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
            hideAnimator.removeAllListeners();
        }

    }

    /**
     * Subtype 1 shows the image, 2 hides it, and 3 slides the bg view in and reloads the open
     * dialog's page with the new JSON; other subtypes change nothing on screen. Click listeners
     * are set whenever a bean exists, whatever the subtype.
     */
    public void showByType() {
        if (bean != null) {
            int type = bean.getSubtype();
            if (type == 1) {
                imageView.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                imageView.setVisibility(View.GONE);
            } else if (type == 3) {
                showBgView();
                refreshWebView();
            }

            if (imageView != null) {
                imageView.setOnClickListener(this::onPositionClick);
            }
            if (bgView != null) {
                bgView.setOnClickListener(this::onPositionPageClick);
            }
        }
    }

    private void onPositionClick(View view) {
        trackEvent("Room", "CPositionButton", 0);
        String url = ResourceConfig.getCPositionRuleUrl();
        LogUtil.error("SpaceCenterMsgManager === 抢C位---",url);
        showDialog(url);
    }

    private void onPositionPageClick(View view) {
        trackEvent("Track", "CPositionPage", 0);
        String url = ResourceConfig.getCPositionRunUrl();
        // A URL without "?" gets "?activity=", and one that already has a query gets "&activity=";
        // the message JSON, URL-encoded, is then added as the single alertData value.
        url += (url.contains("?") ? "&activity=" : "?activity=")
                + Utils.getActivityParam(activity);
        url += "&alertData=" + URLEncoder.encode(json.toString());
        LogUtil.error("SpaceCenterMsgManager === 展示C位内容---",url);
        showDialog(url);
    }

    /**
     * Sends a click event on the CPosition page with the target room id (0 when there is none) and
     * the current room id.
     */
    private void trackEvent(String category, String action, int toRoomId) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory(category)
                .withPage("CPosition")
                .withAction(action)
                .withType(EventType.Click)
                .withParam("toroomId",toRoomId)
                .withParam("roomId",activity.getRoomId())
                .build());
    }

    //弹窗正在显示时重新加载C位页面
    private void refreshWebView() {

        // Only reloads while the dialog is up; otherwise the next click builds the URL from the
        // current JSON anyway.
        if (dialog == null || !dialog.isShowing()) return;

        String url = ResourceConfig.getCPositionRunUrl();
        url += (url.contains("?") ? "&activity=" : "?activity=")
                + Utils.getActivityParam(activity);
        url += "&alertData=" + URLEncoder.encode(json.toString());
        if (webView != null){
            webView.loadUrl(url);
        }
    }

    public void showBgView() {

        startEnterAnimation();
    }

    private void startEnterAnimation() {
        // Cancels any running slide and hides the previous notice first, so its timer is dropped
        // and setContent builds one for this bean.
        stopAnimations();
        // Slides from one screen width to the right back to the view's laid-out position over 700
        // ms.
        showAnimator = ObjectAnimator.ofFloat(bgView, "translationX", DensityUtil.screenWidth(activity), 0);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(700);

        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtil.error("SpaceCenterMsgManager", "init---onAnimationStart 111111111111111111111");

                // 执行入场动画
                if (bgView != null && contentListener != null) {
                     // Makes the view visible and fills it as the slide begins; the countdown is
                     // not started here.
                     bgView.startCenterAnimation(bean,contentListener);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (bgView != null){
                    // Starts the countdown only after the slide-in has finished, so the count
                    // begins once the view is in place.
                    bgView.startTimer();
                }
                // Detaches the listener once the slide has run.
                showAnimator.cancel();
                showAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        showAnimator.start();
    }

    private void startExitAnimation() {
        if (bgView == null) return;
        // Hides the team view as the notice leaves; init made it visible.
        if (roomTeamManager != null){
            roomTeamManager.setTeamVisible(false);
        }
        // Moves the view off to the right over 700 ms; it stays VISIBLE off-screen until the next
        // slide-in or release hides it.
        hideAnimator = ObjectAnimator.ofFloat(bgView,"translationX",0,DensityUtil.screenWidth(activity));
        hideAnimator.setDuration(700);
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil.error("SpaceCenterMsgManager", "animator.onAnimationEnd  22222222222222222222");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtil.error("SpaceCenterMsgManager", "animator.onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        hideAnimator.start();
    }

    private void showDialog(String url) {
        // While a dialog exists, only the URL is reloaded and the dialog shown again, as in the
        // else branch below.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.grey_dialog);
            View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_room_h5, null);
            webView = rootView.findViewById(R.id.myWebView);
            posterContainer = rootView.findViewById(R.id.rl_show_poster_show);

            webView.loadUrl(url);
            // The transparent background lets the page overlay the room.
            webView.getView().setBackgroundColor(Color.TRANSPARENT);//特别注意：别漏了
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any SSL error cancels the page load instead of continuing it.
                    sslErrorHandler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
                    try {
                        // showself links are handled in the app: pullupgift closes the dialog and
                        // posts an event to show the gift pack, liveshow switches room, and any
                        // other showself link only closes the dialog.
                        if (s.startsWith("showself")) {
                            if (s.startsWith("showself://pullupgift")) {
                                trackEvent("Room","CPositionGrab",0);
                                dialog.dismiss();
                                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_PACK_DIALOG, new RoomUIMainEvent.RoomUIMainPayload()));
                                return true;
                            } else if (s.startsWith("showself://liveshow")) {
                                Intent intent = CustomUrlUtil.parseUrl(s, activity);
                                if (intent != null) {
                                    // A target room equal to the current one only shows a toast.
                                    // Otherwise the notice is released and the image hidden before
                                    // leaving, and release also dismisses this dialog.
                                    int toRoomId = intent.getIntExtra("roomid",0);
                                    if (toRoomId == activity.getRoomId()) {
                                        Utils.showShortToast("你已在此房间!");
                                        return true;
                                    } else {
                                        trackEvent("Room","CPositionCircuSee",toRoomId);
                                        release();
                                        imageView.setVisibility(View.GONE);
                                        // Audio-room targets open through the pull-stream launcher
                                        // unless the current activity is a PushStreamActivity.
                                        // HTML pages get the user id appended as uid, with "?" or
                                        // "&" as the URL needs.
                                        if (intent.getBooleanExtra("isToAudioShowActivity", false) && !(activity instanceof PushStreamActivity)) {
                                            ActivityLauncher.openPullStreamIntent(activity, intent, AudioShowActivityUtil.UserRoute.CENTER_POSITION.getValue());
                                        } else if (intent.getComponent() != null && HtmlDisplayActivity.class.getName().equals(intent.getComponent().getClassName())) {
                                            String url = intent.getStringExtra("url");
                                            url += url.contains("?") ? "&uid=" + activity.resultInfo.getUserId() : "?uid=" + activity.resultInfo.getUserId();
                                            intent.putExtra("url", url);
                                            activity.startActivity(intent);
                                        } else {
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                dialog.dismiss();
                                return true;
                            }

                        } else if (Utils.isSafeHost(s)) {
                            webView.loadUrl(s);
                        } else {
                            ToastUtils.showShort("不安全的链接，无法加载！");
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached by the liveshow, safe-host and exception paths, which leave the
                    // result to the default handling.
                    return super.shouldOverrideUrlLoading(webView, s);
                }
            });

            dialog.setContentView(rootView);
            // Without a window the dialog is built but never shown here; because dialog stays set,
            // a later call takes the reuse branch and shows it.
            if (dialog.getWindow() == null) {
                return;
            }
            // A dim amount of 0 removes the shade behind the dialog, and the dialog fills the
            // screen.
            dialog.getWindow().setDimAmount(0);//dim这块要控制了，不然会有一层阴影
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Touching outside the content closes the dialog, which runs the dismiss listener
            // below.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Blanks the page, detaches and destroys the WebView. dialog is nulled so the next
                    // showDialog builds everything again.
                    webView.loadUrl("about:blank");
                    dialog = null;
                    posterContainer.removeView(webView);
                    webView.removeAllViews();
                    webView.destroy();

                }
            });

            dialog.show();
        } else {
            webView.loadUrl(url);
            dialog.show();
        }
    }

}
