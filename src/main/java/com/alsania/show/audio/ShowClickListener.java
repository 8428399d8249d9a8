/*
 * Routes clicks on the video show screen by view id to actions on the fragment and its activity.
 * These include closing the screen, opening task rewards or a user card, sliding the rank panel,
 * changing mode or tab, toggling a flying-screen effect and sending a chat message about the
 * anchor. Several actions first check Utils.isVisitor; for a visitor they set
 * activity.pendingLogin and start login for the current room instead. Each case returns on its
 * own, so one click runs at most one action.
 */
package com.alsania.show.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsania.show.model.AnchorInfo;
import com.alsania.show.model.ChatMessage;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.TaskAwardActivity;
import com.alsania.utils.Utils;

class ShowClickListener implements View.OnClickListener {
    final VideoShowFragment host;

    ShowClickListener(VideoShowFragment videoShowFragment) {
        this.host = videoShowFragment;
    }

    @TargetApi(17)
    @Override
    public void onClick(View view) {
        if (!Utils.isFastClick()) {
            // Clicks flagged by Utils.isFastClick never reach here, and ids without a case fall to
            // default and do nothing.
            switch (view.getId()) {
                case R.id.left_button:
                    this.host.activity.finish();
                    return;
                case R.id.show_click_listener_item_7aa:
                    // A visitor is sent to login with pendingLogin set instead of opening
                    // TaskAwardActivity.
                    if (Utils.isVisitor()) {
                        this.host.activity.pendingLogin = true;
                        Utils.startLogin(this.host.activity, this.host.activity.getRoomId(), this.host.activity.getSsoHandler());
                        return;
                    }
                    // The activity is started through the fragment's startActivity, with the host
                    // activity as context.
                    Intent intent = new Intent(this.host.activity,
                            TaskAwardActivity.class);
                    this.host.startActivity(intent);
                    return;
                case R.id.show_click_listener_item_7ab:
                    // Hides that view and calls ShowSelfApp.setNotifyEnabled(false); no case in
                    // this listener shows it again.
                    this.host.findView(R.id.show_click_listener_item).setVisibility(View.GONE);
                    ShowSelfApp.setNotifyEnabled(false);
                    return;
                case R.id.show_click_listener_item_997:
                    // Slides the rank panel out or back in
                    if (this.host.tipPanel.isShown()) {
                        // When tipPanel is shown, rankPanel slides along X from 0 to 95.7 dp
                        // converted to pixels. PanelAnimatorListener hides tipPanel when the slide
                        // ends, so the next click takes the other branch.
                        ValueAnimator animator = ObjectAnimator.ofFloat(
                                this.host.rankPanel, "translationX", 0f, com.alsania.utils.DensityUtils
                                        .dip2px(this.host.context, 95.7f));
                        animator.addListener(new PanelAnimatorListener(this));
                        animator.start();
                        return;
                    }
                    // tipPanel becomes visible first, then rankPanel slides back from 95.7 dp to
                    // 0.
                    this.host.tipPanel.setVisibility(View.VISIBLE);
                    ObjectAnimator
                            .ofFloat(this.host.rankPanel, "translationX", com.alsania.utils.DensityUtils
                                            .dip2px(this.host.context, 95.7f), 0f)
                            .start();
                    return;
                case R.id.show_click_listener_item_a2c:
                    // Does the same as left_button: closes the activity.
                    this.host.activity.finish();
                    return;
                case R.id.show_click_listener_item_a2e:
                    if (Utils.isVisitor()) {
                        this.host.activity.pendingLogin = true;
                        Utils.startLogin(this.host.activity, this.host.activity.getRoomId(), this.host.activity.getSsoHandler());
                        return;
                    }
                    // For a signed-in user, starts the activity's roomTimer and resets its state
                    // before swapping the a33 view in for a2e.
                    this.host.activity.roomTimer.start();
                    this.host.activity.resetState();
                    this.host.findView(R.id.show_click_listener_item_a33)
                            .setVisibility(View.VISIBLE);
                    this.host.findView(R.id.show_click_listener_item_a2e).setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) this.host.findView(R.id.show_click_listener_item_979).getLayoutParams();
                    // Margins are left 148 dp, top 45 dp, right 0 dp and bottom 3 dp, each turned
                    // into pixels for the activity's display; they take effect through
                    // setLayoutParams on the next line.
                    layoutParams.setMargins(com.alsania.utils.DensityUtils
                                    .dip2px(this.host.activity, 148.0f),
                            com.alsania.utils.DensityUtils
                                    .dip2px(this.host.activity, 45.0f), com.alsania.utils.DensityUtils
                                    .dip2px(this.host.activity, 0.0f),
                            com.alsania.utils.DensityUtils
                                    .dip2px(this.host.activity, 3.0f));
                    this.host.findView(R.id.show_click_listener_item_979).setLayoutParams(layoutParams);
                    this.host.armyContainer.setVisibility(View.GONE);
                    this.host.avatarView.setVisibility(View.GONE);
                    this.host.idText.setVisibility(View.GONE);
                    this.host.findView(R.id.show_click_listener_item_a2d).setVisibility(View.GONE);
                    this.host.bottomFrame.setVisibility(View.GONE);
                    // The other room views are hidden first, leaving waitFrame as the visible
                    // frame.
                    this.host.waitFrame.setVisibility(View.VISIBLE);
                    return;
                case R.id.show_click_listener_item_a34:
                    if (Utils.isVisitor()) {
                        this.host.activity.pendingLogin = true;
                        Utils.startLogin(this.host.activity, this.host.activity.getRoomId(), this.host.activity.getSsoHandler());
                        return;
                    }
                    // Mode 1 is requested only when roomInfo exists and its enter state is neither
                    // 2 nor 3; otherwise a signed-in click does nothing.
                    if (this.host.activity.roomInfo != null
                            && this.host.activity.roomInfo.getEnterState() != 2
                            && this.host.activity.roomInfo.getEnterState() != 3) {
                        this.host.activity.onModeChanged(1);
                        return;
                    }
                    return;
                case R.id.rl_focus_on_land:
                    // The locked flag is set before refresh so that refresh already sees it.
                    this.host.activity.panelController.locked = true;
                    this.host.activity.panelController.refresh();
                    return;
                case R.id.show_click_listener_item_a38:
                    // State is reset before the controls are shown again.
                    this.host.activity.resetState();
                    this.host.showControls();
                    return;
                case R.id.show_click_listener_item_a39:
                    // isActive flips on each click: when true the effect view is hidden and the
                    // close icon shown, when false the view is shown with the open icon.
                    if (this.host.isActive) {
                        this.host.closeButton.setImageResource(R.drawable.show_flying_screen_effect_close_land);
                        this.host.activity.findViewById(R.id.show_click_listener_visibility).setVisibility(View.GONE);
                    } else {
                        this.host.closeButton.setImageResource(R.drawable.show_flying_screen_effect_open_land);
                        this.host.activity.findViewById(R.id.show_click_listener_visibility).setVisibility(View.VISIBLE);
                    }
                    this.host.isActive = !this.host.isActive;
                    return;
                case R.id.show_click_listener_item_a3a:
                    // Hides the gift bar before asking the activity to refresh.
                    this.host.hideGiftBar();
                    this.host.activity.refresh();
                    return;
                case R.id.show_click_listener_item_a3b:
                    this.host.activity.toggleAutoLogin(Boolean.valueOf(true));
                    return;
                case R.id.show_click_listener_item_a49:
                    if (Utils.isVisitor()) {
                        this.host.activity.pendingLogin = true;
                        Utils.startLogin(this.host.activity, this.host.activity.getRoomId(), this.host.activity.getSsoHandler());
                        return;
                    }
                    AnchorInfo anchorInfo = this.host.activity.anchorInfo;
                    // If the signed-in user is the anchor, opens CardActivity with the anchor's id
                    // under "id"; otherwise sends a type 2 chat message with the anchor's avatar,
                    // nickname and id.
                    if (this.host.activity.resultInfo.getUserId() == anchorInfo.getUserId()) {
                        Intent cardIntent = new Intent(this.host.context, CardActivity.class);
                        cardIntent.putExtra("id", this.host.activity.anchorInfo.getUserId());
                        this.host.startActivity(cardIntent);
                        return;
                    }
                    ChatMessage mt2 = new ChatMessage();
                    mt2.setAvatar(anchorInfo.getAvatar());
                    mt2.setNickname(anchorInfo.getNickname());
                    mt2.setType(2);
                    mt2.setUserId(anchorInfo.getUserId());
                    this.host.activity.sendChatMessage(mt2);
                    return;
                case R.id.ll_show_room_army_bg:
                    // Switches the activity to tab 1.
                    this.host.activity.switchTab(1);
                    return;
                default:
                    return;
            }
        }
    }
}
