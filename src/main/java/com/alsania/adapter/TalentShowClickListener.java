/*
 * Click handler for one ChatMessageAdapter row that routes by view id: two ids open the adapter's
 * dialog, one toggles receive-side playback and one toggles send-side playback. Each toggle
 * compares the message's n() with the adapter's shared pendingText. On a match it stops or
 * restarts. On a mismatch it resets a to 2 on every message, marks this one 1 and starts it. Field
 * a is 1 while loading, 2 after stop, cancel or error, and 3 after the callback's onFinish.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.ChatMessage2;

class TalentShowClickListener implements View.OnClickListener {
    final ChatMessageAdapter controller;
    RoomViewHolder holder;
    ChatMessage2 message;

    public TalentShowClickListener(ChatMessageAdapter chatmessageadapter, ChatMessage2 chatmessage2,
            RoomViewHolder roomviewholder, int i) {
        controller = chatmessageadapter;
        message = chatmessage2;
        holder = roomviewholder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296895:
            case 2131296873:
                controller.showDialog(message.i(), message.n());
                break;

            case 2131296874:

                // The callback is registered before any start or stop so talentManager reports
                // back to this row's holder.
                controller.talentManager.a(new TalentRecordCallback(this));
                if (message.n().equals(controller.pendingText)) {

                    // When talentManager.c() is true the row returns to idle with a = 2 and f() is
                    // called; otherwise the same text is started again and the control is disabled
                    // until the callback answers.
                    if (controller.talentManager.c()) {
                        if (controller.receiveAnimation.isRunning())
                            controller.receiveAnimation.stop();

                        holder.stateLayout.setEnabled(true);
                        holder.stateProgress.setVisibility(8);
                        holder.stateImage.setVisibility(0);
                        holder.stateImage.setImageResource(0x7f0200e1);
                        message.a = 2;
                        controller.talentManager.f();
                    } else {

                        controller.pendingText = message.n();
                        message.a = 1;
                        controller.talentManager.a(controller.pendingText, controller.activity);
                        holder.stateProgress.setVisibility(0);
                        holder.stateImage.setVisibility(8);
                        holder.stateLayout.setEnabled(false);
                    }

                } else {

                    // After this loop and the next line, exactly one message, the clicked one, is
                    // marked 1.
                    for (int i = 0; i < controller.messages.size(); i++) {
                        ((ChatMessage2) controller.messages.get(i)).a = 2;
                    }
                    message.a = 1;
                    controller.receiveAnimation.stop();
                    controller.pendingText = message.n();
                    controller.talentManager.a(controller.pendingText, controller.activity);
                    holder.stateProgress.setVisibility(0);
                    holder.stateImage.setVisibility(8);
                    holder.stateLayout.setEnabled(false);
                }
                break;

            case 2131296887:
                // With appManager.q() true, the speakerphone is turned off and the volume keys
                // control stream 0, STREAM_VOICE_CALL. Ringer mode 2 is RINGER_MODE_NORMAL and
                // mode 2 is MODE_IN_CALL, and stream 3, STREAM_MUSIC, is set to its maximum with
                // flag 4, FLAG_PLAY_SOUND. Otherwise the mode is set to 0, MODE_NORMAL.
                if (controller.appManager.q()) {
                    controller.audioManager.setSpeakerphoneOn(false);
                    controller.activity.setVolumeControlStream(0);
                    controller.audioManager.setRingerMode(2);
                    controller.audioManager.setMode(2);
                    controller.audioManager.setStreamVolume(3, controller.audioManager.getStreamMaxVolume(3), 4);
                } else {
                    controller.audioManager.setMode(0);
                }
                controller.talentManager.a(new TalentPlayCallback(this));
                if (message.n().equals(controller.pendingText)) {
                    if (controller.talentManager.c()) {
                        if (controller.sendAnimation.isRunning())
                            controller.sendAnimation.stop();
                        holder.sendLayout.setEnabled(true);
                        holder.loadingBar.setVisibility(8);
                        holder.speakerIcon.setVisibility(0);
                        holder.speakerIcon.setImageResource(0x7f0200d0);
                        message.a = 2;
                        controller.talentManager.f();
                    } else {
                        controller.pendingText = message.n();
                        if (controller.sendAnimation.isRunning())
                            controller.sendAnimation.stop();
                        controller.talentManager.a(controller.pendingText, controller.activity);
                        message.a = 1;
                        holder.speakerIcon.setImageResource(0x7f0200d0);
                        holder.loadingBar.setVisibility(0);
                        holder.speakerIcon.setVisibility(8);
                    }

                } else {

                    for (int j = 0; j < controller.messages.size(); j++) {
                        ((ChatMessage2) controller.messages.get(j)).a = 2;
                    }
                    message.a = 1;
                    if (controller.sendAnimation.isRunning())
                        controller.sendAnimation.stop();
                    controller.pendingText = message.n();
                    controller.talentManager.a(controller.pendingText, controller.activity);
                    holder.speakerIcon.setImageResource(0x7f0200d0);
                    holder.loadingBar.setVisibility(0);
                    holder.speakerIcon.setVisibility(8);
                    // Of the paths in this method, only this one calls notifyDataSetChanged, which
                    // redraws the other rows just reset to 2.
                    controller.notifyDataSetChanged();
                }
                break;
            default:
                break;

        }
    }
}
