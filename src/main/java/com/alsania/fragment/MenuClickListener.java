/*
 * Click handler for the header's menu views that maps each view id to a screen launch, building
 * intent extras from ProfileFragment fields such as pageInfo, userId, the login user and the money
 * and level values. Clicks are dropped before any case runs whenever Utils.isFastClick reports
 * true. Some cases start nothing when their data is missing: the middle button without pageInfo,
 * or without a jid on another user's profile, and the income level layout when its convert lists
 * are absent.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsania.R;
import com.alsania.ui.AffinityActivity;
import com.alsania.ui.ConvertActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.NewConvertActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.notificationbox.ChatMenuActivity;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

/**
 * Handles popup menu actions from the header.
 */
class MenuClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    MenuClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.middle_button:
                if (fragment.pageInfo != null) {
                    Intent skipIntent;
                    // On the user's own profile, a non-zero jid opens the team page and zero opens
                    // the join-team screen; on another user's profile, only a non-zero jid opens
                    // anything.
                    if (fragment.userId == fragment.loginUser.getUserId()) {
                        if (fragment.pageInfo.getJid() != 0) {
                            skipIntent = new Intent(fragment.getActivity(),
                                    TeamPersonActivity.class);
                            skipIntent.putExtra("jid", fragment.pageInfo.getJid());
                            fragment.getActivity().startActivity(skipIntent);
                        } else {
                            skipIntent = new Intent(fragment.getActivity(),
                                    JoinTeamGroupActivity.class);
                            fragment.getActivity().startActivity(skipIntent);
                        }
                    } else {
                        if (fragment.pageInfo.getJid() != 0) {
                            skipIntent = new Intent(fragment.getActivity(),
                                    TeamPersonActivity.class);
                            skipIntent.putExtra("jid", fragment.pageInfo.getJid());
                            fragment.getActivity().startActivity(skipIntent);
                        }
                    }
                }
                break;
            case R.id.edit_button:
                fragment.startActivity(new Intent(fragment.appContext,
                        ProductsActivity.class));
                break;
            case R.id.intimacy_layout:
                intent = new Intent();
                intent.setClass(fragment.getActivity(), AffinityActivity.class);
                intent.putExtra("uid", fragment.userId);
                // The flag extra combines viewer and user type: own profile gives 0 when userType
                // is 1 and 1 otherwise, another user's profile gives 2 or 3 the same way; the
                // avatar URL goes along in both.
                if (fragment.loginUser.getUserId() == fragment.userId) {
                    if (fragment.pageInfo.getUserType() == 1) {
                        intent.putExtra("flag", 0);
                    } else {
                        intent.putExtra("flag", 1);
                    }
                    intent.putExtra("picUrl", fragment.pageInfo.getAvatar());
                } else {
                    if (fragment.pageInfo.getUserType() == 1) {
                        intent.putExtra("flag", 2);
                    } else {
                        intent.putExtra("flag", 3);
                    }
                    intent.putExtra("picUrl", fragment.pageInfo.getAvatar());
                }
                fragment.startActivity(intent);
                break;
            case R.id.layout_menu:
                intent = new Intent();
                intent.setClass(fragment.getActivity().getBaseContext(),
                        ChatMenuActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.incomelevellayout:
                intent = null;
                // The stored goldingot_switch flag picks the screen. When on, NewConvertActivity
                // needs both convertList and goldIngotConvertList non-null with non-empty
                // toString, and it also gets wealth grade and gold ingot. When off,
                // ConvertActivity needs only convertList.
                if (UserManager.getBoolean(fragment.appContext,
                        "goldingot_switch")) {

                    if (fragment.convertList != null
                            && !TextUtils.isEmpty(fragment.convertList
                            .toString())
                            && fragment.goldIngotConvertList != null
                            && !TextUtils
                            .isEmpty(fragment.goldIngotConvertList
                                    .toString())) {
                        intent = new Intent(fragment.appContext,
                                NewConvertActivity.class);
                        intent.putExtra("money", fragment.money);
                        intent.putExtra("jewel", fragment.diamond);
                        intent.putExtra("wealthgrade", fragment.wealthGrade);
                        intent.putExtra("goldingot", fragment.goldIngot);
                        intent.putExtra("jsonArray",
                                fragment.convertList.toString());
                        intent.putExtra("jsonArray_goldingot",
                                fragment.goldIngotConvertList.toString());
                    }
                } else {
                    if (fragment.convertList != null
                            && !TextUtils.isEmpty(fragment.convertList
                            .toString())) {
                        intent = new Intent(fragment.appContext,
                                ConvertActivity.class);
                        intent.putExtra("money", fragment.money);
                        intent.putExtra("jewel", fragment.diamond);
                        intent.putExtra("jsonArray",
                                fragment.convertList.toString());
                    }
                }
                // intent stays null when the required lists are missing, and the click then does
                // nothing.
                if (intent != null) {
                    fragment.getActivity().startActivity(intent);
                }
                break;
            case R.id.start_layout:
                // Opens a help web page whose query carries grade from anchorLevel, count from
                // anchorLevelUrl and ismycard from userMedalCount, which TabStateListener sets to
                // 1 on the user's own profile and 0 otherwise.
                intent = new Intent(fragment.hostActivity, HtmlDisplayActivity.class);
                intent.putExtra("title", fragment.getResources().getString(R.string.start_web_title));
                intent.putExtra("url", "http://www.app-host.example/static/help/anchorLevelapp.html" +
                        "?grade=" + fragment.anchorLevel + "&count=" + fragment.anchorLevelUrl + "&ismycard=" + fragment.userMedalCount);
                fragment.startActivity(intent);
                break;
            case R.id.medal_layout:
                // Same pattern as start_layout, using the rich level page with userLevel and
                // userLevelUrl.
                intent = new Intent(fragment.hostActivity, HtmlDisplayActivity.class);
                intent.putExtra("title", fragment.getResources().getString(R.string.medal_web_title));
                intent.putExtra("url", "http://www.app-host.example/static/help/richLevelapp.html" +
                        "?grade=" + fragment.userLevel + "&count=" + fragment.userLevelUrl + "&ismycard=" + fragment.userMedalCount);
                fragment.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
