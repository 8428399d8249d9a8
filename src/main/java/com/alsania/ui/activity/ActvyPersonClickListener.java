package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsania.model.Moment;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.ListCache;
import com.alsania.ui.MediaActivity;
import com.alsania.ui.R;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.Utils;

/**
 * Handles every button on the entry page and its menu popup. The view id picks the action.
 */
class ActvyPersonClickListener implements View.OnClickListener {
    final ActvyPersonActivity activity;

    ActvyPersonClickListener(ActvyPersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Menu entries run their action first and then close the popup.
            case R.id.activity_person_upvotes_btn:
                activity.showUpvotes();
                activity.menuPopup.dismiss();
                break;
            case R.id.activity_person_message_btn:
                activity.showMessages();
                activity.menuPopup.dismiss();
                break;
            case R.id.menu_btn:
                activity.menuPopup.dismiss();
                break;
            case R.id.title_back_btn:
                activity.finish();
                break;
            case R.id.act_person_update_btn:
                // The declaration can be edited only on the user's own entry and only once
                // personInfo is loaded. Request code 800 identifies the result.
                if (activity.fuid == activity.currentUser.getUserId() && activity.personInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 3);
                    intent.putExtra("declaration",
                            activity.personInfo.getDeclaration());
                    intent.setClass(activity, AdviceActivity.class);
                    intent.putExtra("aid", activity.aid);
                    activity.startActivityForResult(intent, 800);
                }
                break;
            case R.id.activity_person_title_report_btn:
                {
                    // Report opens the owner's card, passing fuid as the "id" extra.
                    Intent intent = new Intent(activity, CardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", activity.fuid);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.returnState = 2;
                }
                break;
            case R.id.take_photograph:
                // The tag decides the media type. A tagged button takes a photo, and an untagged
                // one opens video recording.
                if (v.getTag() != null) {
                    // Photos are counted through ListCache against maxPhotoCount. For example, a
                    // limit of 6 with 6 cached photos shows the toast and opens no camera.
                    if (ListCache.size() >= activity.activityInfo.maxPhotoNum) {
                        // The toast text is the message, then the limit, then the unit word.
                        Utils.showToast(activity, activity
                                .getString(R.string.act_media_picture_max)
                                + activity.activityInfo.maxPhotoNum
                                + activity.getString(R.string.photo));
                        return;
                    }
                    Intent intent = new Intent(activity, TakePictureActivity.class);
                    intent.putExtra("classname", "ActvyPersonActivity");
                    activity.startActivity(intent);
                    // Records that a capture was started.
                    activity.takingPicture = true;
                } else if (activity.personInfo != null) {
                    // At or above maxVideoCount, no recorder is opened.
                    if (activity.personInfo.getVideos().size() >= activity.activityInfo.maxVideoNum) {
                        Utils.showToast(activity, activity
                                .getString(R.string.act_media_video_max)
                                + activity.activityInfo.maxVideoNum
                                + activity.getString(R.string.act_media_video_video));
                        return;
                    }
                    Intent intent = new Intent(activity, MediaActivity.class);
                    intent.putExtra("aid", activity.aid);
                    // The allowed recording length is passed to the recorder.
                    intent.putExtra("maxDuration", activity.activityInfo.maxVideoDuration);
                    activity.startActivity(intent);
                }
                break;
            case R.id.act_person_more_btn:
                // The full voter list opens only when the voter container holds more than one
                // child view.
                if (activity.voterContainer.getChildCount() > 1) {
                    Intent intent = new Intent(activity, ActivityVoterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fuid", activity.fuid);
                    bundle.putInt("aid", activity.aid);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
            case R.id.act_person_message_btn:
                if (activity.personInfo != null) {
                    // fuid and buid both carry the entry owner's id. Request code 666 identifies
                    // this result.
                    Intent intent = new Intent(activity, LeaveMessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fuid", activity.fuid);
                    bundle.putInt("aid", activity.aid);
                    bundle.putString("title", activity
                            .getString(R.string.leave_message_prefix));
                    bundle.putInt("buid", activity.fuid);
                    bundle.putString("bnickname", activity.personInfo.getNickname());
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 666);
                }
                break;
            case R.id.act_person_vote_btn:
                if (activity.personInfo != null) {
                    // On the user's own entry, the vote button asks others for votes, and only
                    // while status is 2. On anyone else's entry it opens VoteActivity with the
                    // uids list.
                    if (activity.fuid == activity.currentUser.getUserId()) {
                        if (activity.personInfo.getStatus() != 2) {
                            Utils.showToast(activity,
                                    R.string.press_participate);
                            return;
                        }
                        Intent intent = new Intent(activity,
                                AskForVoteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fuid", activity.fuid);
                        bundle.putInt("aid", activity.aid);
                        bundle.putString("aname",
                                activity.activityInfo.getTitle());
                        bundle.putString("nickname", activity.personInfo.getNickname());
                        // The large url of the first photo, if there is one, becomes the share
                        // picture. With no photos, picurl is left out.
                        if (activity.personInfo.getPhotos() != null && activity.personInfo.getPhotos().size() > 0) {
                            bundle.putString("picurl",
                                    ((Moment) activity.personInfo.getPhotos().get(0))
                                            .getBigUrl());
                        }
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, VoteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fuid", activity.fuid);
                        bundle.putInt("aid", activity.aid);
                        bundle.putSerializable("uids", activity.personInfo.getUids());
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
                break;
            case R.id.act_person_invite_btn:
                if (activity.personInfo != null) {
                    // Invite opens the same ask-for-vote screen as the own-entry vote button, but
                    // without the status check.
                    Intent intent = new Intent(activity, AskForVoteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fuid", activity.fuid);
                    bundle.putInt("aid", activity.aid);
                    bundle.putString("aname", activity.activityInfo
                            .getTitle());
                    bundle.putString("nickname", activity.personInfo.getNickname());
                    if (activity.personInfo.getPhotos() != null
                            && activity.personInfo.getPhotos().size() > 0) {
                        bundle.putString("picurl", ((Moment) activity.personInfo.getPhotos()
                                .get(0)).getBigUrl());
                    }
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
