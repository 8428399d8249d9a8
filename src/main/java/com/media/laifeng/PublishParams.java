/*
 * Holds the encoder settings for a stream. Per-instance fields carry the audio and video values:
 * bit rates in bits per second, channels, key-frame interval, output size, fps, and level/bit-rate
 * pairs for the normal publish, lianmai and game modes. Static fields, shared across the process,
 * carry the RTC aspect-ratio sizes, watermark offsets and tiered audio bit rates. Because those
 * fields are static, Java serialization of an instance does not carry them. setQuality overwrites
 * fps, publish video bit rate and audio bit rate from one string.
 */
package com.media.laifeng;

import android.text.TextUtils;

import java.io.Serializable;

public class PublishParams implements Serializable {

    /**
     * In bits per second; setQuality stores kbps times 1000 here, e.g. 64 becomes 64000.
     */
    private int mAudioBitRate = 56000;
    /**
     * Used only for local recording; setQuality never touches it.
     */
    private int localRecordAudioBitRate = 16000;
    private int mAudioChannels = 1;           // 音频通道个数
    private int mKeyFrameInterval = 2;         // 视频关键帧间隔

    private int mOutputWidth = 720;            // 视频的分辨率
    private int mOutputHeight = 1280;
    private int mFps = 15;

    private int mPublishVideoLevel = 4;
    /**
     * 1500 * 1000 = 1,500,000 bits per second by default; setQuality replaces it with its kbps
     * value times 1000.
     */
    private int mPublishVideoBitRate = 1500 * 1000;

    private int mLianMaiVideoLevel = 2;
    private int mLianMaiVideoBitRate = 500 * 1000;

    private int mGameVideoLevel = 4;
    private int mGameVideoBitRate = 1000 * 1000;
    /**
     * 连麦游戏中视频分辨率参数
     * 16:9
     */
    public static final int RTC_TYPE_9VS16 = 0;

    /**
     * 4:3
     */
    public static final int RTC_TYPE_4VS3 = 1;

    /**
     * 9:8
     */
    public static final int RTC_TYPE_9VS8 = 2;

    /**
     * 是否重置水印位置
     */
    public static boolean resetWaterMarkPosition = false;
    // 视频宽高 16:9
    public static int RTC_TYPE_9VS16_WIDTH = 720;
    /**
     * Static and non-final, so a change made anywhere applies to every instance and every later
     * reader.
     */
    public static int RTC_TYPE_9VS16_HEIGHT = 1280;
    // 视频宽高 4:3
    public static int RTC_TYPE_4VS3_WIDTH = 720;
    public static int RTC_TYPE_4VS3_HEIGHT = 540;
    // 视频宽高 9:8
    public static int RTC_TYPE_9VS8_WIDTH = 810;
    public static int RTC_TYPE_9VS8_HEIGHT = 720;

    /**
     * Watermark offsets, shared statically; the PK set below is kept apart so the two layouts can
     * differ.
     */
    public static int waterImageLeft = 0;
    public static int waterImageTop = 0;
    public static int waterTimeLeft = 0;
    public static int waterTimeTop = 0;

    public static int waterImageLeftPK = 0;
    public static int waterImageTopPK = 0;
    public static int waterTimeLeftPK = 0;
    public static int waterTimeTopPK = 0;

    /**
     * 音频码率一档
     */
    public static int mAudioBitRate_540 = 56 * 1000;
    /**
     * 音频码率二档
     */
    public static int mAudioBitRate_720 = 128 * 1000;
    /**
     * 音频码率三档
     */
    public static int mAudioBitRate_1080 = 128 * 1000;

    /**
     * These game PK sizes have getters but no setters, so every instance keeps these defaults.
     */
    private int mGamePkOutPutWidth = 810;
    private int mGamePkOutPutHeight = 720;

    private int mAuxGamePkOutPutWidth = 405;
    private int mAuxGamePkOutPutHeight = 720;

    /**
     * Only a height is stored for this variant; no matching width field exists.
     */
    private int mDDZAuxGamePkOutPutHeight = 360;

    public int getOutputWidth() {
        return mOutputWidth;
    }

    public void setOutputWidth(int mOutputWidth) {
        this.mOutputWidth = mOutputWidth;
    }

    public int getOutputHeight() {
        return mOutputHeight;
    }

    public void setOutputHeight(int mOutputHeight) {
        this.mOutputHeight = mOutputHeight;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int mFps) {
        this.mFps = mFps;
    }

    public int getKeyFrameInterval() {
        return mKeyFrameInterval;
    }

    public void setKeyFrameInterval(int mKeyFrameInterval) {
        this.mKeyFrameInterval = mKeyFrameInterval;
    }

    public int getAudioBitRate() {
        return mAudioBitRate;
    }

    public void setAudioBitRate(int mAudioBitRate) {
        this.mAudioBitRate = mAudioBitRate;
    }

    public int getLocalRecordAudioBitRate() {
        return localRecordAudioBitRate;
    }

    public void setLocalRecordAudioBitRate(int localRecordAudioBitRate) {
        this.localRecordAudioBitRate = localRecordAudioBitRate;
    }

    public int getAudioChannels() {
        return mAudioChannels;
    }

    public void setAudioChannels(int mAudioChannels) {
        this.mAudioChannels = mAudioChannels;
    }

    public int getPublishVideoLevel() {
        return mPublishVideoLevel;
    }

    public void setPublishVideoLevel(int mPublishVideoLevel) {
        this.mPublishVideoLevel = mPublishVideoLevel;
    }

    public int getPublishVideoBitRate() {
        return mPublishVideoBitRate;
    }

    public void setPublishVideoBitRate(int mPublishVideoBitRate) {
        this.mPublishVideoBitRate = mPublishVideoBitRate;
    }

    public int getLianMaiVideoLevel() {
        return mLianMaiVideoLevel;
    }

    public void setLianMaiVideoLevel(int mLianMaiVideoLevel) {
        this.mLianMaiVideoLevel = mLianMaiVideoLevel;
    }

    public int getLianMaiVideoBitRate() {
        return mLianMaiVideoBitRate;
    }

    public void setLianMaiVideoBitRate(int mLianMaiVideoBitRate) {
        this.mLianMaiVideoBitRate = mLianMaiVideoBitRate;
    }

    public int getGameVideoLevel() {
        return mGameVideoLevel;
    }

    public void setGameVideoLevel(int mGameVideoLevel) {
        this.mGameVideoLevel = mGameVideoLevel;
    }

    public int getGameVideoBitRate() {
        return mGameVideoBitRate;
    }

    public void setGameVideoBitRate(int mGameVideoBitRate) {
        this.mGameVideoBitRate = mGameVideoBitRate;
    }

    public int getmGamePkOutPutWidth() {
        return mGamePkOutPutWidth;
    }

    public int getmGamePkOutPutHeight() {
        return mGamePkOutPutHeight;
    }

    public int getmAuxGamePkOutPutWidth() {
        return mAuxGamePkOutPutWidth;
    }

    public int getAuxGamePkOutPutHeight() {
        return mAuxGamePkOutPutHeight;
    }

    public int getDDZAuxGamePkOutPutHeight() {
        return mDDZAuxGamePkOutPutHeight;
    }

    /**
     * Parses an underscore-separated quality string: index 1 is the fps,
     * index 2 the video bit rate in kbps and index 4 the audio bit rate in kbps
     * (clamped to 48..196, ignored when not positive).
     */
    public void setQuality(String quality) {
        // A null or empty string leaves every field unchanged.
        if (!TextUtils.isEmpty(quality)) {
            String[] sp = quality.split("_");
            // Strings with fewer than five parts are ignored; parts 0 and 3 are never read.
            if (sp.length >= 5) {
                // parseInt throws NumberFormatException on a non-numeric part; fps is assigned
                // first, so a bad part 2 leaves the new fps in place.
                mFps = Integer.parseInt(sp[1]);
                mPublishVideoBitRate = Integer.parseInt(sp[2]) * 1000;
                // A zero or negative audio part keeps the previous audio bit rate. For
                // "a_25_1200_b_64" this gives fps 25, video 1,200,000 and audio 64,000.
                if (Integer.parseInt(sp[4]) > 0) {
                    mAudioBitRate = Integer.parseInt(sp[4]);
                    // Clamping happens in kbps before scaling: 32 becomes 48 and is stored as
                    // 48000; 250 becomes 196 and is stored as 196000.
                    if (mAudioBitRate < 48) {
                        mAudioBitRate = 48;
                    }
                    if (mAudioBitRate > 196) {
                        mAudioBitRate = 196;
                    }
                    mAudioBitRate = mAudioBitRate * 1000;
                }
            }
        }
    }

}
