/*
 * Dispatches every click on the photo screen by view id, mostly straight to activity methods. The
 * play button toggles audio: when selected it pauses; otherwise it either pauses the running
 * player and posts the position to playHandler, or starts a fresh prepare of the current photo's
 * URL. Before a fresh start it broadcasts the reset action that PhotoScrollActionReceiver turns
 * into resetIfPaused.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.alsania.R;
import com.alsania.utils.UserManager;

class PhotoScrollClickListener implements View.OnClickListener {

    final PhotoScrollActivity activity;

    PhotoScrollClickListener(PhotoScrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_button:
                // A selected play button is the playing state, so a click pauses. In the other two
                // branches the toggle at the end flips the selection.
                if (activity.playButton.isSelected()) {
                    activity.pausePlayback();
                } else {
                    if (activity.isPlaying) {
                        activity.audioPlayer.pause();
                        // Message what=100 carries the paused position in arg1 for playHandler to
                        // act on. For example, a player stopped 4200 into the track sends arg1
                        // 4200.
                        Message msg = activity.playHandler.obtainMessage();
                        msg.what = 100;
                        msg.arg1 = activity.audioPlayer.getCurrentPosition();
                        activity.playHandler.sendMessage(msg);
                    } else {
                        // Receivers of this action reset a paused state before this photo takes
                        // over playback.
                        activity.sendBroadcast(new Intent("com.alsania.reset_play_state"));
                        activity.playingIndex = PhotoScrollActivity.currentIndex;
                        activity.audioPlayView.setEnabled(false);
                        activity.playButton.setVisibility(View.GONE);
                        activity.loadingBar.setVisibility(View.VISIBLE);
                        // Drops queued what=100 messages, so none from earlier playback is handled
                        // after the new prepare starts. The two flags are cleared for the same
                        // reason.
                        activity.playHandler.removeMessages(100);
                        activity.isPrepared = false;
                        activity.isPlaying = false;
                        activity.audioPlayer.prepare(activity.currentPhoto.getPhotoUrl(),activity);
                        activity.audioPlayer.setListener(activity);
                        // The URL and owner id are stored in UserManager with the application
                        // context, so they are kept beyond this click.
                        UserManager.setMediaUrl(activity.currentPhoto.getPhotoUrl(), activity.getApplicationContext());
                        UserManager.setMediaOwner(activity.currentPhoto.getOwnerId(), activity.getApplicationContext());
                        activity.currentPhoto.getPhotoId();
                    }
                    activity.playButton.setSelected(!activity.playButton.isSelected());
                }
                break;
            case R.id.openChat:
                activity.openChat();
                break;
            case R.id.report_btn:
                activity.showOptionsDialog();
                break;
            case R.id.action_bar_home_btn:
                // Hands the current relation back to the caller with result code 212 before
                // closing.
                Intent intent = new Intent();
                intent.putExtra("relation", activity.relation);
                activity.setResult(212, intent);
                activity.finish();
                break;
            case R.id.refreshText:
                activity.downloadPhoto();
                break;
            case R.id.commentButton:
                activity.openComments();
                break;
            case R.id.openChatButton:
                activity.openChat();
                break;
            case R.id.get_in_shower:
                Intent intentRoom = new Intent(activity.getApplicationContext(), CardActivity.class);
                // An ownerUid of 0 falls back to the owner id of the photo being shown.
                if (activity.ownerUid == 0) {
                    intentRoom.putExtra("id", activity.currentPhoto.getOwnerId());
                } else {
                    intentRoom.putExtra("id", activity.ownerUid);
                }
                activity.startActivity(intentRoom);
                break;
            case R.id.likeButton:
                activity.requestPraise();
                break;
            case R.id.shareButton:
                activity.showShareDialog();
                break;
            case R.id.saveButton:
                activity.downloadPhoto();
                break;
            case R.id.chatButton:
                activity.openChatWithOwner();
                break;
            case R.id.deleteButton:
                activity.showDeleteConfirm();
                break;
            default:
                break;
        }
    }
}
