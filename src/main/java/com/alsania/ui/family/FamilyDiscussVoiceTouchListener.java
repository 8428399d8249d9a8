/*
 * Drives hold-to-talk recording. A press starts recording when external storage is mounted, and a
 * release or cancel stops it. The activity's startTime and endTime carry the press timing from the
 * down event to the up event, which decides whether the recording is sent or discarded.
 */
package com.alsania.ui.family;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alsania.R;

// Voice record button touch listener
class FamilyDiscussVoiceTouchListener
        implements View.OnTouchListener {
    final FamilyDiscussActivity activity;

    FamilyDiscussVoiceTouchListener(FamilyDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.talkButton.setText(R.string.chat_record_pressed_text);
                // elapsedSeconds is reset to noVoiceId both when the button is pressed and when it
                // is released.
                activity.elapsedSeconds = activity.noVoiceId;
                v.setSelected(true);
                if (Environment.getExternalStorageState().equals(
                        "mounted")) {
                    activity.startTime = System.currentTimeMillis();
                    activity.recordIcon.setVisibility(View.VISIBLE);
                    activity.recordTimeText.setVisibility(View.VISIBLE);

                    activity.startRecording();
                } else {
                    // Without mounted storage, only a toast is shown and startTime keeps its
                    // earlier value.
                    Toast.makeText(activity,
                            R.string.chat_msg_send_sdcard_error,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.talkButton.setText(R.string.chat_record_unpressed_text);
                v.setSelected(false);
                activity.elapsedSeconds = activity.noVoiceId;
                activity.endTime = System.currentTimeMillis();
                // For example, a 1200 ms press shows the too-short toast, stops the recorder with
                // no callback and deletes the file, while a 2000 ms press sends it through
                // FamilyDiscussVoiceRecordCallback. Exactly 1500 ms counts as too short.
                if (activity.endTime - activity.startTime > 1500) {
                    activity.voiceRecorder.stopAll(new FamilyDiscussVoiceRecordCallback(this));
                } else {
                    Toast.makeText(activity, R.string.chat_record_too_short,
                            Toast.LENGTH_SHORT).show();
                    activity.recordIcon.setVisibility(View.GONE);
                    activity.recordTimeText.setVisibility(View.GONE);
                    activity.voiceRecorder.stopAll(null);
                    activity.voiceRecorder.deleteRecording();
                }
                break;
        }
        // Returning true consumes every event, which is what lets this view receive the up or
        // cancel event after the down.
        return true;
    }
}
