/*
 * Tests the tracker's event file and the zip helper, with a LocalServer answering the analytics
 * setting and files paths with the same ok reply. The first test tracks events one by one and
 * polls the file tracker.txt in the cache directory. Nineteen events stay in it as lines. The
 * twentieth rotates the file out and sends its zip as a multipart body, and the zipFile directory
 * is emptied after that. A final event is then flushed by stop. The second test zips a file with a
 * Chinese name and reads the entry name back.
 */
package com.alsania.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsania.testing.LocalServer;
import com.alsania.utils.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The event file: one line an event, zipped and sent once the threshold (20) is reached. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    /**
     * Each event carries its own number as param n, so its line can be found in the file and in
     * the upload.
     */
    private static TrackEvent click(int n) {
        return TrackEventBuilder.create().withCategory("room").withPage("gift").withAction("send")
                .withType(EventType.Click).withParam("n", n).build();
    }

    @Test
    public void theEventFileRotatesIntoAnUploadedZipAtTheTwentiethEvent() throws Exception {
        String ok = "{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{}}";
        try (LocalServer server = new LocalServer().reply("/v2/analytics/setting", ok)
                .reply("/v2/analytics/files", ok)) {
            File cache = RuntimeEnvironment.getApplication().getCacheDir();
            File events = new File(cache, "tracker.txt");
            Tracker tracker = new Tracker();
            // Nineteen events stay one below the threshold, so no rotation may happen yet.
            for (int n = 1; n <= 19; n++) {
                tracker.track(click(n));
            }
            // Lines appear without the test thread's help, so it polls every 10 ms for up to 1500
            // passes (15 s).
            for (int i = 0; i < 1500 && lines(events) < 19; i++) {
                Thread.sleep(10);
            }
            assertEquals(19, lines(events));
            // Lines are split on \r\n; the first must hold n = 1, so events are appended in the
            // order tracked.
            assertEquals(1, new JSONObject(new String(Files.readAllBytes(events.toPath()), StandardCharsets.UTF_8)
                    .split("\r\n")[0]).getJSONObject("params").getInt("n"));

            tracker.track(click(20));
            // Each pass also idles the main looper so work posted to it can run, until a body for
            // the files path has arrived.
            for (int i = 0; i < 1500 && server.bodies.get("/v2/analytics/files") == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertFalse("the event file is rotated out", events.exists());
            byte[] upload = server.bodies.get("/v2/analytics/files");
            assertNotNull("the rotated file is sent", upload);
            String sent = unzip(upload);
            // Twenty lines are the nineteen stored events plus the one that reached the threshold.
            assertEquals(20, sent.split("\r\n").length);
            assertTrue(sent, sent.contains("\"n\":20"));

            File zips = new File(cache, "zipFile");
            // Waits while the zip directory exists and still holds a file.
            for (int i = 0; i < 1500 && zips.list() != null && zips.list().length > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("the zip goes once the server took it", 0, zips.list().length);

            // stop sends what is left and ends the tracker's thread work while this test still runs
            tracker.track(click(21));
            // Waits for the twenty-first event to be written before stop, so stop has a line left
            // to send.
            for (int i = 0; i < 1500 && lines(events) < 1; i++) {
                Thread.sleep(10);
            }
            tracker.stop();
            // Loops until the event file is gone and the body stored for the files path holds n =
            // 21.
            for (int i = 0; i < 1500 && (events.exists() || !unzip(server.bodies.get("/v2/analytics/files")).contains("\"n\":21")); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(unzip(server.bodies.get("/v2/analytics/files")).contains("\"n\":21"));
            // Waits again for the zip directory to empty, without asserting on it.
            for (int i = 0; i < 1500 && zips.list().length > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void aZippedFileKeepsItsChineseName() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File log = new File(cache, "日志.txt");
        Files.write(log.toPath(), "x".getBytes(StandardCharsets.UTF_8));
        File zip = new File(cache, "日志.zip");
        ZipUtils.zipFile(log, zip);

        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            // The entry name must equal the source file's name, Chinese characters included.
            assertEquals("日志.txt", in.getNextEntry().getName());
        }
    }

    /**
     * A missing file counts as 0 lines, so polling works before the first write and after
     * rotation.
     */
    private static int lines(File file) throws Exception {
        return file.exists() ? Files.readAllLines(file.toPath()).size() : 0;
    }

    /** The text of the zip in a multipart body. */
    private static String unzip(byte[] multipart) throws Exception {
        // Skips the multipart headers by scanning for the bytes 'P', 'K', 3 that open a zip entry;
        // if none occur, the index runs past the array and throws.
        int start = 0;
        while (!(multipart[start] == 'P' && multipart[start + 1] == 'K' && multipart[start + 2] == 3)) {
            start++;
        }
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(multipart, start, multipart.length - start));
        // Only the first entry is read.
        assertNotNull(zip.getNextEntry());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = zip.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
