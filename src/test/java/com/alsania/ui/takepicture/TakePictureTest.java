/*
 * Takes a photo with TakePictureActivity by calling the preview surface callbacks and firing the
 * camera's autofocus callback. Two tests follow it on: the success path goes through the preview
 * and upload screens to UploadService against a local server, and the failure path blocks the temp
 * file and expects a toast. A third test checks that recording a voice note on the preview hides
 * the skip option. Both waitFor and takeAPicture advance the main looper and also sleep in real
 * time, because the work under test runs off the main thread and on 400 ms tap debouncing.
 */
package com.alsania.ui.takepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alsania.service.RequestDispatcher;
import com.alsania.service.UploadService;
import com.alsania.testing.LocalServer;
import com.alsania.testing.Ui;
import com.alsania.ui.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A photo taken with the camera, previewed, described and uploaded by UploadService. */
@RunWith(RobolectricTestRunner.class)
public class TakePictureTest {

    @Test
    public void aPhotoTakenIsPreviewedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Ui.signIn();
        RequestDispatcher.refreshables.clear(); // the running app has the dispatcher loaded on the main thread
        // The upload path for user 1001 answers status "0" with pid 9; that user id matches the
        // one Ui.signIn leaves.
        try (LocalServer server = new LocalServer().reply("/v2/image/uploadPhoto/1001",
                "{\"status\":{\"statuscode\":\"0\",\"message\":\"ok\"},\"data\":{\"pid\":9}}")) {
            takeAPicture();
            // A one-element array lets the lambda keep the intent it reads while polling, since a
            // local variable captured by a lambda cannot be reassigned.
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);

            PictureAcitivityPreview previewScreen = Robolectric.buildActivity(PictureAcitivityPreview.class, next[0]).setup().get();
            // Skipping the voice note starts PictrueUploadActivity, which the next line builds
            // from the next started intent.
            previewScreen.findViewById(R.id.tv_picture_skip).performClick();
            PictrueUploadActivity upload = Robolectric.buildActivity(PictrueUploadActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // Waits 400 ms so that the tap on the right nav button is not swallowed as a repeat of
            // the skip tap.
            Thread.sleep(400);
            upload.findViewById(R.id.btn_nav_right).performClick();
            Intent work = shadowOf(app).getNextStartedService();
            assertNotNull(work);
            // The service is only created by buildService, so onStartCommand is called by hand
            // with the queued intent and start id 1.
            Robolectric.buildService(UploadService.class, work).create().get().onStartCommand(work, 0, 1);
            waitFor(() -> app.getString(R.string.put_success).equals(ShadowToast.getTextOfLatestToast()));

            assertNotNull(server.body("/v2/image/uploadPhoto/1001"));
            assertEquals(app.getString(R.string.put_success), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aPhotoThatCannotBeSavedClosesTheProgressAndSaysSo() throws Exception {
        Ui.signIn();
        File temp = new File(Environment.getExternalStorageDirectory(), "temp2");
        temp.mkdirs(); // the photo's temp file cannot be written
        try {
            takeAPicture();
            String failed = RuntimeEnvironment.getApplication().getString(R.string.save_photo_fail);
            waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

            assertEquals(failed, ShadowToast.getTextOfLatestToast());
            // After the save fails, the progress dialog must be closed as well as the toast shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Removes the directory so that later tests can write the temp file again.
            temp.delete();
        }
    }

    /** As an album's add tile opens the camera, and the capture button takes a photo. */
    private static void takeAPicture() throws InterruptedException {
        // The surface callbacks are called by hand because Robolectric never creates the
        // SurfaceView's surface. Only then does the activity set up its camera.
        TakePictureActivity camera = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        SurfaceView preview = camera.findViewById(R.id.cameraPreview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Thread.sleep(400); // taps closer than 400 ms count as one
        camera.findViewById(R.id.button_takepicture_capture).performClick();
        // The activity's private "camera" field is read by reflection so that its shadow can
        // deliver the autofocus result.
        Camera device = ReflectionHelpers.getField(camera, "camera");
        // A successful autofocus is what makes the activity take the picture after the capture
        // click.
        shadowOf(device).invokeAutoFocusCallback(true, device);
    }

    @Test
    public void theRecordButtonOfThePreviewStartsAVoiceNote() {
        // as the camera opens the preview of a photo taken
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureAcitivityPreview.class).putExtra("picPath", "/none.jpg");
        // The "picPath" of "/none.jpg" is only passed along; this test never loads a real image.
        ActivityController<PictureAcitivityPreview> controller = Robolectric.buildActivity(PictureAcitivityPreview.class, intent).setup();
        PictureAcitivityPreview preview = controller.get();
        preview.findViewById(R.id.iv_take_audio).performClick();

        // recording: skipping without the voice note is no longer offered
        assertEquals(View.GONE, preview.findViewById(R.id.tv_picture_skip).getVisibility());
        // The recording screen is paused, stopped and destroyed so that it does not carry into
        // later tests.
        controller.pause().stop().destroy();
    }

    /**
     * Gives up after 1500 rounds of 10 ms on the looper plus 10 ms of real sleep without failing;
     * the caller's assertions after it report a condition that never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
