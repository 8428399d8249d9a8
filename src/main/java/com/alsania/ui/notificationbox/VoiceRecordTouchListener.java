/*
 * Press-and-hold recorder for the chat's voice button. Pressing starts recording and stamps the
 * start time. Releasing, or a cancelled gesture, stamps the end time, then either stops the
 * recording, with VoiceRecordFinishCallback handling the saved file, or cancels it when the hold
 * lasted 1.5 s or less. Without mounted external storage no recording starts, and a toast is shown
 * instead.
 */
package com.alsania.ui.notificationbox;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alsania.ui.R;

class VoiceRecordTouchListener implements View.OnTouchListener
{
    final ChatActivity activity;

    VoiceRecordTouchListener(ChatActivity chatActivity) {

        activity=chatActivity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event)
    {

        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (!Environment.getExternalStorageState().equals("mounted"))
        {
            Toast.makeText(activity, R.string.voice_recording_no_SDcard, Toast.LENGTH_SHORT).show();

        } else
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    activity.voiceHintText.setText(R.string.voice_hint_finish);
                    view.setSelected(true);
                    // lastRecordMode copies recordMode on both press and release.
                    activity.lastRecordMode=activity.recordMode;
                    activity.recordOverlay.setVisibility(View.VISIBLE);
                    activity.beginRecord();
                    // The start time is taken after beginRecord returns.
                    activity.recordStartTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.voiceHintText.setText(R.string.voice_hint_ready);
                    view.setSelected(false);
                    activity.lastRecordMode=activity.recordMode;
                    activity.recordEndTime = System.currentTimeMillis();
                    // Hold length in ms; for example, 1200 ms cancels, while 2000 ms stops and
                    // keeps the recording.
                    long recordTime = (activity.recordEndTime - activity.recordStartTime);
                    if (recordTime > 1500)
                    {
                        //开始中止录音
                        activity.voiceRecorder.stopRecording(new VoiceRecordFinishCallback(this));
                    } else
                    {
                        Toast.makeText(activity, R.string.voice_record_max_time, Toast.LENGTH_SHORT).show();
                        activity.recordOverlay.setVisibility(View.GONE);
                        activity.voiceRecorder.cancelRecording();
                    }
                    break;
            }
        }
        // Returning true consumes the press, so the view keeps getting the release events; this
        // also happens when storage is missing.
        return true;
    }
}
