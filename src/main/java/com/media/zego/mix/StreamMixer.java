/*
 * Joins a room, publishes the local stream and keeps a server-side mix of that stream and at most
 * one remote stream, sent as one output to targetUrl. setPublishParams must run before
 * startPublish or stopPublish, because it creates streamMixer and mixConfig, which updateMix and
 * stopPublish dereference. startPublish switches rooms and, once login succeeds, starts publishing
 * and records remote stream ids from the login result. RoomCallback then keeps playingStreamIds
 * current, and every change re-sends the mix config. stopPublish re-sends that config with no
 * inputs under the same task id, then stops publishing and logs out.
 */
package com.media.zego.mix;

import com.k.DeviceStatus;
import com.k.StringUtils2;
import com.media.laifeng.PublishParams;
import com.media.laifeng.gl.GLRenderer;
import com.media.zego.callback.ZegoRoomCallbackAdapter;
import com.media.zego.control.PublishController;
import com.media.zego.room.HardwareCodecState;
import com.media.zego.room.ZegoRoomManager;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class StreamMixer {

  private ZegoLiveRoom zegoRoom;
  private RoomCallback roomCallback;
  private PublishController.PublishListener publishCallback;
  private final IZegoLivePublisherCallback2 publisherCallback;
  /**
   * Set by startPublish and cleared by stopPublish. RoomCallback reads it to drop room events
   * after a stop, and volatile makes each write visible to that callback.
   */
  private volatile boolean started = false;
  private String targetUrl;
  private String roomId;
  private String publishStreamId;
  private GLRenderer stateListener;
  /**
   * Task id used by both updateMix and stopPublish, so the stop call addresses the same mix.
   */
  private String mixTaskId;
  private PublishParams publishParams;
  /**
   * Stays null until setPublishParams runs, as does mixConfig below.
   */
  private ZegoStreamMixer streamMixer = null;
  private ZegoMixStreamConfig mixConfig = null;
  /**
   * Remote stream ids in arrival order. Only index 0 is mixed, played and stopped. The
   * copy-on-write list lets removeStreams remove entries while iterating, because each loop walks
   * a snapshot.
   */
  private CopyOnWriteArrayList<String> playingStreamIds = new CopyOnWriteArrayList<>();

  public StreamMixer(GLRenderer stateListener, ZegoLiveRoom liveRoom,
                     IZegoLivePublisherCallback2 publisherCallback,
                     PublishController.PublishListener publishCallback) {
    this.stateListener = stateListener;
    this.zegoRoom = liveRoom;
    roomCallback = new RoomCallback();
    this.publishCallback = publishCallback;
    this.publisherCallback = publisherCallback;
    // Detaches any player callback from the shared room; this class registers only room and
    // publisher callbacks.
    liveRoom.setZegoLivePlayerCallback(null);
  }

  public void startPublish(final String streamId, String taskId, String target, String roomId) {
    // A second call before stopPublish is ignored.
    if (started) return;
    started = true;
    // Null or empty arguments keep the values from an earlier call, so a restart can pass only
    // what changed.
    if (!StringUtils2.isNullOrEmpty(streamId)) this.publishStreamId = streamId;
    if (!StringUtils2.isNullOrEmpty(target)) this.targetUrl = target;
    if (!StringUtils2.isNullOrEmpty(roomId)) this.roomId = roomId;
    if (!StringUtils2.isNullOrEmpty(taskId)) this.mixTaskId = taskId;
    zegoRoom.setLatencyMode(2);
    if (DeviceStatus.hasUsbAudioDevice()) {
      zegoRoom.enableAECWhenHeadsetDetected(true);
      zegoRoom.enableAEC(true);
    } else {
      zegoRoom.enableAECWhenHeadsetDetected(false);
    }
    zegoRoom.setZegoRoomCallback(roomCallback);
    zegoRoom.setZegoLivePublisherCallback2(publisherCallback);
    // Uses publishStreamId as both user id and user name, so a stream id must have been given in
    // this call or an earlier one.
    ZegoLiveRoom.setUser(publishStreamId, publishStreamId);
    if (HardwareCodecState.hardwareCodecReady) {
      zegoRoom.setVideoCodecId(0, 0);
    }
    // Login is asynchronous; publishing and the first mix happen only in this completion callback.
    zegoRoom.switchRoom(this.roomId, this.roomId, 1, new IZegoLoginCompletionCallback() {
      @Override
      public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
        if (errorCode == 0) {
          boolean ret = ZegoRoomManager.getInstance().getLiveRoom().startPublishing(publishStreamId,
              publishStreamId,
              0,
              "android");
          // Reports -105 when startPublishing returns false and 0 when it succeeds. A nonzero
          // login errorCode reports nothing to publishCallback.
          publishCallback.publishStart(!ret ? -105 : 0);
          // The mix is built here only if publishing succeeded and the room already held streams;
          // otherwise the first update handled by RoomCallback builds it. For example, a login
          // that returns streams A and B records both, but updateMix mixes and plays only A.
          if (ret && zegoStreamInfos.length > 0) {
            stateListener.setOutputMode(1);
            addStreams(zegoStreamInfos);
            updateMix();
          }
        }
      }
    });
  }

  public void stopPublish() {
    started = false;
    zegoRoom.setZegoRoomCallback(null);
    stateListener.setOutputMode(0);
    // Only the first id can have been started by updateMix's callback, so only that one is
    // stopped.
    if (playingStreamIds.size() >= 1) {
      zegoRoom.stopPlayingStream(playingStreamIds.get(0));
    }
    playingStreamIds.clear();
    // An empty input list keeps the existing output settings and target, and is sent under the
    // same task id.
    mixConfig.inputStreamList = new ZegoMixStreamInfo[0];
    if (mixTaskId == null) {
      mixTaskId = "";
    }
    streamMixer.mixStreamEx(mixConfig, mixTaskId);
    zegoRoom.stopPublishing();
    ZegoRoomManager.getInstance().logout();
    stateListener.setListener((GLRenderer.TextureListener) null);
  }

  public void setPublishParams(PublishParams params) {
    this.publishParams = params;
    // Each call replaces the mixer and config, so the callback set in updateMix is attached to the
    // newest mixer.
    streamMixer = new ZegoStreamMixer();
    mixConfig = new ZegoMixStreamConfig();
    mixConfig.channels = params.getAudioChannels();
    mixConfig.outputBitrate = params.getPublishVideoBitRate();
    mixConfig.outputFps = params.getFps();
    mixConfig.outputAudioBitrate = params.getAudioBitRate();
    mixConfig.outputRateControlMode = 0;
    mixConfig.outputWidth = params.getOutputWidth();
    mixConfig.outputHeight = params.getOutputHeight();
    mixConfig.outputBackgroundColor = 0x2f335300;
    mixConfig.outputAudioConfig = 1;
    mixConfig.withSoundLevel = false;
  }

  /**
   * Adds ids not yet tracked. The check runs against the growing list, so repeats inside one call
   * are also skipped: tracked [a] plus input [a, b, b] gives [a, b].
   */
  private void addStreams(ZegoStreamInfo[] streams) {
    for (ZegoStreamInfo stream : streams) {
      boolean notExist = true;
      for (String streamId : playingStreamIds) {
        if (streamId.equals(stream.streamID)) {
          notExist = false;
          break;
        }
      }
      if (notExist) playingStreamIds.add(stream.streamID);
    }
  }

  /**
   * Removes the first matching id for each input stream; ids that are not tracked are ignored.
   */
  private void removeStreams(ZegoStreamInfo[] streams) {
    for (ZegoStreamInfo stream : streams) {
      for (String streamId : playingStreamIds) {
        if (stream.streamID.equals(streamId)) {
          playingStreamIds.remove(streamId);
          break;
        }
      }
    }
  }


  public void updateMix() {
    int playCount = playingStreamIds.size();
    // One slot for the own stream plus one for the first remote stream, if any; with remote streams
    // the array has length 2.
    ZegoMixStreamInfo[] inputList = new ZegoMixStreamInfo[Math.min(playCount, 1) + 1];
    // The own stream fills the whole output frame. For example, params of 720 by 1280 give the
    // rectangle from (0,0) to (720,1280).
    ZegoMixStreamInfo input = new ZegoMixStreamInfo();
    input.streamID = publishStreamId;
    input.top = 0;
    input.left = 0;
    input.right = publishParams.getOutputWidth();
    input.bottom = publishParams.getOutputHeight();
    inputList[0] = input;
    if (playCount > 0) {
      // Only the stream id is set for the remote input; no position fields are assigned here. Ids
      // after index 0 are not mixed.
      ZegoMixStreamInfo playInput = new ZegoMixStreamInfo();
      playInput.streamID = playingStreamIds.get(0);
      inputList[1] = playInput;
    }
    mixConfig.inputStreamList = inputList;
    ZegoMixStreamOutput output = new ZegoMixStreamOutput();
    // A single output, pushed to targetUrl as a URL.
    output.isUrl = true;
    output.target = targetUrl;
    mixConfig.outputList = new ZegoMixStreamOutput[]{output};
    // The callback is replaced on every update. After a config update with errorCode 0, it starts
    // playing the remote stream only when exactly one id is tracked; with two or more, nothing is
    // started here.
    streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
      @Override
      public void onMixStreamExConfigUpdate(int errorCode, String s, ZegoMixStreamResultEx zegoMixStreamResultEx) {
        if (errorCode == 0 && playingStreamIds.size() == 1) {
          zegoRoom.setViewMode(1, playingStreamIds.get(0));
          zegoRoom.startPlayingStream(playingStreamIds.get(0), null);
        }
      }
    });
    streamMixer.mixStreamEx(mixConfig, mixTaskId);

  }


  private class RoomCallback extends ZegoRoomCallbackAdapter {
    @Override
    public void onStreamUpdated(int updateType, ZegoStreamInfo[] streamList, String roomID) {
      // Events that arrive after stopPublish are dropped.
      if (!started) return;
      // 2001 is handled as added streams and 2002 as removed streams; both reset the output mode
      // to 0 and re-send the mix. Other update types are ignored.
      if (updateType == 2001) {
        addStreams(streamList);
        stateListener.setOutputMode(0);
        updateMix();
      } else if (updateType == 2002) {
        removeStreams(streamList);
        stateListener.setOutputMode(0);
        updateMix();
      }
    }

    @Override
    public void onDisconnect(int i, String s) {

    }

    @Override
    public void onKickOut(int i, String s, String s1) {

    }

    @Override
    public void onNetworkQuality(String s, int i, int i1) {

    }

    @Override
    public void onReconnect(int i, String s) {

    }

    @Override
    public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

    }

    @Override
    public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {

    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

    }

    @Override
    public void onTempBroken(int i, String s) {

    }

    @Override
    public void onTokenWillExpired(String s, int i) {

    }
  }
}
