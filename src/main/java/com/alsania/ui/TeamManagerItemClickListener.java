/*
 * Dispatches clicks from the team member list and its per-member menus by view id. The row box
 * toggles which member's row is enabled. The role buttons set the activity's groupStatus and call
 * updateMemberRole, and the card and chat buttons open other screens after a login check. Every
 * case except the row box reads the member from the clicked view's tag, so that tag must hold a
 * UserProfile.
 */
package com.alsania.ui;

import android.content.Intent;
import android.view.View;

import com.alsania.show.model.UserProfile;
import com.alsania.ui.notificationbox.ChatActivity;
import com.alsania.utils.Utils;

class TeamManagerItemClickListener implements View.OnClickListener {
    final TeamManagerActivity activity;

    TeamManagerItemClickListener(TeamManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_role_item_box: {
                // The tag holds the row index, falling back to the view id when unset. The loop
                // flips the matched member's enabled flag and clears all the others, so at most
                // one row stays enabled. For example, clicking row 2 while it is enabled leaves
                // none enabled.
                int id = v.getTag() == null ? v.getId() : (Integer) v.getTag();
                UserProfile e;
                for (int i = 0; i < activity.members.size(); i++) {
                    e = (UserProfile) activity.members.get(i);
                    if (id == i) {
                        if (e.isEnabled()) {
                            e.setEnabled(false);
                        } else {
                            e.setEnabled(true);
                        }
                    } else {
                        e.setEnabled(false);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                break;
            }
            // Acts only when the team role is 2: a member at rank 1 gets groupStatus 0, and a
            // member at rank 0 gets 1. Any other role or rank does nothing.
            case 2131298996:
                UserProfile e = (UserProfile) v.getTag();
                if (activity.teamInfo.getRole() == 2 && e.getRank() == 1) {
                    activity.groupStatus = 0;
                    activity.updateMemberRole(activity.groupStatus, e.getCoins(), activity.userInfo.getRank());
                } else if (activity.teamInfo.getRole() == 2 && e.getRank() == 0) {
                    activity.groupStatus = 1;
                    activity.updateMemberRole(activity.groupStatus, e.getCoins(), activity.userInfo.getRank());
                }
                break;
            case R.id.kick_out_botton:
            case R.id.player_menu2_role:
                e = (UserProfile) v.getTag();
                // Roles 1 and 2 set groupStatus 3 for the tagged member; other roles are ignored.
                if (activity.teamInfo.getRole() == 2 || activity.teamInfo.getRole() == 1) {
                    activity.groupStatus = 3;
                    activity.updateMemberRole(activity.groupStatus, e.getCoins(), activity.userInfo.getRank());
                }
                break;
            case R.id.person_card_button:
            case R.id.player_menu5_role:
            case R.id.player_menu7_role:
                // Without a login, the login dialog is shown and handling stops here.
                if (Utils.isNotLoggedIn()) {
                    Utils.showLoginDialog(activity, activity.mSsoHandler);
                    return;
                }
                e = (UserProfile) v.getTag();
                Intent intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", e.getCoins());
                activity.startActivity(intent);
                break;
            case R.id.player_menu6_role:
            case R.id.player_menu8_role:
            case R.id.friend_chat_image: {
                // The chat buttons use the same login gate before opening the chat screen with the
                // member's fields as extras.
                if (Utils.isNotLoggedIn()) {
                    Utils.showLoginDialog(activity, activity.mSsoHandler);
                    return;
                }
                e = (UserProfile) v.getTag();
                Intent chatIntent = new Intent(activity, ChatActivity.class);
                chatIntent.putExtra("fuid", e.getCoins());
                chatIntent.putExtra("favatar", e.getCity());
                chatIntent.putExtra("fnickname", e.getSignature());
                chatIntent.putExtra("f_gender", e.getExp());
                activity.startActivity(chatIntent);
                break;
            }
            case R.id.configure_button_role:
            case R.id.member_head_protrait_2_role: {
                e = (UserProfile) v.getTag();
                // The member's signature and coins are stored on the activity before
                // requestRewardList is called.
                activity.rewardName = e.getSignature();
                activity.rewardType = e.getCoins();
                activity.requestRewardList();
                break;
            }
        }
    }
}
