package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picked, taken and cropped photo files under the names the screens use. The work is
 * PhotoFiles': a picked image's path, the scaled and rotated JPEG copy of a photo (degree -1 reads
 * the EXIF orientation), and the clearing of the photo directories.
 */
public class FileHelper {

    /** Where the camera writes its picture: pictures dir + "/myPhoto/temp" (set by createCameraFile). */
    public static String cameraImagePath;
    public static String imageDir;
    public static String cameraFile;

    // ---- a picked image's path ----

    public static String getPathFromUri(Uri uri, Activity activity) {
        return PhotoFiles.getImagePathFromUri(uri, activity);
    }

    public static String getPath(Uri uri, Activity activity) {
        return PhotoFiles.getImagePathFromUri(uri, activity);
    }

    public static String getPathFromUri(Activity activity, Uri uri) {
        return PhotoFiles.getImagePathFromUri(uri, activity);
    }

    public static String resolveUriPath(Activity activity, Uri uri) {
        return PhotoFiles.getImagePathFromUri(uri, activity);
    }

    public static String getFileFromUri(Activity activity, Uri uri) {
        return PhotoFiles.getImagePathFromUri(uri, activity);
    }

    // ---- the scaled, rotated JPEG copy of a photo ----

    public static File getImageFile(Context context, String path, int degree) {
        return PhotoFiles.saveRotatedPhoto(context, path, degree);
    }

    public static File getImageFile(String path, int degree) {
        return path == null ? null : PhotoFiles.saveRotatedPhoto(null, path, degree);
    }

    public static File resolveFile(Context context, String path, int degree) {
        return PhotoFiles.saveRotatedPhoto(context, path, degree);
    }

    public static File prepareImageFile(Context context, String path, int degree) {
        return PhotoFiles.saveRotatedPhoto(context, path, degree);
    }

    public static File loadCroppedFile(Context context, String path, int degree) {
        return PhotoFiles.saveRotatedPhoto(context, path, degree);
    }

    public static File getLocalTempFile(Context context, String path, int degree) {
        return PhotoFiles.saveRotatedPhoto(context, path, degree);
    }

    public static File getFileInDir(Context context, String path, int degree) {
        return PhotoFiles.saveRotatedPhoto(context, path, degree);
    }

    public static File getFileFromPath(Context context, String path, int degree) {
        return PhotoFiles.saveRotatedPhoto(context, path, degree);
    }

    public static File createFileAt(Context context, String path, int degree) {
        return PhotoFiles.saveRotatedPhoto(context, path, degree);
    }

    public static File createFile(Context context, String path, int degree) {
        return PhotoFiles.saveRotatedPhoto(context, path, degree);
    }

    // ---- camera output and the cropped picture ----

    private static File myPhotoDir(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(pictures != null ? pictures : context.getFilesDir(), "myPhoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The file the camera writes to; its path is kept in {@link #cameraImagePath}. */
    public static File createCameraFile(Activity activity) {
        File file = new File(myPhotoDir(activity), "temp");
        cameraImagePath = imageDir = cameraFile = file.getAbsolutePath();
        return file;
    }

    /** Writes the cropped bitmap as a JPEG under myPhoto; null when it can't be written. */
    public static File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(new File(Environment.getExternalStorageDirectory(), "myPhoto"),
                System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initPhotoDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "myPhoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void prepareDirs() {
        initPhotoDir();
    }

    // ---- clearing ----

    /** DCIM/photo, where the rotated copies go. */
    public static void deleteTempPhoto() {
        PhotoFiles.clearPhotoDir();
    }

    /** myPhoto, where crops go. */
    public static void deleteCropTemp() {
        PhotoFiles.clearMyPhotoDir();
    }

    public static void clearTempFile() {
        PhotoFiles.clearPhotoDir();
    }

    public static void clearPhotoFile() {
        PhotoFiles.clearMyPhotoDir();
    }

    public static void clearImageCache() {
        PhotoFiles.clearPhotoDir();
    }

    public static void clearImageTempCache() {
        PhotoFiles.clearMyPhotoDir();
    }

    public static void clearCacheDir() {
        PhotoFiles.clearPhotoDir();
    }

    public static void clearTempDir() {
        PhotoFiles.clearMyPhotoDir();
    }

    public static void cleanUp() {
        PhotoFiles.clearPhotoDir();
    }

    public static void onLoginComplete() {
        PhotoFiles.clearPhotoDir();
    }
}
