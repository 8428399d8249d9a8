/*
 * Builds the overlay shown over PushStreamActivity before a broadcast starts. Video rooms get the
 * beauty-setting entry and a start button moved clear of the 16:9 area; audio rooms get the
 * anchor's round avatar instead. Start posts ENTER_ROOM on EventBus and hides the overlay, and
 * close leaves the room. Beauty hides the overlay while its settings show. Each share button
 * builds ShareData from stored templates and hands it to the activity. setBeautyVisible(false)
 * brings the overlay back.
 */
package com.alsania.view.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.k.ScreenUtils;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.ShareData;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.R;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartLiveView implements View.OnClickListener {
    private Context context;
    private View rootView;
    private Button startButton;
    private ImageView closeButton;
    private ImageView weiboButton, wxButton, qqButton, wxFriendButton, qzoneButton;
    private LinearLayout beautyLayout;

    private PushStreamActivity activity;
    /**
     * True only between a beauty tap and the next setBeautyVisible(false); setBeautyVisible does
     * nothing while it is false.
     */
    private boolean beautyShown = false;
    private ImageView anchorAvatar;

    public StartLiveView(PushStreamActivity activity) {
        this.context = activity;
        this.activity = activity;
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.yj_start_live_layout, null);
        // Setting even a null listener makes the root clickable, so taps on empty parts of the
        // overlay are consumed instead of reaching views beneath it.
        rootView.setOnClickListener(null);
        startButton = (Button) rootView.findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);


        weiboButton = (ImageView) rootView.findViewById(R.id.iv_start_live_share_weibo);
        qqButton = (ImageView) rootView.findViewById(R.id.iv_start_live_share_qq);
        qzoneButton = (ImageView) rootView.findViewById(R.id.iv_start_live_share_qzone);
        wxFriendButton = (ImageView) rootView.findViewById(R.id.iv_start_live_share_wx_friend);
        wxButton = (ImageView) rootView.findViewById(R.id.iv_start_live_share_wx);
        beautyLayout = (LinearLayout) rootView.findViewById(R.id.ll_beauty_setting);
        anchorAvatar = (ImageView) rootView.findViewById(R.id.iv_anchor_center_avatar);

        if (!activity.mRoomInfo.isAudioRoom()) {
            //视频直播
            beautyLayout.setVisibility(View.VISIBLE);
            anchorAvatar.setVisibility(View.GONE);

            // Deferred with post so the root has been measured before adjustBottomMargin reads its
            // height.
            rootView.post(() -> adjustBottomMargin());
        } else {
            //语音直播
            beautyLayout.setVisibility(View.GONE);
            anchorAvatar.setVisibility(View.VISIBLE);

            ImageLoader2.loadRoundedWithPlaceholder(activity, activity.mRoomInfo.getAvatar(),
                    R.drawable.default_placeholder_image_logo, R.drawable.default_placeholder_image_logo, anchorAvatar);
        }

        beautyLayout.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        wxFriendButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);

        return rootView;
    }

    private void adjustBottomMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startButton.getLayoutParams();

        // When the root is taller than the 16:9 height, the start button is raised by the
        // difference plus 25dp. A 2200px root with a 1920px 16:9 height gets 280px plus 25dp.
        // Otherwise the layout's margin stays.
        int actualHeight = ScreenUtils.getHeight16x9();
        int deviceHeight = rootView.getMeasuredHeight();

        if (actualHeight < deviceHeight) {
            params.bottomMargin = (deviceHeight - actualHeight) + DensityUtil.dpToPx(25f);
            startButton.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (Utils.isDoubleClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_start) {

            // Video rooms must wait for the camera through mInit, while audio rooms start at once.
            // The keyboard is hidden in both cases.
            if (!activity.mInit && !activity.mRoomInfo.isAudioRoom()) {
                Utils.showToast(context, "正在初始化相机，请稍后");
            } else {
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.ENTER_ROOM));
                rootView.setVisibility(View.GONE);
            }

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } else if (id == R.id.iv_close) {
            activity.leaveRoom();
        } else if (id == R.id.ll_beauty_setting) {
            // The flag is set first because setBeautyVisible returns early while it is false. The
            // overlay becomes INVISIBLE and keeps its layout space.
            beautyShown = true;
            setBeautyVisible(true);

            EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_BEAUTY_SETTING));

        } else if (id == R.id.iv_start_live_share_weibo) {
            // Each share button passes the same code to buildShareData and shareTo; only 2222
            // changes what the builder does.
            activity.shareTo(buildShareData(3), 3);
        } else if (id == R.id.iv_start_live_share_qq) {
            activity.shareTo(buildShareData(1), 1);
        } else if (id == R.id.iv_start_live_share_qzone) {
            activity.shareTo(buildShareData(11), 11);
        } else if (id == R.id.iv_start_live_share_wx_friend) {
            activity.shareTo(buildShareData(22), 22);
        } else if (id == R.id.iv_start_live_share_wx) {
            activity.shareTo(buildShareData(2222), 2222);
        }
    }

    private ShareData buildShareData(int type) {
        ShareData shareData = null;
        Random random = new Random();

        // Templates are a JSON array kept in prefs. An empty or null value, an empty array, or
        // malformed JSON (after the stack trace) all return null, so shareTo may receive null.
        String myLive = PrefsStore.getMyLive();

        if (!TextUtils.isEmpty(myLive)) {
            try {
                JSONArray jsonArray = new JSONArray(myLive);
                if (jsonArray.length() == 0) {
                    return null;
                }
                // One template is picked at random; optString gives an empty string for a missing
                // key.
                JSONObject jsonObject = jsonArray.optJSONObject(random.nextInt(jsonArray.length()));
                shareData = new ShareData();

                String content = jsonObject.optString("content");
                // {nickname} in the content becomes the logged-in user's name, and {roomId} in the
                // URL becomes this room's id.
                content = content.replace("{nickname}", PrefsStore.loadLoginInfo(activity).getUserName());
                shareData.content = content;
                shareData.title = jsonObject.optString("title");
                final String url = jsonObject.optString("url");
                String hyperLink = url.replace("{roomId}", activity.getRoomId()+"");
                shareData.hyperLink = hyperLink;

                // Code 2222 uses the pusher's avatar; every other code uses the logged-in user's
                // avatar.
                if (type == 2222) {
                    shareData.imageUrl = activity.pusherAvatar;
                } else {
                    shareData.imageUrl = PrefsStore.loadLoginInfo(activity).getAvatar();
                }

                // userName, a shareDataType of 1 and a path carrying the room id and isAndroid=1
                // are set the same way for every code.
                shareData.userName = "YOUR_MINI_PROGRAM_ID";
                shareData.shareDataType = 1;
                shareData.path = "pages/liveRoom/liveRoom?roomid=" + activity.getRoomId() + "&isAndroid=1";

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return shareData;
    }

    public void setBeautyVisible(boolean visible) {
        // Calls made before a beauty tap are ignored.
        if (!beautyShown) return;

        if (rootView != null) {
            // true hides the overlay as INVISIBLE. false shows it again and clears the flag, so
            // later calls are ignored until the next beauty tap.
            rootView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }

        if (!visible) {
            beautyShown = false;
        }
    }


}
