/*
 * Handles taps on the family home page, choosing the action by view id. Every case except back
 * reads familyInfo, and those views receive this listener only in bindFamilyInfo, after familyInfo
 * is set. Taps open other family screens with ids and values from familyInfo, or call the activity
 * for the join dialog, the discussion group or the introduction request.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.content.Intent;
import android.view.View;

import com.alsania.ui.CardActivity;

// 家族首页的所有控件点击事件
class MyFamilyClickListener implements View.OnClickListener {
    final MyFamilyActivity activity;

    MyFamilyClickListener(MyFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.introduction_layout:
                // The role is checked again here: the announcement area is visible to every member
                // with state 1, but taps by role 0 do nothing.
                if (activity.familyInfo.getMemberState() == 1 && activity.familyInfo.getRole() != 0) {
                    Intent introIntent = new Intent(activity.getApplicationContext(),
                            FamilyIntroductionActivity.class);
                    introIntent
                            .putExtra("family_id", activity.familyInfo.getFamilyId());
                    introIntent.putExtra("type", 1);
                    introIntent.putExtra("context", activity.familyInfo.getAnnouncement());
                    activity.startActivity(introIntent);
                }
                break;
            // Opens for any viewer, whatever the member state.
            case R.id.member_layout:
                Intent memberIntent = new Intent(activity.getApplicationContext(),
                        FamilyMemberActivity.class);
                memberIntent.putExtra("family_id", activity.familyInfo.getFamilyId());
                activity.startActivity(memberIntent);
                break;
            case R.id.class_layout:
                // Same gate as the class arrow. The layout gets this listener only when the gate
                // passes, and the check repeats here.
                if (activity.familyInfo.getMemberState() == 1 && activity.familyInfo.getRole() != 0) {
                    Intent classIntent = new Intent(activity.getApplicationContext(),
                            FamilyClassActivity.class);
                    classIntent
                            .putExtra("family_id", activity.familyInfo.getFamilyId());
                    classIntent.putExtra("url", activity.familyInfo.getClassUrl());
                    classIntent.putExtra("family_class", activity.familyInfo.getFamilyClass());
                    classIntent.putExtra("upgrade_desc", activity.familyInfo.getUpgradeDesc());
                    activity.startActivity(classIntent);
                }
                break;
            case R.id.id_layout:
                Intent cardIntent = new Intent(activity.getApplicationContext(), CardActivity.class);
                cardIntent.putExtra("id", activity.familyInfo.getCardId());
                activity.startActivity(cardIntent);
                break;
            // State 1 with role 2 opens the member screen with category 1. State 1 with any other
            // role shows the confirm dialog, whose positive button calls requestJoin. Other states
            // do nothing.
            case R.id.action_button:
                if (activity.familyInfo.getMemberState() == 1 && activity.familyInfo.getRole() == 2) {
                    Intent backIntent = new Intent(activity.getApplicationContext(),
                            FamilyMemberActivity.class);
                    backIntent.putExtra("family_id",
                            activity.familyInfo.getFamilyId());
                    backIntent.putExtra("category", 1);
                    activity.startActivity(backIntent);
                } else if (activity.familyInfo.getMemberState() == 1 && activity.familyInfo.getRole() != 2) {
                    String familyDismissIntro = activity.getString(R.string.family_dismiss_intro);
                    activity.showConfirmDialog(familyDismissIntro);
                }
                break;
            case R.id.back_button:
                activity.finish();
                break;
            // Reachable only when bindFamilyInfo showed the edit button, which needs state 1 and a
            // non-zero role. The current name, images and introduction are passed for editing.
            case R.id.title_button:
                Intent intent = new Intent(activity.getApplicationContext(),
                        FamilyEditActivity.class);
                intent.putExtra("family_id", activity.familyInfo.getFamilyId());
                intent.putExtra("family_poster", activity.familyInfo.getPosterUrl());
                intent.putExtra("family_icon", activity.familyInfo.getIconUrl());
                intent.putExtra("family_name", activity.familyInfo.getFamilyName());
                intent.putExtra("family_introduction", activity.familyInfo.getIntroduction());
                activity.startActivity(intent);
                break;
            // Members with state 1 open the discussion group and state 0 sends the introduction
            // request. Other states do nothing.
            case R.id.discuss_layout:
                if (activity.familyInfo.getMemberState() == 1) {
                    activity.openDiscuss();
                } else if (activity.familyInfo.getMemberState() == 0) {
                    activity.requestIntroduction();
                }
                break;
            default:
                break;
        }
    }
}
