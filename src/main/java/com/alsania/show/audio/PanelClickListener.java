/*
 * Routes taps on the gift fragment's controls: collapsing or expanding the public and private talk
 * panels, sending flowers, opening chat or bullet input, and opening the gift panel. Every action
 * except panel toggling first checks login. When the user is logged out, it sets pendingLogin on
 * the activity and starts login with the room id and SSO handler instead of acting. Rapid repeated
 * taps are dropped before any branch runs.
 */
package com.alsania.show.audio;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsania.ui.R;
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
            case R.id.ll_show_giftbutton:
                // Collapsing plays push_bottom_out and swaps the panel for its icon once the slide
                // ends; animateEnabled is cleared at once, before the slide finishes.
                if (panel.publicTalkPanel.isShown()) {
                    slideOut(panel.publicTalkPanel, panel.publicTalkIcon);
                    panel.animateEnabled = false;
                }
                break;
            case R.id.public_talk_icon:
                // Expanding swaps at once through showAndHide; the isShown checks make a tap on an
                // already hidden view do nothing.
                if (panel.publicTalkIcon.isShown()) {
                    panel.showAndHide(panel.publicTalkPanel, panel.publicTalkIcon);
                    panel.animateEnabled = true;
                }
                break;
            case R.id.private_talk_panel:
                if (panel.privateTalkPanel.isShown()) {
                    slideOut(panel.privateTalkPanel, panel.privateTalkIcon);
                    panel.animateEnabled = false;
                }
                break;
            case R.id.private_talk_icon:
                if (panel.privateTalkIcon.isShown()) {
                    panel.showAndHide(panel.privateTalkPanel, panel.privateTalkIcon);
                    panel.animateEnabled = true;
                }
                break;
            case R.id.small_flower_image:
            case R.id.secondary_image:
            case R.id.large_flower_image:
                // 判断是否已登录
                if (Utils.isNotLoggedIn()) {
                    panel.activity.pendingLogin = true;
                    // 未登录，跳转到第三方登录界面
                    Utils.startLogin(panel.activity, panel.activity.getRoomId(), panel.activity.getSsoHandler());
                } else if (panel.flowerCount > 0) {
                    // With flowers on hand the image buttons send with true; with none,
                    // pendingMessage is shown as a toast if it is set, and otherwise the tap does
                    // nothing.
                    panel.sendGift(true);
                } else if (!TextUtils.isEmpty(panel.pendingMessage)) {
                    Utils.showToast(panel.appContext, panel.pendingMessage);
                }
                break;
            case R.id.rl_flower:
            case R.id.rl_full_flower:
            case R.id.rl_flower_land:
                if (Utils.isNotLoggedIn()) {
                    panel.activity.pendingLogin = true;
                    Utils.startLogin(panel.activity, panel.activity.getRoomId(), panel.activity.getSsoHandler());
                } else {
                    // The flower containers also require flower mode; when it is off, a fixed
                    // notice is shown even if flowers remain, and sending uses false.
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
            case R.id.speed_icon1:
            case R.id.control_icon1:
                if (Utils.isNotLoggedIn()) {
                    panel.activity.pendingLogin = true;
                    Utils.startLogin(panel.activity, panel.activity.getRoomId(), panel.activity.getSsoHandler());
                } else {
                    // A mute state of 1 blocks chat with a notice; otherwise message 3 goes to
                    // uiHandler before the chat input opens, unless the input state is already 1.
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
            case R.id.speed_icon2:
            case R.id.control_icon2:
                if (Utils.isNotLoggedIn()) {
                    panel.activity.pendingLogin = true;
                    Utils.startLogin(panel.activity, panel.activity.getRoomId(), panel.activity.getSsoHandler());
                } else {
                    // Bullet input opens only while the live state is 1; any other state shows the
                    // offline notice.
                    if (panel.activity.liveStatus.getLiveState() == 1) {
                        panel.activity.inputController.showBulletInput();
                    } else {
                        Utils.showToast(panel.appContext, "主播已下线");
                    }
                }
                break;

            case R.id.speed_icon0:
            case R.id.control_icon0:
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
     * Loads push_bottom_out for the view and starts it; the attached listener calls
     * hideAndShow(view, nextView) once it ends.
     */
    private void slideOut(View view, View nextView) {
        Animation animation = AnimationUtils.loadAnimation(panel.appContext, R.anim.push_bottom_out);
        view.setAnimation(animation);
        view.startAnimation(animation);
        animation.setAnimationListener(new PanelAnimationListener(this, view, nextView));
    }
}
