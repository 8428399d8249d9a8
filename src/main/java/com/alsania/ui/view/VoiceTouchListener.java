/*
 * Push-to-talk handling for the voice button. A press starts a countdown, shows the indicators and
 * records the start time, unless the activity is an AudioShowActivity whose live room's anchor is
 * the logged-in user. A release or cancel resets the button, then either discards a recording of
 * 1.5 seconds or less or stops recording and hands the file to VoiceRecordCallback. Without
 * mounted external storage, touches only show a toast.
 */
package com.alsania.ui.view;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alsania.ui.show.AudioShowActivity;

class VoiceTouchListener implements View.OnTouchListener {
	final AudioShowChatView panel;

	VoiceTouchListener(AudioShowChatView panel) {
		this.panel = panel;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Storage is checked on every event, so a press and its release can each show the toast.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(panel.activity, 2131362610,
					Toast.LENGTH_SHORT).show();
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				boolean isStartVoiceChat = true;
				// no voice chat while this user is the one broadcasting live
				if (panel.activity instanceof AudioShowActivity) {
					AudioShowActivity context = (AudioShowActivity) panel.activity;
					if (context.liveRoom != null && context.loginUser != null
							&& context.liveRoom.getAnchorId() == context.loginUser.getUserId()) {
						isStartVoiceChat = false;
					}
				}
				if (isStartVoiceChat) {
					panel.voiceButton.setText(2131362113);
					view.setSelected(true);
					// voiceSeconds restarts from maxVoiceSeconds on each press and again on
					// release.
					panel.voiceSeconds = panel.maxVoiceSeconds;
					panel.micImage.setVisibility(View.VISIBLE);
					panel.voiceDurationText.setVisibility(View.VISIBLE);
					panel.startCountdown();
					// lastMessageTime marks the press, and the release measures the hold against
					// it.
					panel.lastMessageTime = System.currentTimeMillis();
				} else {
					// The refusal text is a fixed literal, not a string resource.
					Toast.makeText(panel.activity,
							"直播状态下无法进行语音聊天，请结束直播后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				panel.voiceButton
						.setText(2131362112);
				view.setSelected(false);
				panel.voiceSeconds = panel.maxVoiceSeconds;
				panel.lastTapTime = System.currentTimeMillis();
				// recordings of 1.5 seconds or less are discarded
				if (panel.lastTapTime - panel.lastMessageTime <= 1500) {
					Toast.makeText(panel.activity, 2131362948,
							Toast.LENGTH_SHORT).show();
					panel.micImage.setVisibility(View.GONE);
					panel.voiceDurationText.setVisibility(View.GONE);
					// Pressing at 10000 ms and releasing at 11200 ms gives 1200, which is 1500 or
					// less, so the recording is cancelled here.
					panel.countdownTimer.cancelRecording();
				} else {
					// The callback gets this listener so it can reach the panel once recording
					// stops.
					panel.countdownTimer.stopRecording(new VoiceRecordCallback(this));
				}
				break;

			}
		}
		// Returning true consumes each event; the view must consume ACTION_DOWN to receive the
		// later UP or CANCEL.
		return true;
	}
}
