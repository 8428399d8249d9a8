/*
 * Publishes the local anchor stream during a two-anchor session and combines it with the remote
 * anchor's stream through a manually configured mix task that is sent to an output URL. configure
 * builds the shared ZegoMixStreamConfig and must run before startPublish. startPublish logs into
 * the room, starts publishing on a successful login, records the streams already in the room and
 * pushes a first mix. Later stream additions and removals arrive through RoomEventListener, change
 * playingStreamIds and call refreshMixStream, whose mix callback shows or hides the remote preview
 * and posts layout events. stop empties the mix inputs, stops publishing and logs out, and
 * isPublishing gates both startPublish and the room listener.
 */
package com.media.zego.publish;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.AppHolder;
import com.domain.MediaEvent;
import com.k.BeautyPrefs;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// pk推流：手动混流
public class ZegoPkPublisher {
    /**
     * Receives output mode 1 while a remote stream is being mixed and 0 when only the local stream
     * goes out; stop clears its listener.
     */
    private GLRenderer statusNotifier;
    private ZegoLiveRoom liveRoom;
    /**
     * Task id for every mixStreamEx call, so each refresh updates the same mix task; it comes from
     * startPublish's taskId.
     */
    private String mixTaskId;
    // 正在推流
    private volatile boolean isPublishing = false;
    /**
     * Shows the remote anchor's stream. It is set in configure and stays hidden until a mix update
     * succeeds with exactly one played stream. Placeholder images are added to its parent, which
     * is cast to ViewGroup, and its layout params are cast to FrameLayout.LayoutParams.
     */
    private TextureView previewView;
    private ZegoStreamMixer streamMixer = null;
    private ZegoMixStreamConfig mixConfig = null;
    /**
     * Remote stream ids without duplicates, since addStreams checks before adding. Copy-on-write
     * lets removeStreams remove entries while a for-each loop runs over the list. Only index 0 is
     * played and mixed.
     */
    private CopyOnWriteArrayList<String> playingStreamIds = new CopyOnWriteArrayList<>();

    private String roomId;
    private String outputUrl;

    private PublishController.PublishListener publishCallback;
    private RoomEventListener roomListener;
    private final IZegoLivePublisherCallback2 publisherCallback;

    private PublishParams publishParams;
    // 本端的推流流名
    private String publishStreamId;

    // 对方主播的播放音量，默认取本地保存的值
    private int playVolume = BeautyPrefs.getOtherAnchorVolume();

    // 输入流的区域配置
    private ArrayList<PublishResolution> streamRegions = new ArrayList();
    // 混流输出的宽高，传入区域配置时会替换成区域配置中的宽高
    private int defaultWidth = 720;
    private int defaultHeight = 1280;
    // 占位图占位view
    private List<ImageView> placeholderViews = new ArrayList<>();

    /**
     * The player callback on the live room is cleared here, while the room callback is installed
     * only in startPublish.
     */
    public ZegoPkPublisher(GLRenderer notifier, ZegoLiveRoom liveRoom, IZegoLivePublisherCallback2 publisherCallback, PublishController.PublishListener publishCallback) {
        this.statusNotifier = notifier;
        this.liveRoom = liveRoom;
        this.roomListener = new RoomEventListener();
        this.publishCallback = publishCallback;
        this.publisherCallback = publisherCallback;
        liveRoom.setZegoLivePlayerCallback(null);
    }

    /**
     * Ignored while already publishing. A non-null regions must hold exactly two entries: index 0
     * for this side's stream and index 1 for the remote one. configure must have run first,
     * because mixConfig is written here. A null or empty userId, publishUrl, roomId or taskId
     * keeps the earlier value.
     */
    public void startPublish(String userId, String taskId, String publishUrl, String roomId, ArrayList<PublishResolution> regions) {
        if (this.isPublishing) return;

        // The flag is set before the asynchronous login, so a second call made while login is
        // pending returns early. If login fails, nothing is reported and the flag stays set until
        // stop runs.
        isPublishing = true;
        // 参数赋值
        // region
        if (regions != null) {
            // 暂时只要2个流就可以
            if (regions.size() != 2) {
                throw new RuntimeException("输入流数量配置异常");
            }

            // The caller's list is stored, not copied, so later changes to it affect the next mix
            // layout.
            streamRegions = regions;

            // 输出宽高的调整
            defaultWidth = streamRegions.get(0).width;
            defaultHeight = streamRegions.get(0).height;

            // 设置输出流的宽高
            mixConfig.outputWidth = defaultWidth;
            mixConfig.outputHeight = defaultHeight;
        }
        // userId
        if (!StringUtils2.isNullOrEmpty(userId)) {
            this.publishStreamId = userId;
        }

        // publishUrl
        if (!StringUtils2.isNullOrEmpty(publishUrl)) {
            this.outputUrl = publishUrl;
        }

        // roomId
        if (!StringUtils2.isNullOrEmpty(roomId)) {
            this.roomId = roomId;
        }

        // taskId
        if (!StringUtils2.isNullOrEmpty(taskId)) {
            this.mixTaskId = taskId;
        }
        // end region

        this.liveRoom.setLatencyMode(2);
        // With a USB audio device present, echo cancellation stays on even when a headset is
        // detected; otherwise it is switched off for headsets.
        if (DeviceStatus.hasUsbAudioDevice()) {
            this.liveRoom.enableAECWhenHeadsetDetected(true);
            this.liveRoom.enableAEC(true);
        } else {
            this.liveRoom.enableAECWhenHeadsetDetected(false);
        }

        // The room callback must be in place before login so that stream updates after login reach
        // RoomEventListener.
        this.liveRoom.setZegoRoomCallback(this.roomListener);
        this.liveRoom.setZegoLivePublisherCallback2(this.publisherCallback);

        // The stored id is the user ID, the user name and the stream ID passed to startPublishing.
        ZegoLiveRoom.setUser(publishStreamId, publishStreamId);

        if (HardwareCodecState.hardwareCodecReady) {
            liveRoom.setVideoCodecId(0, 0);
        }

        // The room id is used as both the room id and the room name.
        this.liveRoom.loginRoom(this.roomId, this.roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                if (errorCode == 0) {
                    ZegoLiveRoom liveRoom = ZegoRoomManager.getInstance().getLiveRoom();
                    // The live room here is fetched from ZegoRoomManager, not taken from the
                    // field. publishStreamId serves as both stream id and title, and publishStart
                    // receives 0 on success or -105 on failure.
                    boolean publishSuccess = liveRoom.startPublishing(publishStreamId, publishStreamId, 0, "android");
                    // 推流状态的回调
                    ZegoPkPublisher.this.publishCallback.publishStart(publishSuccess ? 0 : -105);
                    if (publishSuccess) {
                        statusNotifier.setOutputMode(1);
                        // Streams already in the room at login are added before the first mix, so
                        // a remote anchor who is already publishing gets mixed immediately.
                        ZegoPkPublisher.this.addStreams(streamList);
                        ZegoPkPublisher.this.refreshMixStream();
                    }
                }
            }
        });
    }

    /**
     * configure and startPublish must have run first, because previewView, mixConfig and
     * streamMixer are used without null checks.
     */
    public void stop() {
        isPublishing = false;

        // Removes the placeholder image that a stream-removal update may have added over the
        // preview.
        if (placeholderViews.size() > 0) {
            ((ViewGroup) previewView.getParent()).removeView(placeholderViews.remove(0));
        }

        // The room callback is cleared before the mixing and publishing teardown, so stream
        // updates arriving during teardown no longer trigger a re-mix.
        this.liveRoom.setZegoRoomCallback(null);

        this.statusNotifier.setOutputMode(0);
        // Only the first played stream is ever started, so only that one is stopped.
        if (this.playingStreamIds.size() >= 1) {
            this.liveRoom.stopPlayingStream(this.playingStreamIds.get(0));
        }
        this.playingStreamIds.clear();
        this.previewView.setVisibility(View.GONE);
        // Sending the mix task with an empty input list before stopPublishing leaves the output
        // with no inputs.
        mixConfig.inputStreamList = new ZegoMixStreamInfo[0];
        if (mixTaskId == null) {
            mixTaskId = "";
        }
        streamMixer.mixStreamEx(mixConfig, mixTaskId);
        liveRoom.stopPublishing();
        ZegoRoomManager.getInstance().logout();
        this.statusNotifier.setListener(null);
    }

    /**
     * The call does nothing when no remote stream is played. Otherwise the volume is saved to
     * prefs, applied to local playback and carried into the mix through refreshMixStream.
     */
    public void setPlayVolume(int volume) {
        if (this.playingStreamIds.size() > 0) {
            playVolume = volume;
            BeautyPrefs.setOtherAnchorVolume(volume);
            this.liveRoom.setPlayVolume(volume, playingStreamIds.get(0));
            this.refreshMixStream();
        }
    }

    // 混流参数配置
    public void configure(PublishParams params, TextureView pkView) {
        this.publishParams = params;
        this.previewView = pkView;
        this.previewView.setVisibility(View.GONE);
        this.streamMixer = new ZegoStreamMixer();
        mixConfig = new ZegoMixStreamConfig();
        mixConfig.channels = publishParams.getAudioChannels();
        // 输出码率
        mixConfig.outputBitrate = publishParams.getPublishVideoBitRate();
        // 输出帧率
        mixConfig.outputFps = publishParams.getFps();
        // 输出音频码率
        mixConfig.outputAudioBitrate = publishParams.getAudioBitRate();
        mixConfig.outputRateControlMode = 0;
        // 输出背景色
        mixConfig.outputBackgroundColor = 0x2F335300;
        mixConfig.outputAudioConfig = 1;
        mixConfig.withSoundLevel = false;
    }

    /**
     * Linear duplicate check against the current ids; stream ids that are already present are
     * skipped.
     */
    private void addStreams(ZegoStreamInfo[] streamList) {
        for (ZegoStreamInfo stream : streamList) {
            boolean exists = false;
            for (String id : playingStreamIds) {
                if (id.equals(stream.streamID)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                this.playingStreamIds.add(stream.streamID);
            }
        }
    }

    /**
     * Each incoming stream removes at most one matching id, then stops searching.
     */
    private void removeStreams(ZegoStreamInfo[] streamList) {
        for (ZegoStreamInfo stream : streamList) {
            for (String id : this.playingStreamIds) {
                if (stream.streamID.equals(id)) {
                    this.playingStreamIds.remove(id);
                    break;
                }
            }
        }
    }

    // 手动混流
    // 根据播放流的个数来配置混流
    public void refreshMixStream() {
        // The count is played streams plus the local one: 1 with no remote stream, 2 with one
        // remote stream.
        int inputCount = playingStreamIds.size() + 1;
        ZegoMixStreamInfo[] inputStreamList = new ZegoMixStreamInfo[inputCount];

        // 默认按 9:16 的宽高输出
        int wdithUse = PublishParams.RTC_TYPE_9VS16_WIDTH;
        int heightUse = PublishParams.RTC_TYPE_9VS16_HEIGHT;

        // regions中下标为0的是自己的流，下标为1的是播放的流
        if (inputCount == 2) {
            // Two inputs: the local stream is placed by region 0 and the remote stream by region
            // 1, with the crop fields copied into the rectangle exactly as assigned below.
            PublishResolution region = streamRegions.get(0);

            ZegoMixStreamInfo selfStreamInfo = new ZegoMixStreamInfo();
            selfStreamInfo.streamID = publishStreamId;

            // top，left对应裁剪区域的左上角的坐标
            selfStreamInfo.top = region.cropLeft;
            selfStreamInfo.left = region.cropTop;
            selfStreamInfo.right = region.cropBottom;
            selfStreamInfo.bottom = region.cropRight;
            inputStreamList[0] = selfStreamInfo;

            // 播放流的region
            PublishResolution playRegion = streamRegions.get(1);
            ZegoMixStreamInfo playStreamInfo = new ZegoMixStreamInfo();
            // The remote input carries playVolume, so setPlayVolume changes its level in the mixed
            // output as well as in local playback.
            playStreamInfo.volume = this.playVolume;
            playStreamInfo.streamID = this.playingStreamIds.get(0);

            playStreamInfo.top = playRegion.cropLeft;
            playStreamInfo.left = playRegion.cropTop;
            playStreamInfo.right = playRegion.cropBottom;
            playStreamInfo.bottom = playRegion.cropRight;
            inputStreamList[1] = playStreamInfo;

            statusNotifier.setOutputMode(1);

            // With a remote stream, the output uses region 0's size as stored by startPublish.
            wdithUse = defaultWidth;
            heightUse = defaultHeight;
        } else if (inputCount == 1) {
            PublishResolution region = streamRegions.get(0);

            ZegoMixStreamInfo selfStreamInfo = new ZegoMixStreamInfo();
            // Solo case: the local stream is anchored at the top-left corner.
            selfStreamInfo.streamID = publishStreamId;

            selfStreamInfo.top = 0;
            selfStreamInfo.left = 0;

            // 占位的话，按照区域配置的宽高输出
            if (AppHolder.getInstance().isPlaceholderMode()) {
                selfStreamInfo.right = region.cropBottom;
                selfStreamInfo.bottom = region.cropRight;

                wdithUse = defaultWidth;
                heightUse = defaultHeight;
            } else {
                selfStreamInfo.right = wdithUse;
                selfStreamInfo.bottom = heightUse;
            }

            // 直播场景中是只有自己的流
            this.statusNotifier.setOutputMode(0);

            inputStreamList[0] = selfStreamInfo;
        }

        mixConfig.outputWidth = wdithUse;
        mixConfig.outputHeight = heightUse;

        mixConfig.inputStreamList = inputStreamList;

        // Single output, pushed to outputUrl as a URL target.
        ZegoMixStreamOutput output1 = new ZegoMixStreamOutput();
        output1.isUrl = true;
        output1.target = outputUrl;

        mixConfig.outputList = new ZegoMixStreamOutput[]{output1};

        // 占位的情况下使用预设的背景图
        if (AppHolder.getInstance().isPlaceholderMode()) {
            mixConfig.outputBackgroundImage = "preset-id://YOUR_APP_ID_live_demo-mix2.png";
        }

        // The callback is replaced on each refresh. On success with exactly one played stream, it
        // posts the PK layout event, shows the preview and plays index 0 in it; otherwise it posts
        // the full-screen event and hides the preview. On error it only hides the preview.
        this.streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
            @Override
            public void onMixStreamExConfigUpdate(int error, String streamId, ZegoMixStreamResultEx zegoMixStreamResultEx) {
                if (error == 0) {
                    if (ZegoPkPublisher.this.playingStreamIds.size() == 1) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_PK_MODE, 1, false));

                        ZegoPkPublisher.this.previewView.setVisibility(View.VISIBLE);
                        ZegoPkPublisher.this.liveRoom.startPlayingStream(ZegoPkPublisher.this.playingStreamIds.get(0), previewView);
                        ZegoPkPublisher.this.liveRoom.setViewMode(1, ZegoPkPublisher.this.playingStreamIds.get(0));
                    }else{
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.CHANGE_LAYOUT_TO_FULL_SCREEN));
                        ZegoPkPublisher.this.previewView.setVisibility(View.GONE);
                    }
                } else {
                    ZegoPkPublisher.this.previewView.setVisibility(View.GONE);
                }
            }
        });
        this.streamMixer.mixStreamEx(mixConfig, mixTaskId);
    }

    /*
     * 内部类
     * */
    private class RoomEventListener extends ZegoRoomCallbackAdapter {
        @Override
        public void onDisconnect(int errorCode, String roomId) {
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {
        }

        @Override
        public void onKickOut(int reason, String roomId, String customReason) {
        }

        @Override
        public void onTokenWillExpired(String roomId, int remainTimeInSecond) {
        }

        @Override
        public void onRecvCustomCommand(String fromUserId, String fromUserName, String customContent, String roomId) {
        }

        // 流列表更新：2001 新增流，2002 删除流
        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            // Updates that arrive before startPublish or after stop are dropped.
            if (!ZegoPkPublisher.this.isPublishing) {
                return;
            }
            if (type == 2001) {

                // A newly added stream replaces any placeholder image before the mix is rebuilt.
                if (placeholderViews.size() > 0) {
                    ((ViewGroup) previewView.getParent()).removeView(placeholderViews.remove(0));
                }

                ZegoPkPublisher.this.addStreams(streamList);
                ZegoPkPublisher.this.statusNotifier.setOutputMode(1);
                ZegoPkPublisher.this.refreshMixStream();
            } else if (type == 2002) {
                for (ZegoStreamInfo stream : streamList) {
                    ZegoPkPublisher.this.liveRoom.stopPlayingStream(stream.streamID);
                }
                // In placeholder mode, the removed ids stay in playingStreamIds and an image
                // covers the preview area. Otherwise the ids are removed, so the next mix falls
                // back to the local stream alone.
                if (ZegoPkPublisher.this.isPublishing && AppHolder.getInstance().isPlaceholderMode()) {
                    previewView.setVisibility(View.GONE);

                    ImageView imageView = new ImageView(previewView.getContext());
                    imageView.setImageResource(AppHolder.getInstance().getPlaceholderImageRes());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The image copies the preview's width, height and left/top margins so that it
                    // sits over the same area.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewView.getLayoutParams();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
                    params.leftMargin = layoutParams.leftMargin;
                    params.topMargin = layoutParams.topMargin;
                    ((ViewGroup) previewView.getParent()).addView(imageView, params);

                    if (placeholderViews.size() == 0) {
                        placeholderViews.add(imageView);
                    }
                } else {
                    ZegoPkPublisher.this.removeStreams(streamList);
                }
                ZegoPkPublisher.this.statusNotifier.setOutputMode(0);
                ZegoPkPublisher.this.refreshMixStream();
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId) {
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomId) {
        }

        @Override
        public void onNetworkQuality(String roomId, int quality, int delay) {
        }
    }
}
