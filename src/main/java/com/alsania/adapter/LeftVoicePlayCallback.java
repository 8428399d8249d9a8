/*
 * Callback that VoicePlayClickListener installs on the player when the user taps their own voice
 * bubble. onFinish animates the right-side voice icon; onError and onCancel clear the playback
 * flags and redraw.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.utils.talent.show.RecordCallback;

class LeftVoicePlayCallback implements RecordCallback{
    final VoicePlayClickListener listener;

    LeftVoicePlayCallback( VoicePlayClickListener listener2) {
        listener = listener2;
    }

    @Override
    public void onFinish() {
        listener.message.selected = false;
        // Setting this true keeps getView from resetting the icon image on unselected voice rows,
        // so the animation set below survives the redraw.
        listener.adapter.isVoicePlaying = true;
        listener.adapter.notifyDataSetChanged();
        listener.holder.rightVoiceProgress.setVisibility(View.GONE);
        listener.holder.rightVoiceIcon.setVisibility(View.VISIBLE);
        listener.holder.rightVoiceIcon.setImageDrawable(listener.adapter.leftVoiceAnimation);
        // start() does nothing on a running AnimationDrawable, so it is stopped first to restart
        // the loop.
        if(listener.adapter.leftVoiceAnimation.isRunning()) {
            listener.adapter.leftVoiceAnimation.stop();
        }
        listener.adapter.leftVoiceAnimation.start();

        listener.adapter.voicePlayer.resume();

        // Re-enables the bubble that the click disabled when playback was started.
        listener.holder.rightVoiceBubble.setEnabled(true);
    }

    @Override
    public void onError(Exception e) {
        listener.message.selected = false;
        listener.adapter.isVoicePlaying = false;
        listener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {
        if (listener.adapter.leftVoiceAnimation != null) {
            listener.adapter.leftVoiceAnimation.stop();

        }
        listener.message.selected = false;
        listener.adapter.isVoicePlaying = false;
        listener.adapter.notifyDataSetChanged();
    }
    }
