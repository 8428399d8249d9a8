/*
 * Handles clicks on the play controls of one chat row. Two panels toggle playback of the message's
 * audio through the adapter's talent manager, and two other views hand the message to the
 * adapter's own startPlayback. The adapter's mediaId records the audio path last started, and each
 * message's playState is set to 1 when play is requested, 3 by the callback once the manager
 * reports finish, and 2 when stopped, failed or cancelled. Before any play or stop the listener
 * installs a fresh callback on the manager, PrimaryPlayCallback for the right panel and
 * SecondaryPlayCallback for the left, which completes the row update.
 */
package com.alsania.ui.adapter;

import android.media.AudioManager;
import android.view.View;

import com.alsania.R;
import com.alsania.model.ChatMessage2;

/**
 * 播放按钮监听器
 *
 */
class PlayButtonListener implements View.OnClickListener {

    final AudioShowAdapter adapter;
    /**
     * The message and row holder are read and changed by the callbacks through this listener.
     */
    ChatMessage2 item;
    ItemViewHolder holder;

    public PlayButtonListener(AudioShowAdapter adapter, ChatMessage2 item, ItemViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Right panel: a click on the message whose path equals mediaId toggles it; a click on
            // any other message starts that one.
            case R.id.layout_talent_show_text_panel_right:
                // Replaced on every click so the manager reports to this row's holder and item
                // instead of the row clicked before.
                adapter.talentManager.setCallback(new PrimaryPlayCallback(this));
                // Same message as last started: stop it if the manager is playing, otherwise start
                // loading it again.
                if (item.getAudioPath().equals(adapter.mediaId)) {
                    if (adapter.talentManager.isPlaying()) {
                        // Stopping halts animationTwo, puts the static pause drawable back,
                        // re-enables the control and marks the item 2.
                        if (adapter.animationTwo.isRunning()) {
                            adapter.animationTwo.stop();
                        }
                        holder.controlLayout.setEnabled(true);
                        holder.spinner.setVisibility(View.GONE);
                        holder.pauseIcon.setVisibility(View.VISIBLE);
                        holder.pauseIcon.setImageResource(R.drawable.btn_zanting_normal);
                        item.playState = 2;
                        adapter.talentManager.stop();
                    } else {
                        adapter.mediaId = item.getAudioPath();
                        item.playState = 1;
                        adapter.talentManager.play(adapter.mediaId, adapter.context);
                        holder.spinner.setVisibility(View.VISIBLE);
                        holder.pauseIcon.setVisibility(View.GONE);
                        // The control stays disabled while loading; PrimaryPlayCallback re-enables
                        // it on finish or error.
                        holder.controlLayout.setEnabled(false);
                    }
                } else {
                    // Every message is marked 2 before this one is marked 1, so only the new
                    // message holds the requested state; unlike the left panel, the list is not
                    // redrawn here.
                    for (int i = 0; i < adapter.items.size(); i++) {
                        ChatMessage2 msg = (ChatMessage2) adapter.items.get(i);
                        msg.playState = 2;
                    }
                    item.playState = 1;
                    adapter.animationTwo.stop();
                    adapter.mediaId = item.getAudioPath();
                    adapter.talentManager.play(adapter.mediaId, adapter.context);
                    holder.spinner.setVisibility(View.VISIBLE);
                    holder.pauseIcon.setVisibility(View.GONE);
                    holder.controlLayout.setEnabled(false);
                }
                break;
            // Left panel: the audio route is set first, then playback toggles as on the right
            // panel but with animationOne, loadingBar, signalImage and playLayout.
            case R.id.layout_talent_show_text_panel_left:
                //检测听筒模式
                if (adapter.preferences.isEarpieceMode()) {
                    // In earpiece mode the speaker goes off, the host's volume keys follow the
                    // voice call stream and call mode is set; otherwise the mode returns to
                    // normal, all before play so the new audio uses that route.
                    adapter.audioManager.setSpeakerphoneOn(false);//关闭扬声器
                    adapter.context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    adapter.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    // After call mode is set, the music stream is raised to its maximum volume
                    // with the play-sound flag on each earpiece-mode click.
                    adapter.audioManager.setMode(AudioManager.MODE_IN_CALL);
                    //把声音设定成Earpiece（听筒）出来，设定为正在通话中
                    adapter.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adapter.audioManager.
                            getStreamMaxVolume
                                    (AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);
                } else {
                    adapter.audioManager.setMode(AudioManager.MODE_NORMAL);
                }
                adapter.talentManager.setCallback(new SecondaryPlayCallback(this));
                if (item.getAudioPath().equals(adapter.mediaId)) {
                    if (adapter.talentManager.isPlaying()) {
                        //在播放
                        if (adapter.animationOne.isRunning()) {
                            adapter.animationOne.stop();
                        }
                        holder.playLayout.setEnabled(true);
                        holder.loadingBar.setVisibility(View.GONE);
                        holder.signalImage.setVisibility(View.VISIBLE);
                        holder.signalImage.setImageResource(R.drawable.btn_bofang_normal);
                        item.playState = 2;
                        adapter.talentManager.stop();
                    } else {
                        //暂停
                        adapter.mediaId = item.getAudioPath();
                        // Any running animation stops and the static play drawable is set before
                        // loading; SecondaryPlayCallback swaps in animationOne once loading
                        // finishes.
                        if (adapter.animationOne.isRunning()) {
                            adapter.animationOne.stop();
                        }
                        adapter.talentManager.play(adapter.mediaId, adapter.context);
                        item.playState = 1;
                        holder.signalImage.setImageResource(R.drawable.btn_bofang_normal);
                        holder.loadingBar.setVisibility(View.VISIBLE);
                        holder.signalImage.setVisibility(View.GONE);
                    }
                } else {
                    // As on the right panel, all messages become 2 and this one 1, and here the
                    // adapter is also notified so rows are rebound with the new states.
                    for (int i = 0; i < adapter.items.size(); i++) {
                        ChatMessage2 msg = (ChatMessage2) adapter.items.get(i);
                        msg.playState = 2;
                    }
                    item.playState = 1;
                    if (adapter.animationOne.isRunning()) {
                        adapter.animationOne.stop();
                    }
                    adapter.mediaId = item.getAudioPath();
                    adapter.talentManager.play(adapter.mediaId, adapter.context);
                    holder.signalImage.setImageResource(R.drawable.btn_bofang_normal);
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    holder.signalImage.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }

                break;
            // These two views call the adapter's startPlayback with the content and audio path and
            // leave the talent manager, mediaId and playState untouched here.
            case R.id.room_audio_chat_core:
                adapter.startPlayback(item.getContent(), item.getAudioPath());
                break;
            case R.id.room_audio_chat_dispatch_info_center:
                adapter.startPlayback(item.getContent(), item.getAudioPath());
                break;
        }
    }
}
