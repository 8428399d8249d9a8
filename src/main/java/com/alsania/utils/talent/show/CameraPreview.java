/*
 * Runs a camera preview through a SurfaceHolder's lifecycle: surfaceCreated opens the camera once,
 * turns its display 90 degrees, attaches the surface and takes a preview size; surfaceChanged sets
 * JPEG pictures and starts the preview; surfaceDestroyed releases everything. releaseCamera frees
 * the camera and recorder and deletes a zero-length temp file. A static helper makes scaled video
 * thumbnails, and the recorder callbacks only log.
 */
package com.alsania.utils.talent.show;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class CameraPreview implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, SurfaceHolder.Callback{
    private SurfaceHolder surfaceHolder;
    private Camera camera;
	private Camera.Parameters cameraParameters;
    private MediaRecorder recorder;

    private int previewWidth;
    private int previewHeight;

	/**
	 * Static, so all instances share it; releaseCamera clears it.
	 */
	private static String currentPath;

    private File tempFile;

    /**
     * Throws FileNotFoundException with a localized message when path is missing; otherwise scales
     * a mini thumbnail frame to width by height and recycles the first bitmap.
     */
    public static Bitmap getVideoThumbnail(String path, int width, int height) throws FileNotFoundException {
        if(!new File(path).exists()){
            throw new FileNotFoundException(ShowSelfApp.getInstance().getString(R.string.recording_error));
        }
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public void releaseCamera(){
	    if (camera != null){
            // Preview stops before release, so surfaceCreated can later open the camera again.
            camera.stopPreview();
	        camera.release();        // release the camera for other applications
	        camera = null;
	    }
	    currentPath = null;

	    if (recorder != null){
	        recorder.release();
	        recorder = null;
	    }

        // Only an empty temp file is removed; one holding data is kept.
        if(tempFile != null && tempFile.exists() && tempFile.length() == 0){
            tempFile.delete();
        }
	}

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Logger.log("MediaUtil", "MediaRecorder error. what=" + what + ". extra=" + extra);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // The same message is logged whatever the info code is.
        Logger.log("MediaUtil", "Size limit reached.");
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Relies on surfaceCreated having opened the camera, since the holder calls created before
		// changed.
		cameraParameters = camera.getParameters();
		if (cameraParameters != null) {
			cameraParameters.setPictureFormat(ImageFormat.JPEG);
		}
		camera.setParameters(cameraParameters);
		camera.startPreview();
	}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera == null) {
	        camera = Camera.open();
            camera.setDisplayOrientation(90);
        }
        try {
	        camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

		List<Camera.Size> sizeList = camera.getParameters().getSupportedPreviewSizes();
		// The first supported size becomes the preview size; the loop below only logs every size.
		Camera.Size size0 = sizeList.get(0);
        previewWidth = size0.width;
        previewHeight = size0.height;

        Logger.log("nowvideo", "mWidth = " + previewWidth + "mHeigh = " + previewHeight);
		for(Camera.Size iterator : sizeList)
			Logger.log("myVideo", "weith = " + iterator.width + "heith = " + iterator.height);
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.releaseCamera();
    }

}
