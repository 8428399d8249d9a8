package com.ralviria.recordlib.service.stats;

import static org.junit.Assert.assertEquals;

import com.ralviria.recordlib.service.core.StreamConfigBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stats events of the anchor's stream, as the reporter's listener receives them. */
@RunWith(RobolectricTestRunner.class)
public class StreamEventReporterTest {

    @Test
    public void aFailedStartReportsTheVideoAndAudioBitratesTheStreamWasSetTo() throws Exception {
        // as LiveStreamFragment sets them: the initial video bitrate, then the audio bitrate
        StreamConfigBuilder builder = new StreamConfigBuilder().setAudioBitrate(600).setAudioChannels(48);
        List<String> events = new ArrayList<>();
        StreamEventReporter.getInstance().setListener(event -> events.add(event.toString()));

        try {
            StreamEventReporter.getInstance().reportStreamingFailed(builder.build(), "1001", "s1",
                    RuntimeEnvironment.getApplication(), -2001, "");
        } finally {
            StreamEventReporter.getInstance().setListener(null); // as KSYStreamer lets go of its listener
        }

        JSONObject report = new JSONObject(events.get(0));
        assertEquals(600, report.getInt("video_bitrate"));
        assertEquals(48, report.getInt("audio_bitrate"));
    }
}
