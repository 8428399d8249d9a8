/*
 * Callback that VoicePlayClickListener installs on the player when another user's voice bubble is
 * tapped. It mirrors LeftVoicePlayCallback but uses the left-side views and rightVoiceAnimation.
 */
package com.alsania.adapter;

import com.alsania.utils.talent.show.RecordCallback;

class RightVoicePlayCallback implements RecordCallback {
        final VoicePlayClickListener listener;

        RightVoicePlayCallback( VoicePlayClickListener listener2) {
            listener = listener2;
        }

        @Override
        public void onFinish() {
            listener.message.selected = false;
            // True keeps getView from replacing the icon on unselected voice rows, so the
            // animation set below is not overwritten when the rows redraw.
            listener.adapter.isVoicePlaying = true;
            listener.adapter.notifyDataSetChanged();
            // The progress bar is not hidden here; the redraw hides it because selected is now
            // false.
            listener.holder.leftVoiceIcon.setImageDrawable(listener.adapter.rightVoiceAnimation);
            if(listener.adapter.rightVoiceAnimation.isRunning()) {
                listener.adapter.rightVoiceAnimation.stop();
            }
            listener.adapter.rightVoiceAnimation.start();

            listener.adapter.voicePlayer.resume();

            listener.holder.leftVoiceBubble.setEnabled(true);
        }

        @Override
        public void onError(Exception e) {
            listener.message.selected = false;
            listener.adapter.isVoicePlaying = false;
            listener.adapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {
            if (listener.adapter.rightVoiceAnimation != null) {
                listener.adapter.rightVoiceAnimation.stop();

            }
            listener.message.selected = false;
            listener.adapter.isVoicePlaying = false;
            listener.adapter.notifyDataSetChanged();
        }
    }
