/*
 * Shows a maze-task widget inflated from a ViewStub, with a title, an optional countdown and two
 * icons that open links. The constructor calls register() and then inflates the stub. The stub
 * stays invisible until its first layout pass moves it to the root's right edge, 25dp above the
 * bottom. bindData fills the widget from a JSON object and restarts the countdown. When the
 * countdown ends, MazeCountDownTimer reports the timeout to the server and hides the widget if the
 * reply's success flag is false. The single timer lives in countDownTimer, and cancelCountDown
 * stops it on rebind and in onDestroy.
 */
package com.alsania.show.utils;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.drawable.PaintDrawableUtil;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.sobot.chat.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MazeTaskView implements LifecycleObserver {

    private TextView timerView, titleView;
    private ImageView iconView, mapIconView;

    private View stubView;

    private MazeCountDownTimer countDownTimer;
    private AudioShowActivity activity;

    /**
     * Writes the remaining time as hh:mm:ss into timerText on each tick and calls the timeout
     * endpoint when the countdown ends.
     */
    private class MazeCountDownTimer extends CountDownTimer {

        private TextView timerText;

        public MazeCountDownTimer(long millisInFuture, long countDownInterval, TextView timerText) {
            super(millisInFuture, countDownInterval);
            this.timerText = timerText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the partial second, so 5999 ms shows as 00:00:05.
            long second = millisUntilFinished / 1000;
            timerText.setText(formatTime(second));
        }

        @Override
        public void onFinish() {
            // The zero display is set here because the last tick can fall before zero.
            timerText.setText("00:00:00");
            Map<String, Object> params = new HashMap<>();
            params.put("roomId", activity.getRoomId());
            // The user id goes into the URL path and the room id into the request params.
            ApiRequests.get2(String.format(Locale.CHINA, "v2/users/mazeTask/timeOut/%d", PrefsStore.getLoginInfo().getUserId()), params, activity)
                    .subscribe(new ResponseObserver() {

                        @Override
                        public void onResponseFinish(int resultCode, String msg, BaseResp resp) {
                            try {
                                if (resultCode == 0 && resp!= null){
                                    JSONObject dataJSonObject = new JSONObject(resp.data);
                                    // The widget is hidden only when success is false. A true
                                    // flag, a non-zero result code or a null response leave it as
                                    // it is, and unparsable data is only printed.
                                    boolean isOver = dataJSonObject.optBoolean("success");
                                    if (!isOver){
                                        stubView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        /**
         * Splits seconds into hours, minutes and seconds, each padded to two digits; for example,
         * 3725 gives 01:02:05. Hours of 100 or more print with extra digits.
         */
        private String formatTime(long second) {
            long h = second / 3600;
            long m = second % 3600 / 60;
            long s = second % 60;
            DecimalFormat format = new DecimalFormat("00");
            return format.format(h) + ":" + format.format(m) + ":" + format.format(s);
        }
    }

    /**
     * A ViewStub can be inflated only once, so each stub supports a single instance of this class.
     */
    public MazeTaskView(AudioShowActivity activity, ViewStub stub, View root) {
        this.activity = activity;
        register();
        initViews(stub, root);
    }

    private void initViews(ViewStub stub, View root) {
        stubView = stub.inflate();
        // This id comes from the imported R class, while the other three use com.alsania.ui.R.
        titleView = stubView.findViewById(R.id.tv_title);
        timerView = stubView.findViewById(com.alsania.ui.R.id.tv_timer);
        iconView = stubView.findViewById(com.alsania.ui.R.id.iv_icon);
        mapIconView = stubView.findViewById(com.alsania.ui.R.id.iv_map_icon);

        final int radius = 5;
        titleView.setBackground(PaintDrawableUtil.getDrawable("#66000000", radius));
        timerView.setBackground(PaintDrawableUtil.getDrawable("#A3501E1E", radius));

        // Stays invisible until the one-time layout listener has positioned it, so it never
        // appears at its inflated spot.
        stubView.setVisibility(View.INVISIBLE);
        stubView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // Right-aligns the widget; for example, a 1080 px root and a 200 px widget give a
                // left margin of 880.
                layoutParams.leftMargin = root.getWidth() - (right - left);
                layoutParams.topMargin = root.getBottom() - (bottom - top) - DensityUtil.dpToPx(25);
                v.requestLayout();
                // Visibility changes in a posted runnable rather than inside the layout callback.
                // The listener then removes itself, so this positioning happens only on the first
                // layout.
                v.post(this::showStubView);
                stubView.removeOnLayoutChangeListener(this);
            }

            private void showStubView() {
                stubView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void bindData(JSONObject jsonObject) {
        // An over value of 2 hides the title and timer and stops any countdown. Any other value,
        // including a missing key read as 0, shows a non-empty title and counts down if
        // remainingTime is positive.
        if (jsonObject.optInt("over") == 2) {
            titleView.setVisibility(View.INVISIBLE);
            timerView.setVisibility(View.INVISIBLE);
            cancelCountDown();
        } else {
            String title = jsonObject.optString("title");
            int remainingTime = jsonObject.optInt("remainingTime");
            titleView.setText(title);

            titleView.setVisibility(TextUtils.isEmpty(title)?View.INVISIBLE:View.VISIBLE);

            // The old timer is cancelled first, so two timers never write to timerView.
            cancelCountDown();
            if (remainingTime > 0) {
                // remainingTime is in seconds; 90 becomes 90000 ms, ticking every 1000 ms.
                long millsInFuture = remainingTime * 1000;
                timerView.setVisibility(View.VISIBLE);
                countDownTimer = new MazeCountDownTimer(millsInFuture, 1000, timerView);
                countDownTimer.start();
            } else {
                timerView.setVisibility(View.INVISIBLE);
            }
        }

        // Icons and click targets are rebound on every call, whatever the over value.
        String icon = jsonObject.optString("icon");
        String mapIcon = jsonObject.optString("mapIcon");
        String protocol = jsonObject.optString("protocol");
        String mapProtocol = jsonObject.optString("mapProtocol");
        JSONObject logDetail = jsonObject.optJSONObject("logDetail");

        // Each listener captures this call's values, so a rebind replaces the link that a click
        // opens.
        iconView.setOnClickListener(view -> {
            openProtocol(protocol, logDetail, view);
        });

        mapIconView.setOnClickListener(view -> {
            openMapProtocol(mapProtocol, view);
        });

        ImageLoader2.loadFromView(icon, iconView);

        ImageLoader2.loadFromView(mapIcon, mapIconView);
    }

    private void openProtocol(String protocol, JSONObject logDetail, View view) {
        // Links open with the widget's own context rather than the activity field.
        CustomUrlUtil.openUrl(stubView.getContext(), protocol);
        if (logDetail != null){
            String category = logDetail.optString("category");
            JSONObject logParams = logDetail.optJSONObject("params");
        }
    }

    private void openMapProtocol(String protocol, View view) {
        CustomUrlUtil.openUrl(stubView.getContext(), protocol);
    }


    @Override
    public void onNewIntent() {
    }

    @Override
    public void onDestroy() {
        // Cancelling here also keeps onFinish from sending a timeout request after destruction.
        cancelCountDown();
    }

    /**
     * The field is nulled after cancelling, so repeat calls do nothing.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
