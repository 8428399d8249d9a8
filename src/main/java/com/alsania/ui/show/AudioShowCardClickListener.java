/*
 * Routes clicks on the audio show screen's gift avatars, seat menu items, tip icons and finger
 * guessing items to actions on the shared AudioShowActivity, switching on the clicked view's id.
 * Most branches first check Utils.needLogin and start the login flow instead of acting when it
 * returns true. Otherwise the menu branches dismiss the activity's popupWindow, call
 * clearSelection, and read the target user as a ChatMessage tagged on the clicked view's
 * grandparent. The chosen action then goes to doUserAction, to userActions, or to a started
 * activity such as CardActivity or ShowReportActivity.
 */
package com.alsania.ui.show;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsania.model.GiftInfo;
import com.alsania.show.model.ChatMessage;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.Utils;

class AudioShowCardClickListener implements View.OnClickListener {
    final AudioShowActivity activity;

    AudioShowCardClickListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While Utils.isBusy() returns true, every click is dropped, including tip closing and
        // popup cancelling.
        if (Utils.isBusy()) return;
        switch (view.getId()) {
            // Closing a tip hides its view and passes false to the matching SettingsManager
            // setter; the common_icon case below does the same for the second tip.
            case R.id.refresh_icon:
                activity.firstTipView.setVisibility(View.GONE);
                SettingsManager.getInstance().setFirstTipShown(false);
                break;
            case R.id.common_icon:
                activity.secondTipView.setVisibility(View.GONE);
                SettingsManager.getInstance().setSecondTipShown(false);
                break;
            // The three top-gift avatars share one branch, and each carries a GiftInfo tag; a
            // click on an avatar with no tag does nothing.
            case R.id.gift_receiver_pic1:
            case R.id.gift_receiver_pic2:
            case R.id.mvp_pic:
                // isBusyState is a second, activity-level busy gate on top of Utils.isBusy; only
                // this branch and the finger guessing branch check it.
                if (activity.isBusyState()) break;
                if (Utils.needLogin()) {
                    // pendingLogin is set on the activity before login starts; the arrow_layout
                    // and lock_layout branches start login without setting it.
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.getSsoHandler());
                } else {
                    if (view.getTag() != null) {
                        GiftInfo info = (GiftInfo) view.getTag();
                        // The card opens only for the current user's own entry or an entry whose
                        // count is 0; for example, another user with count 3 gets the top-3 MVP
                        // tip instead.
                        if (info.getUid() == activity.userInfo.getUid() || info.getCount() == 0) {
                            Intent intent = new Intent(activity.getApplicationContext(), CardActivity.class);
                            intent.putExtra("id", info.getUid());
                            // Every CardActivity launch in this listener uses request code 100, so
                            // their results all come back under the same code.
                            activity.startActivityForResult(intent, 100);
                        } else {
                            Utils.showTipWithRsId(activity, R.string.text_audio_show_gifts_top3_mvp_tip);
                        }
                    }
                }
                break;
            case R.id.arrow_layout:
                if (Utils.needLogin()) {
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    // view.getParent().getParent() expects the clicked view to sit exactly two
                    // levels below the layout holding the ChatMessage tag; a different nesting
                    // would read the wrong view's tag or hit a ClassCastException.
                    View verticalLayout = (View) view.getParent().getParent();
                    ChatMessage user = (ChatMessage) verticalLayout.getTag();
                    if (user != null) {
                        // Unlike the other menu branches, this one stores the chosen user and its
                        // item_user_space text view on the activity, after clearSelection has run.
                        activity.selectedUser = user;
                        activity.selectedTextView = (TextView) view.findViewById(R.id.item_user_space);
                        // the action depends on the selected user's current role
                        if (user.getRole() == 0) {
                            // Role 0 sends action code 7 and role 1 sends code 8, both with an
                            // empty string; role 2 only shows a short toast, and any other role
                            // does nothing.
                            activity.doUserAction(7, user.getUid(), "");
                        } else if (user.getRole() == 1) {
                            activity.doUserAction(8, user.getUid(), "");
                        } else if (user.getRole() == 2) {
                            Toast.makeText(activity.getApplicationContext(), "该用户为主播", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // This pair of raw ids sends action code 6 for the grandparent-tagged user; the next
            // pair sends code 5 with otherwise identical steps.
            case 2131298526:
            case 2131298546:
                if (Utils.needLogin()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    View verticalLayout = (View) view.getParent().getParent();
                    ChatMessage user = (ChatMessage) verticalLayout.getTag();
                    if (user != null) {
                        activity.doUserAction(6, user.getUid(), "");
                    }
                }
                break;
            case 2131298529:
            case 2131298549:
                if (Utils.needLogin()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    View verticalLayout = (View) view.getParent().getParent();
                    ChatMessage user = (ChatMessage) verticalLayout.getTag();
                    if (user != null) {
                        activity.doUserAction(5, user.getUid(), "");
                    }
                }
                break;
            case 2131298520:
            case 2131298543:
                if (Utils.needLogin()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    // A missing tag counts as flag 0, and a non-Integer tag would throw
                    // ClassCastException; flag 1 shows the top-3 MVP tip, and any other value
                    // opens CardActivity for the tagged user.
                    int flag = view.getTag() != null ? ((Integer) view.getTag()).intValue() : 0;
                    View verticalLayout = (View) view.getParent().getParent();
                    ChatMessage user = (ChatMessage) verticalLayout.getTag();
                    if (user != null) {
                        if (flag == 1) {
                            Utils.showTipWithRsId(activity, R.string.text_audio_show_gifts_top3_mvp_tip);
                        } else {
                            Intent intent = new Intent(activity.getApplicationContext(), CardActivity.class);
                            intent.putExtra("id", user.getUid());
                            activity.startActivityForResult(intent, 100);
                        }
                    }
                }
                break;
            case R.id.lock_layout:
                if (Utils.needLogin()) {
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    View verticalLayout = (View) view.getParent().getParent();
                    ChatMessage user = (ChatMessage) verticalLayout.getTag();
                    if (user != null) {
                        // Shows the user card through userActions instead of starting CardActivity
                        // directly.
                        activity.userActions.showUserCard(user);
                    }
                }
                break;
            case 2131297839:
            case 2131298552:
                if (Utils.needLogin()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    View verticalLayout = (View) view.getParent().getParent();
                    ChatMessage user = (ChatMessage) verticalLayout.getTag();
                    if (user != null) {
                        // The report screen receives the activity's roomId and the target's uid
                        // and nickname under the extras roomid, fuid and nickname.
                        Intent intent = new Intent(activity.getApplicationContext(), ShowReportActivity.class);
                        intent.putExtra("roomid", activity.roomId);
                        intent.putExtra("fuid", user.getUid());
                        intent.putExtra("nickname", user.getNickname());
                        activity.startActivity(intent);
                    }
                }
                break;
            // Cancel only dismisses the popup; it skips both the login check and clearSelection.
            case R.id.cancel_layout:
                if (activity.popupWindow != null) {
                    activity.popupWindow.dismiss();
                }
                break;
            case 2131298517:
            case 2131298540:
                if (Utils.needLogin()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    // A tag equal to 1 shows the kick MVP tip and kicks no one; a null tag or any
                    // other value kicks the grandparent-tagged user and then hides vipPanel.
                    if (view.getTag() != null && ((Integer) view.getTag()).intValue() == 1) {
                        Utils.showTipWithRsId(activity, R.string.text_audio_show_kick_mvp_tip);
                    } else {
                        View verticalLayout = (View) view.getParent().getParent();
                        ChatMessage user = (ChatMessage) verticalLayout.getTag();
                        if (user != null) {
                            activity.userActions.kickUser(user);
                            activity.vipPanel.setVisible(false);
                        }
                    }
                }
                break;
            case 2131298514:
            case 2131298537:
                if (Utils.needLogin()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    View verticalLayout = (View) view.getParent().getParent();
                    ChatMessage user = (ChatMessage) verticalLayout.getTag();
                    if (user != null) {
                        // This pair passes true to setUserMuted; the next pair passes false with
                        // otherwise identical steps.
                        activity.userActions.setUserMuted(user, true);
                    }
                }
                break;
            case 2131298511:
            case 2131298534:
                if (Utils.needLogin()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    View verticalLayout = (View) view.getParent().getParent();
                    ChatMessage user = (ChatMessage) verticalLayout.getTag();
                    if (user != null) {
                        activity.userActions.setUserMuted(user, false);
                    }
                }
                break;
            case 2131298555:
                if (Utils.needLogin()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    if (activity.popupWindow != null) {
                        activity.popupWindow.dismiss();
                    }
                    activity.clearSelection();
                    View verticalLayout = (View) view.getParent().getParent();
                    ChatMessage user = (ChatMessage) verticalLayout.getTag();
                    if (user != null) {
                        // Opens a chat with the tagged user's uid, nickname and avatar; this id
                        // has no paired duplicate.
                        activity.startChatWith(user.getUid(), user.getNickname(), user.getAvatar());
                    }
                }
                break;
            // Each of the eight finger guessing items carries its ChatMessage tag on the clicked
            // view itself, not on its grandparent.
            case R.id.finger_guessing_item1:
            case R.id.finger_guessing_item2:
            case R.id.finger_guessing_item3:
            case R.id.finger_guessing_item4:
            case R.id.finger_guessing_item5:
            case R.id.finger_guessing_item6:
            case R.id.finger_guessing_item7:
            case R.id.finger_guessing_item8:
                if (activity.isBusyState()) break;
                if (Utils.needLogin()) {
                    activity.pendingLogin = true;
                    Utils.startLogin(activity, activity.getLoginType(), activity.mSsoHandler);
                } else {
                    ChatMessage chatMsg = (ChatMessage) view.getTag();
                    if (chatMsg != null) {
                        // Clicking your own item opens your own card and leaves the switch early;
                        // any other item calls enterRoomOf with the message and its target uid.
                        if (chatMsg.getUid() == activity.userInfo.getUid()) {
                            Intent intent = new Intent(activity.getApplicationContext(), CardActivity.class);
                            intent.putExtra("id", chatMsg.getUid());
                            activity.startActivityForResult(intent, 100);
                            break;
                        }
                        activity.enterRoomOf(chatMsg, chatMsg.getTargetUid());
                    }
                }
                break;
        }
    }
}
