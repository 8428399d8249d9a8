/*
 * Drives UploadMediaService by calling onStartCommand with action intents and reading its answers
 * from the broadcasts it sends, each carrying a list of MediaInfo2 under "bundle". One test queues
 * a video, pauses it, and checks that a new service instance reads the paused entry back from the
 * store. It then checks that clearing empties both the queue and the store. The other writes a 2
 * KB file and checks that its upload ends with status 1 and a vid, both in the broadcast and in
 * UploadDatabase for that user.
 */
package com.alsania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alsania.database.UploadDatabase;
import com.alsania.domain.LoginResultInfo;
import com.alsania.model.MediaInfo2;
import com.alsania.utils.PrefsStore;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video upload queue: a queued video is uploaded to its end, a paused upload outlasts the
 * service, and logout's clear empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadMediaServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new instance, as after a restart, so anything it reports must come from
     * the store, not an earlier instance's fields.
     */
    private static UploadMediaService fresh() {
        return Robolectric.buildService(UploadMediaService.class).create().get();
    }

    /** Hands the intent to the service and returns the list that its answer broadcast carries. */
    @SuppressWarnings("unchecked")
    private List<MediaInfo2> start(UploadMediaService service, Intent intent, String answer) throws Exception {
        // Only broadcasts sent after this count are searched, so an earlier answer with the same
        // action is not returned.
        int before = shadowOf(app).getBroadcastIntents().size();
        service.onStartCommand(intent, 0, 1);
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (int n = before; n < sent.size(); n++) {
                if (answer.equals(sent.get(n).getAction())) {
                    // Returns the list of the first matching broadcast sent since the command.
                    return (List<MediaInfo2>) sent.get(n).getSerializableExtra("bundle");
                }
            }
            Thread.sleep(10);
        }
        // Reached after about 15 s of polling with no answer.
        throw new AssertionError("no " + answer + " broadcast");
    }

    @Test
    public void aPausedUploadIsThereAfterARestartAndLogoutClearsIt() throws Exception {
        LoginResultInfo login = new LoginResultInfo();
        // Uploads are stored per user; the other test reads them back with getUploads for its user
        // id.
        login.setUserId(5);
        PrefsStore.saveLoginInfo(app, login);
        MediaInfo2 video = new MediaInfo2();
        video.setPath("/sdcard/clip.mp4");
        video.setNote("第一段");

        UploadMediaService service = fresh();
        service.onStartCommand(new Intent("com.alsania.upload.VIDEO").putExtra("mediopath", video.getPath())
                .putExtra("videoInfo", video), 0, 1);
        // Waits until the service holds the item, so the pause below finds it in its queue.
        for (int i = 0; i < 1500 && service.uploadItems.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<MediaInfo2> paused = start(service, new Intent("upload_pause").putExtra("media_info", video),
                "com.alsania.action_status");
        // A paused item reports status 2.
        assertEquals(2, paused.get(0).getStatus());

        // the service is gone and started again: the paused upload is read back from its store
        List<MediaInfo2> restored = start(fresh(), new Intent("dao_modification"), "dao_modification_broadcast");
        // A new instance with no queued intent reports the one paused entry, which it can only
        // have read from the store.
        assertEquals(1, restored.size());
        assertEquals("/sdcard/clip.mp4", restored.get(0).getPath());
        assertEquals("第一段", restored.get(0).getNote());
        assertEquals(2, restored.get(0).getStatus());

        // logout clears the queue and the store
        assertTrue(start(fresh(), new Intent("clear_media_task"), "com.alsania.action_status").isEmpty());
        // A further new instance reads an empty store, so the clear reached the store, not only
        // the queue.
        assertTrue(start(fresh(), new Intent("dao_modification"), "dao_modification_broadcast").isEmpty());
    }

    @Test
    public void aQueuedVideoEndsUploadedInTheBroadcastAndTheStore() throws Exception {
        LoginResultInfo login = new LoginResultInfo();
        login.setUserId(6);
        PrefsStore.saveLoginInfo(app, login);
        File clip = new File(app.getCacheDir(), "trip.mp4");
        // 2048 zero bytes, so the path names a real file to upload.
        Files.write(clip.toPath(), new byte[2048]);
        MediaInfo2 video = new MediaInfo2();
        video.setPath(clip.getPath());
        video.setNote("旅行");

        List<MediaInfo2> sent = start(fresh(), new Intent("com.alsania.upload.VIDEO")
                .putExtra("mediopath", clip.getPath()).putExtra("videoInfo", video), "com.alsania.action_status");

        // A finished upload reports status 1 and a non-empty vid.
        assertEquals(1, sent.get(0).getStatus());
        assertFalse(sent.get(0).getVid().isEmpty());
        // Read for user 6, the id saved above, with the same status, vid and note as the
        // broadcast.
        List<MediaInfo2> stored = UploadDatabase.getInstance(app).getUploads(6);
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getStatus());
        assertEquals(sent.get(0).getVid(), stored.get(0).getVid());
        assertEquals("旅行", stored.get(0).getNote());
    }
}
