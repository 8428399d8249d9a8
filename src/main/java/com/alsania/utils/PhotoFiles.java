/*
 * Helpers for picked or captured photos. saveRotatedPhoto decodes a source image subsampled toward
 * 720 by 1280 and rotates it by a given angle or its EXIF angle. It then writes a JPEG at quality
 * 70 into DCIM/photo. getImagePathFromUri turns a content, file or plain Uri into a path and
 * accepts only jpg, jpeg or png names. The clear methods delete the files in DCIM/photo plus the
 * app root folder, or in myPhoto.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoFiles {
    public static File saveRotatedPhoto(Context context, String filePath, int photoDegree) {
        File path = new File(Environment.getExternalStorageDirectory()+"/DCIM/photo");
        if(!path.exists()) {
            path.mkdirs();
        }

        // Named by the current time in milliseconds; an existing file of that name is deleted
        // first.
        File photoFile = new File(path, System.currentTimeMillis()+".jpg");

        if(photoFile.exists()) {
            photoFile.delete();
        }

        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            BitmapFactory.Options option = new BitmapFactory.Options();
            // This first decode reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, option);
            option.inJustDecodeBounds = false;

            int h = option.outHeight;
            int w = option.outWidth;

            int inSampleSize = 1;

            // The sample size is the larger of the rounded height ratio to 1280 and width ratio to
            // 720. Example: width 3000 and height 4000 give round(3.125) = 3 and round(4.17) = 4,
            // so 4. Width 700 and height 1300 round to 1.
            if(h > 1280 || w > 720) {
                final float heightRatio = ((float) h)/1280.0f;
                final float widthRatio = ((float) w)/720.0f;

                inSampleSize = Math.round(heightRatio);

                int widthSize = Math.round(widthRatio);

                if(inSampleSize <= widthSize) {
                    inSampleSize = widthSize;
                }
            }

            if(inSampleSize < 1) {
                inSampleSize = 1;
            }

            option.inSampleSize=inSampleSize;

            Bitmap bitmap = BitmapFactory.decodeFile(filePath, option);
            Matrix matrix = new Matrix();

            // -1 means no explicit angle, so the angle comes from the EXIF orientation through
            // Utils.getRotationDegrees.
            if(photoDegree != -1) {
                matrix.setRotate(photoDegree);
            } else {
                matrix.setRotate(Utils.getRotationDegrees(orientation));
            }

            // Rotation is applied with filtering; both the decoded and the rotated bitmaps are
            // recycled once the JPEG is written.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            FileOutputStream fs = new FileOutputStream(photoFile.getPath());
            rotated.compress(Bitmap.CompressFormat.JPEG, 70, fs);
            fs.close();

            bitmap.recycle();
            rotated.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photoFile;
    }

    /**
     * Returns an empty string for a null Uri. Returns null after a toast when the path lacks a
     * jpg, jpeg or png ending. Otherwise returns the resolved path.
     */
    public static String getImagePathFromUri(Uri uri, Activity context) {
        String imgPath = null;

        if(uri==null) {
            imgPath = "";
        } else {
            if(uri.toString().startsWith("content://")) {
                String[] proj = {MediaStore.Images.Media.DATA};
                // For content Uris, the path is read from the MediaStore DATA column of the first
                // row.
                Cursor actualimagecursor = context.managedQuery(uri, proj, null, null, null);
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor.moveToFirst();
                imgPath = actualimagecursor.getString(actual_image_column_index);
            } else if(uri.toString().startsWith("file://")) {
                imgPath = uri.toString().substring("file://".length());
            } else {
                imgPath = uri.toString();
            }

            // Lower-casing makes the check case-insensitive, so .JPG also passes.
            String temp = imgPath.toLowerCase();
            if(!temp.endsWith(".jpg") && !temp.endsWith(".png") && !temp.endsWith(".jpeg")) {
                Utils.showToast(context, ShowSelfApp.getInstance().getString(R.string.photo_files_toast));
                imgPath = null;
            }
        }

        return imgPath;
    }

    /**
     * Deletes the direct children of DCIM/photo and, only when that folder exists, also those of
     * AppConstants.rootDir. Non-empty subfolders remain, since File.delete does not remove them.
     */
    public static void clearPhotoDir() {
        File path = new File(Environment.getExternalStorageDirectory()+"/DCIM/photo");

        if(path.exists()) {
            File[] temps = path.listFiles();
            if(temps!=null && temps.length>0) {
                for(File f : temps) {
                    f.delete();
                }
            }

            File rootDir = new File(AppConstants.rootDir);
            if(rootDir.exists()) {
                File[] rootChildren= rootDir.listFiles();
                if(rootChildren!=null && rootChildren.length>0)
                    for(File f : rootChildren) {
                        f.delete();
                    }
            }
        }
    }

    /**
     * Same deletion for the myPhoto folder on external storage, without the root folder step.
     */
    public static void clearMyPhotoDir() {
        File path = new File(Environment.getExternalStorageDirectory()+"/myPhoto");
        if(path.exists()) {
            File[] temps = path.listFiles();
            if(temps.length>0) {
                for(File f : temps) {
                    f.delete();
                }
            }
        }
    }
}
