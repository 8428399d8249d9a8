/*
 * Saves a bitmap with a watermark as a full-quality JPEG in the external Pictures directory, then
 * asks the media scanner to index it; onStart, then onSuccess or onFailure, are posted to the
 * owner's handler.
 */
package com.alsania.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.alsania.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

class SaveBitmapTask implements Runnable {

	final ImageUtils owner;
	final ImageSaveListener listener;
	final String filePath;
	final Bitmap bitmap;
	final Context context;

	SaveBitmapTask(ImageUtils owner, ImageSaveListener listener, String filePath, Bitmap bitmap, Context context) {
		this.owner = owner;
		this.listener = listener;
		this.filePath = filePath;
		this.bitmap = bitmap;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			owner.handler.post(new NotifyStartTask(this));
			File dic = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
			if (!dic.exists()) {
				dic.mkdir();
			}
			// Keeps the name from the last slash on, e.g. a/b/c.jpg gives /c.jpg; a path with no
			// slash throws here, which ends in onFailure.
			File file = new File(dic, filePath.substring(filePath.lastIndexOf("/")));
			// 水印图片资源
			Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_img);
			Bitmap result = ImageUtils.addWatermark(bitmap, watermark);
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// Uses JPEG quality 100; the source bitmap is left untouched, and only the
				// watermarked copy is recycled below.
				result.compress(Bitmap.CompressFormat.JPEG, 100, out);
				// 更新系统相册
				MediaScannerConnection.scanFile(context, new String[] { file.toString() }, null, null);
			} finally {
				if (out != null) {
					out.close();
				}
				if (result != null) {
					result.recycle();
				}
			}
			// Reached only if writing and closing did not throw.
			owner.handler.post(new NotifySuccessTask(this));
		} catch (Exception e) {
			e.printStackTrace();
			owner.handler.post(new SaveFailureTask(this));
		}
	}

}
