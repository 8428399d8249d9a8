/*
 * Click handler for the profile header buttons and for items in moreDialog and tipDialog,
 * dispatching on the view id. The log-out id is handled first and works before any data loads.
 * Every other id needs fragment.pageInfo, so clicks that arrive before the profile data are
 * ignored. Dialog items close their dialog, and the chat, gift and avatar actions pass pageInfo
 * fields to the next screen in a Bundle.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.R;
import com.alsania.ui.AudioActivity;
import com.alsania.ui.MediaActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.notificationbox.ChatActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.talent.show.StorageUtils;

/**
 * Handles profile header button and dialog actions.
 */
class ProfileActionClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    ProfileActionClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.log_out) {
            fragment.openProfile();
            return;
        }
        if (fragment.pageInfo == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.photograph:
                fragment.openCamera(false);
                fragment.moreDialog.dismiss();
                break;
            case R.id.select_photo:
                fragment.pickImage();
                fragment.moreDialog.dismiss();
                break;
            case R.id.logout:
                fragment.moreDialog.dismiss();
                break;
            case R.id.audio_show_chat_view_on_click_listener:
                fragment.tipDialog.dismiss();
                break;
            // tipDialog closes before the storage check, so with no external storage the user sees
            // only the no-SD toast and no screen opens.
            case R.id.media:
                fragment.tipDialog.dismiss();
                if (!StorageUtils.isExternalStorageMounted()) {
                    Utils.showToastResId(fragment.appContext, R.string.audio_capture_no_sd);
                    return;
                }
                intent = new Intent(fragment.appContext, AudioActivity.class);
                fragment.startActivity(intent);
                break;
            case R.id.photo:
                fragment.tipDialog.dismiss();
                if (!StorageUtils.isExternalStorageMounted()) {
                    Utils.showToastResId(fragment.appContext, R.string.audio_capture_no_sd);
                    return;
                }
                intent = new Intent(fragment.appContext, MediaActivity.class);
                fragment.startActivity(intent);
                break;
            // Chat and gift both open ChatActivity with the same friend extras; only skip_type
            // differs, 1 for chat and 2 for gift.
            case R.id.button_dialog_chat:
                intent = new Intent();
                intent.setClass(fragment.appContext, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fuid", fragment.pageInfo.getUid());
                bundle.putString("favatar", fragment.pageInfo.getAvatar());
                bundle.putInt("relation", fragment.pageInfo.getRelation());
                bundle.putString("fnickname", fragment.pageInfo.getNickname());
                bundle.putInt("f_gender", fragment.pageInfo.getGender());
                bundle.putInt("skip_type", 1);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
                break;
            case R.id.button_dialog_gift:
                intent = new Intent();
                intent.setClass(fragment.appContext, ChatActivity.class);
                bundle = new Bundle();
                bundle.putInt("fuid", fragment.pageInfo.getUid());
                bundle.putString("favatar", fragment.pageInfo.getAvatar());
                bundle.putInt("relation", fragment.pageInfo.getRelation());
                bundle.putString("fnickname", fragment.pageInfo.getNickname());
                bundle.putInt("f_gender", fragment.pageInfo.getGender());
                bundle.putInt("skip_type", 2);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
                break;
            case R.id.right_button:
                if (fragment.pageInfo == null) {
                    return;
                }
                // Relation 0 or 1 sends a follow request with argument 1, 2 or 3 opens the more
                // menu, and any other value does nothing.
                if (fragment.pageInfo.getRelation() == 0 ||
                        fragment.pageInfo.getRelation() == 1) {
                    fragment.requestFollow(1);
                } else if (fragment.pageInfo.getRelation() == 2 ||
                        fragment.pageInfo.getRelation() == 3) {
                    fragment.showMoreMenu();
                }
                break;
            case R.id.user_icon_layout:
                intent = new Intent();
                intent.setClass(fragment.appContext, ProfileActivity.class);
                bundle = new Bundle();
                bundle.putInt("id", fragment.userId);
                bundle.putInt("vip_status", fragment.vipStatus);
                bundle.putString("v_url", fragment.videoUrl);
                // putSerializable needs pageInfo's class to be Serializable; the whole object
                // travels to ProfileActivity.
                bundle.putSerializable("pageInfo", fragment.pageInfo);
                intent.putExtras(bundle);
                // On the user's own profile the host activity starts ProfileActivity for a result
                // with request code 0x200, so the result reaches the host activity, not this
                // fragment; other profiles just start it.
                if (fragment.userId == fragment.loginUser.getUserId()) {
                    fragment.hostActivity.startActivityForResult(intent, 0x200);
                } else {
                    fragment.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
