package com.alsania.show.audio;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsania.utils.Utils;

class PanelClickListener implements View.OnClickListener {
    final AudioGiftFragment panel;

    PanelClickListener(AudioGiftFragment audioGiftFragment){
        panel=audioGiftFragment;
    }
    @Override
    public void onClick(View view) {
        if (Utils.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case 2131297297:
                // Collapse only while the panel is visible. It slides out and animateEnabled turns
                // off.
                if (panel.publicTalkPanel.isShown()) {
                    slideOut(panel.publicTalkPanel, panel.publicTalkIcon);
                    panel.animateEnabled = false;
                }
                break;
            case 2131297306:
                // Expand only while the icon is visible. animateEnabled turns back on.
                if (panel.publicTalkIcon.isShown()) {
                    panel.showAndHide(panel.publicTalkPanel, panel.publicTalkIcon);
                    panel.animateEnabled = true;
                }
                break;
            case 2131297308:
                if (panel.privateTalkPanel.isShown()) {
                    slideOut(panel.privateTalkPanel, panel.privateTalkIcon);
                    panel.animateEnabled = false;
                }
                break;
            case 2131297317:
                if (panel.privateTalkIcon.isShown()) {
                    panel.showAndHide(panel.privateTalkPanel, panel.privateTalkIcon);
                    panel.animateEnabled = true;
                }
                break;
            case 2131297298:
            case 2131297309:
            case 2131297343:
                // 判断是否已登录
                if (Utils.isNotLoggedIn()) {
                    // Each gated action records a pending login before opening the login screen.
                    panel.activity.pendingLogin = true;
                    // 未登录，跳转到第三方登录界面
                    Utils.startLogin(panel.activity, panel.activity.getRoomId(), panel.activity.getSsoHandler());
                } else if (panel.flowerCount > 0) {
                    panel.sendGift(true);
                } else if (!TextUtils.isEmpty(panel.pendingMessage)) {
                    Utils.showToast(panel.appContext, panel.pendingMessage);
                }
                break;
            case 2131297299:
            case 2131297310:
            case 2131297344:
                if (Utils.isNotLoggedIn()) {
                    panel.activity.pendingLogin = true;
                    Utils.startLogin(panel.activity, panel.activity.getRoomId(), panel.activity.getSsoHandler());
                } else {
                    // This path also needs flower mode, and without it a fixed notice is shown.
                    if (panel.isFlowerModeActive()) {
                        if (panel.flowerCount > 0) {
                            panel.sendGift(false);
                        } else if (!TextUtils.isEmpty(panel.pendingMessage)) {
                            Utils.showToast(panel.appContext, panel.pendingMessage);
                        }
                    } else {
                        Utils.showToast(panel.appContext, "主播休息中，鲜花不能赠送呦！");
                    }
                }
                break;
            case 2131297304:
            case 2131297315:
                if (Utils.isNotLoggedIn()) {
                    panel.activity.pendingLogin = true;
                    Utils.startLogin(panel.activity, panel.activity.getRoomId(), panel.activity.getSsoHandler());
                } else {
                    // A mute state of 1 blocks chat. An input state other than 1 first sends
                    // message 3, then the chat input opens.
                    if (panel.activity.roomInfo.getMuteState() != 1) {
                        if (panel.activity.getInputState() != 1) {
                            panel.activity.uiHandler.sendEmptyMessage(3);
                        }
                        panel.activity.inputController.showChatInput(false, null);
                    } else {
                        Utils.showToast(panel.appContext, "您已经被禁言，请稍后再试");
                    }
                }
                break;
            case 2131297305:
            case 2131297316:
                if (Utils.isNotLoggedIn()) {
                    panel.activity.pendingLogin = true;
                    Utils.startLogin(panel.activity, panel.activity.getRoomId(), panel.activity.getSsoHandler());
                } else {
                    // Bullet input needs live state 1, and any other state shows the offline
                    // notice.
                    if (panel.activity.liveStatus.getLiveState() == 1) {
                        panel.activity.inputController.showBulletInput();
                    } else {
                        Utils.showToast(panel.appContext, "主播已下线");
                    }
                }
                break;

            case 2131297303:
            case 2131297314:
                if (Utils.isNotLoggedIn()) {
                    panel.activity.pendingLogin = true;
                    Utils.startLogin(panel.activity, panel.activity.getRoomId(), panel.activity.getSsoHandler());
                } else {
                    panel.activity.inputController.showGiftPanel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Slides view out, and when it is done, hideAndShow swaps it for nextView.
     */
    private void slideOut(View view, View nextView) {
        Animation animation = AnimationUtils.loadAnimation(panel.appContext, 2130968580);
        view.setAnimation(animation);
        view.startAnimation(animation);
        // Attached after startAnimation. The animation only advances on a later frame, so its end
        // is still delivered here.
        animation.setAnimationListener(new PanelAnimationListener(this, view, nextView));
    }
}
