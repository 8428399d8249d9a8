/*
 * Shows a full-screen, non-cancelable guide image that leads the user to send a gift. show(type)
 * picks the image: type 1 shows the first-gift guide with a skip button, and any other type shows
 * the send-gift guide without one. Tapping the image closes the guide and posts a NewsClickEvent
 * that makes the room open the gift panel. Skipping closes the guide, and for type 1 it also turns
 * off the stored gift-send flag. Each handled tap is tracked with the user's id.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.h5notice.NewsClickEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.PopupDialog;

import org.greenrobot.eventbus.EventBus;

public class FirstGiftGuideDialog {
    private AudioShowActivity activity;
    private Context context;
    private PopupDialog popup;
    private LoginResultInfo loginInfo;
    private GuideClickListener clickListener;
    private int guideType;
    /**
     * One listener handles all three views and reads guideType when a tap happens. The cl_back id
     * has no case, so taps on the background layout fall through without any action.
     */
    class GuideClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_back:
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    LogUtil.info("getAutoGiftId", "AudtoGiftId:" + ResourceConfig.getAutoGiftKey());
                    if (guideType == 1) {
                        trackClick("Gift");
                        // Type 1 asks the room to open the gift panel by tab with the automatic
                        // gift key; other types only ask it to pull up sending.
                        EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_BACK, new NewsClickEvent.Data(8888, ResourceConfig.getAutoGiftKey())));

                    } else {
                        trackClick("Send");
                        EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_SEND_GIFT, ""));
                    }
                    break;
                case R.id.tv_jump:
                    trackClick("Jump");
                    if (guideType == 1) {
                        // Only the first-gift guide stores the flag as false when it is skipped.
                        PrefsStore.saveGiftSendEnabled(false);
                    }
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    break;
            }
        }


    }

    public FirstGiftGuideDialog(AudioShowActivity showActivity, Context context) {
        this.activity = showActivity;
        this.context = context;
        loginInfo = PrefsStore.loadLoginInfo(context);
        clickListener = new GuideClickListener();

    }


    public void show(int type) {
        guideType = type;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = new PopupDialog();
        View view = View.inflate(context, R.layout.first_send_gift_layout, null);
        ImageView backView = view.findViewById(R.id.view_back);
        ImageView buttonView = view.findViewById(R.id.tv_jump);
        ConstraintLayout layoutBack = view.findViewById(R.id.cl_back);
        if (type == 1) {
            backView.setBackgroundResource(R.drawable.ic_loading_first_gift);
            buttonView.setVisibility(View.VISIBLE);
        } else {
            backView.setBackgroundResource(R.drawable.ic_loading_send_gift);
            buttonView.setVisibility(View.GONE);
        }
        backView.setOnClickListener(clickListener);
        layoutBack.setOnClickListener(clickListener);
        buttonView.setOnClickListener(clickListener);
        // Back and outside touches are disabled, so only the handled views can close the guide.
        popup.setCancelable(false);
        popup.setCanceledOnTouchOutside(false);
        if (activity != null && !activity.isFinishing()) {
            popup.show(context, view, 1f, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0);
        }
    }
    /**
     * Records a Room/Guide event with the given action name and the logged-in user's id.
     */
    private void trackClick(String actionName) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Room").withPage("Guide")
                .withAction(actionName).withType(EventType.View)
                .withParam("uid", loginInfo.getUserId())
                .build());
    }
}
