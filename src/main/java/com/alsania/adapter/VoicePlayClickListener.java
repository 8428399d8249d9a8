/*
 * Click handler for chat images and voice bubbles, choosing its action by the clicked view's id.
 * Image ids open the photo dialog. Voice ids install a play callback on the shared player, then
 * toggle the tapped clip if its URL equals playingKey, or start the new clip otherwise. The
 * selected flag drives the progress bar in getView, and the bubble stays disabled until the
 * callback's onFinish re-enables it.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.ChatMessage3;
import com.alsania.ui.R;

class VoicePlayClickListener implements View.OnClickListener{
    final ChatMessageAdapter2 adapter;
    ChatMessage3 message;
    ViewHolder holder;
    public VoicePlayClickListener(ChatMessageAdapter2 adapter, ChatMessage3 message, ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.left_image:
                adapter.showDialog(message.getThumbUrl(),message.getUrl());
                break;
            case R.id.left_voice_bubble:
                // The left bubble (another user's message) installs RightVoicePlayCallback and
                // drives rightVoiceAnimation. The listener is set before play so this row's holder
                // receives the callbacks.
                adapter.voicePlayer.setListener(new RightVoicePlayCallback(this));
                // tapping the message that is playing stops it
                if (adapter.playingKey != null && adapter.playingKey.equals(message.getUrl())) {
                    // Same URL while playing stops it; same URL when not playing, after it
                    // finished or was stopped, plays it again.
                    if (adapter.voicePlayer.isPlaying()) {
                        if (adapter.rightVoiceAnimation.isRunning()) {
                            adapter.rightVoiceAnimation.stop();
                        }
                        message.selected = false;
                        adapter.isVoicePlaying = false;
                        // Re-enabled here because it was disabled when the clip started.
                        holder.leftVoiceBubble.setEnabled(true);
                        adapter.notifyDataSetChanged();
                        adapter.voicePlayer.stop();
                    } else {
                        message.selected = true;
                        adapter.isVoicePlaying = true;
                        adapter.playingKey = message.getUrl();
                        adapter.voicePlayer.play(adapter.playingKey, adapter.context);
                        adapter.notifyDataSetChanged();
                        // Stays disabled until RightVoicePlayCallback.onFinish re-enables it.
                        holder.leftVoiceBubble.setEnabled(false);
                    }
                } else {
                    // Clears every flag so only the tapped row shows the progress bar; every
                    // element must be a non-null ChatMessage3 here.
                    for(int i=0; i<adapter.messages.size(); i++) {
                        ((ChatMessage3) adapter.messages.get(i)).selected = false;
                    }
                    message.selected = true;
                    adapter.isVoicePlaying = true;
                    adapter.notifyDataSetChanged();
                    // Stops an animation left running by the clip that was playing before.
                    adapter.rightVoiceAnimation.stop();
                    adapter.playingKey = message.getUrl();
                    adapter.voicePlayer.play(adapter.playingKey, adapter.context);
                    holder.leftVoiceBubble.setEnabled(false);
                }
                break;
            case R.id.rl_bubble_voice:
                // The user's own bubble installs LeftVoicePlayCallback and drives
                // leftVoiceAnimation; otherwise the steps match the left bubble case.
                adapter.voicePlayer.setListener(new LeftVoicePlayCallback(this));
                if (adapter.playingKey != null && adapter.playingKey.equals(message.getUrl())) {
                    if (adapter.voicePlayer.isPlaying()) {
                        if (adapter.leftVoiceAnimation.isRunning()) {
                            adapter.leftVoiceAnimation.stop();
                        }
                        holder.rightVoiceBubble.setEnabled(true);
                        message.selected = false;
                        adapter.isVoicePlaying = false;
                        adapter.notifyDataSetChanged();
                        adapter.voicePlayer.stop();
                    } else {
                        adapter.playingKey = message.getUrl();
                        message.selected = true;
                        adapter.isVoicePlaying = true;
                        adapter.voicePlayer.play(adapter.playingKey, adapter.context);
                        adapter.notifyDataSetChanged();
                        holder.rightVoiceBubble.setEnabled(false);
                    }
                } else {
                    // Same reset as above: only the tapped message keeps selected.
                    for(int i=0; i<adapter.messages.size(); i++) {
                        ((ChatMessage3) adapter.messages.get(i)).selected = false;
                    }
                    message.selected = true;
                    adapter.isVoicePlaying = true;
                    adapter.notifyDataSetChanged();
                    adapter.leftVoiceAnimation.stop();
                    adapter.playingKey = message.getUrl();
                    adapter.voicePlayer.play(adapter.playingKey, adapter.context);
                    holder.rightVoiceBubble.setEnabled(false);
                }

                break;
            // Own image message; shows the same dialog as the left image.
            case R.id.right_image_content:
                adapter.showDialog(message.getThumbUrl(),message.getUrl());
                break;
        }
    }
}
