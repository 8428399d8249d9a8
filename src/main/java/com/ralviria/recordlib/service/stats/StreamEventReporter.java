/*
 * Builds JSON stats events for stream start, failure, end, connection timing and periodic network
 * status, and hands each one to EventLogger and, when set, to an EventSink listener. Every public
 * report does nothing unless the StreamConfig enables stats, and that config must be non-null.
 * Periodic status values are differences from the totals last stored in StatsCounter, so each
 * report also moves that baseline forward. A JSON object set through setPendingJson is written to
 * the listener before each start or failure report, and a successful start launches a
 * StatsUploadThread.
 */
package com.ralviria.recordlib.service.stats;

import android.content.Context;

import com.ralviria.recordlib.service.core.StreamConfig;
import com.ralviria.recordlib.service.stats.EventLogger;
import com.ralviria.recordlib.service.stats.EventSink;
import com.ralviria.recordlib.service.stats.DnsInfoListener;
import com.ralviria.recordlib.service.stats.StatsUploadThread;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamEventReporter {

    private static StreamEventReporter instance;
    private JSONObject pendingJson;
    /**
     * Reused for every listener write: cleared when non-empty, replaced when empty, so a sink that
     * keeps the reference sees its contents change on the next event.
     */
    private StringBuffer buffer = new StringBuffer();

    public static StreamEventReporter getInstance() {
        synchronized (StreamEventReporter.class) {
            if (instance == null) {
                instance = new StreamEventReporter();
            }
            return instance;
        }
    }

    private EventSink listener;

    public void setListener(EventSink listener) {
        this.listener = listener;
    }


    public void reportStreamingFailed(StreamConfig streamConfig, String pubUserAddr,
                                      String streamId, Context context, int returnCode, String svrAddr) {
        if (streamConfig.isEnableStats()) {

            // The pending object goes only to the listener, not to EventLogger, and is never
            // cleared, so every later start or failure report writes it again.
            if (pendingJson != null) {
                sendJson(pendingJson);
            }

            JSONObject object = new JSONObject();
            try {
                object.put("_id", pubUserAddr);
                object.put("type", 100);
                object.put("body_type", "startStreaming");
                object.put("action_id", streamId);
                object.put("streamId", streamId);
                object.put("url", streamConfig.getStreamUrl());
                object.put("streaming_stat", "fail");
                object.put("fail_code", returnCode);
                object.put("net_type", NetworkUtils.getNetworkType(context));
                object.put("net_des", NetworkUtils.getCarrierName(context));
                object.put("serverIp", svrAddr);
                object.put("video_bitrate", streamConfig.getAudioBitrate());
                object.put("audio_bitrate", streamConfig.getVideoWidth());
                object.put("resolution", streamConfig.getVideoHeight());
                object.put("framerate", streamConfig.getFrameRate());
                object.put("encode_type", NetworkUtils.getEncodeType(streamConfig));
                object.put("date", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Failure events use the non-persistent path, as do all events except slow connection
            // reports.
            sendEvent(object, false);
        }
    }

    public void reportStreamingStarted(StreamConfig streamConfig, String pubUserAddr,
                                       String streamId, Context context, DnsInfoListener config, String svrAddr) {
        if (streamConfig.isEnableStats()) {

            if (pendingJson != null) {
                sendJson(pendingJson);
            }

            JSONObject object = new JSONObject();
            try {
                object.put("_id", pubUserAddr);
                object.put("type", 100);
                object.put("body_type", "startStreaming");
                object.put("action_id", streamId);
                object.put("streamId", streamId);
                object.put("url", streamConfig.getStreamUrl());
                object.put("streaming_stat", "ok");
                object.put("net_type", NetworkUtils.getNetworkType(context));
                object.put("net_des", NetworkUtils.getCarrierName(context));
                object.put("serverIp", svrAddr);
                object.put("video_bitrate", streamConfig.getAudioBitrate());
                object.put("audio_bitrate", streamConfig.getVideoWidth());
                object.put("resolution", streamConfig.getVideoHeight());
                object.put("framerate", streamConfig.getFrameRate());
                object.put("encode_type", NetworkUtils.getEncodeType(streamConfig));
                object.put("date", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent(object, false);

            // Each successful start report starts a new upload thread configured with the given
            // DnsInfoListener.
            StatsUploadThread uploadThread = new StatsUploadThread();
            uploadThread.setStatsConfig(config);
            uploadThread.start();
        }
    }

    /**
     * Writes only to the listener and skips EventLogger; it does nothing without a listener or
     * with a null object.
     */
    private void sendJson(JSONObject object) {
        if (listener != null && object != null) {
            if (buffer != null && buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            } else {
                buffer = new StringBuffer();
            }
            buffer.append(object.toString());
            listener.write(buffer);
        }
    }

    public void reportStreamingEnd(StreamConfig streamConfig, String pubUserAddr,
                                   String streamId, Context context, int type, int sendBytes, long encodeCnt, int dropCnt) {
        if (streamConfig.isEnableStats()) {
            JSONObject object = new JSONObject();
            try {
                object.put("_id", pubUserAddr);
                object.put("type", 100);
                object.put("body_type", "endStreaming");
                object.put("action_id", streamId);
                object.put("streamId", streamId);

                // streaming_len takes the slow-send counter and send_slow_cnt takes the error
                // counter, through the two helpers below.
                object.put("streaming_len", currentStreamingLength());
                object.put("send_slow_cnt", currentSendSlowCount());
                object.put("drop_frame_cnt", dropCnt);
                object.put("net_type", NetworkUtils.getNetworkType(context));
                object.put("net_des", NetworkUtils.getCarrierName(context));
                object.put("upload_size", sendBytes);
                object.put("encode_frame_cnt", encodeCnt);

                object.put("end_type", type);
                object.put("end_role", "PUB");
                object.put("date", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent(object, false);
        }
    }

    private int currentSendSlowCount() {
        return StatsCounter.getInstance().getErrorCount();
    }

    /**
     * Returns the slow-send count; reportStreamingEnd places it under streaming_len.
     */
    private long currentStreamingLength() {
        return StatsCounter.getInstance().getSlowSendCount();
    }

    public void reportConnectionStatus(StreamConfig streamConfig, String pubUserAddr,
                                       String streamId, Context context, String dnsIp, int dnsDt, int connectDt) {
        if (streamConfig.isEnableStats()) {

            // A slow connection marks the event persistent for EventLogger; all other events here
            // pass false.
            boolean slowConnection = isBadConnection(dnsDt, connectDt);

            JSONObject object = new JSONObject();
            try {
                object.put("_id", pubUserAddr);
                object.put("type", 100);
                object.put("body_type", "connectionStatus");
                object.put("action_id", streamId);
                object.put("streamId", streamId);
                object.put("dns_dt", dnsDt);
                object.put("dns_ip", dnsIp);
                object.put("connectDt", connectDt);
                object.put("date", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent(object, slowConnection);
        }
    }

    private boolean isBadConnection(int dnsDt, int connectDt) {
        // Both thresholds are inclusive: dnsDt 80 with connectDt 10 is bad, while dnsDt 79 with
        // connectDt 29 is not.
        if (dnsDt >= 80 || connectDt >= 30) {
            return true;
        }
        return false;
    }

    public void reportNetworkStatus(StreamConfig streamConfig, String pubUserAddr,
                                    String streamId, Context context, int sendBytes, long encodeCnt, int dropCnt) {
        if (streamConfig.isEnableStats()) {
            JSONObject object = new JSONObject();
            try {
                object.put("_id", pubUserAddr);
                object.put("type", 100);
                object.put("body_type", "networkingStatus");
                object.put("action_id", streamId);
                object.put("streamId", streamId);

                // The helper adds two fields and advances the encoded frame baseline, and it
                // returns the same object instance.
                object = putEncodeFrameStats(object, encodeCnt);
                object.put("drop_frame_cnt", computeDropFrameDelta(dropCnt));
                object.put("send_slow_cnt", computeSendSlowDelta());
                object.put("upload_speed", computeUploadSpeed(sendBytes));
                // The per-second figures divide by 5, so they are accurate only when these reports
                // come 5 seconds apart.
                object.put("network_stat_frequency", 5000);
                object.put("date", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendEvent(object, false);
        }
    }

    // Bytes sent since the last report, averaged over the 5 second report interval.
    private int computeUploadSpeed(int sendBytes) {
        // Example: a stored 100000 and sendBytes 150000 give a delta of 50000 and a speed of 10000
        // bytes per second; integer division drops remainders, and a sendBytes below the stored
        // value makes the result negative.
        int deltaBytes = sendBytes - StatsCounter.getInstance().getUploadSize();
        StatsCounter.getInstance().setUploadSize(sendBytes);
        return deltaBytes / 5;
    }

    private int computeDropFrameDelta(int dropCnt) {
        // Example: a stored 10 and dropCnt 12 report 2, and 12 then becomes the baseline for the
        // next report.
        int delta = dropCnt - StatsCounter.getInstance().getDropFrameCount();
        StatsCounter.getInstance().setDropFrameCount(dropCnt);
        return delta;
    }

    private int computeSendSlowDelta() {
        int sendSlow = StatsCounter.getInstance().getErrorCount();
        // The baseline for this delta is kept in the counter's sendBytes slot, and the current
        // error count is stored back there.
        int delta = sendSlow - StatsCounter.getInstance().getSendBytes();
        StatsCounter.getInstance().setSendBytes(sendSlow);
        return delta;
    }

    private JSONObject putEncodeFrameStats(JSONObject object, long encodeCnt) {
        long delta = encodeCnt - StatsCounter.getInstance().getEncodedFrameCount();
        StatsCounter.getInstance().setEncodedFrameCount(encodeCnt);

        try {
            object.put("encode_frame_cnt", delta);
            // Deltas under 5, including zero or negative ones, report 1; otherwise the delta is
            // divided by the 5-second window, so 150 frames give 30 and 7 give 1.
            object.put("average_frame", delta < 5L ? 1 : (int) (delta / 5L));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void sendEvent(JSONObject message, boolean persistent) {
        // The event is logged first, then mirrored to the listener as JSON text.
        EventLogger.getInstance().sendEvent(message, persistent);
        if (listener != null) {
            if (buffer != null && buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            } else {
                buffer = new StringBuffer();
            }
            buffer.append(message.toString());
            listener.write(buffer);
        }
    }

    public void reportRawEvent(StreamConfig streamConfig, String messageJson) {
        if (streamConfig.isEnableStats()) {
            // The raw string is forwarded unparsed and never persistent, and the listener receives
            // exactly that text.
            EventLogger.getInstance().sendRawEvent(messageJson, false);
            if (listener != null) {
                if (buffer != null && buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                } else {
                    buffer = new StringBuffer();
                }
                buffer.append(messageJson);
                listener.write(buffer);
            }
        }
    }

    /**
     * Kept until replaced; passing null stops the write before start and failure reports.
     */
    public void setPendingJson(JSONObject object) {
        pendingJson = object;
    }

}
