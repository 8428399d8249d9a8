/*
 * Provides static bitmap compositing (stacking, bottom overlay, watermarking) and a shared
 * instance whose Handler delivers save callbacks; saving runs on a new thread through
 * SaveBitmapTask, and downloads run through DownloadTask.
 */
package com.alsania.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;

import com.alsania.utils.Logger;

/**
 * 项目公共图片处理类
 *
 */
public class ImageUtils {
	private static ImageUtils instance = null;
	
	/**
	 * Bound to the Looper of the thread that constructs the instance, so listener callbacks run on
	 * that thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Scales the foreground to the background's width, keeping its aspect ratio, and draws it
	 * beneath the background in a taller bitmap.
	 */
	public static Bitmap combineVertical(Bitmap background, Bitmap foreground) {
        int width = background.getWidth();//获取第一个图片的宽，第二个要保持一致

        float heightF = foreground.getHeight();//获取第二个图片的高
        float widthF = foreground.getWidth();//获取第二个图片的宽


        float newHeight = width * heightF / widthF;//以第一个图的宽度等比例缩放第二个张图
        // Example: a 100x50 background and a 200x80 foreground give newHeight 40 and a 100x90
        // result, with the scaled foreground drawn at y 50.
        int height = (int) (background.getHeight() + newHeight);//加起来为要拼接的图的高度

        Matrix matrix = new Matrix();


        matrix.postScale(width / widthF, newHeight / heightF);//等比例缩放比

        Bitmap newFg = Bitmap.createBitmap(foreground, 0, 0, foreground.getWidth(), foreground.getHeight(), matrix, true);

        Logger.d("combiningBitmap", newFg.getWidth() + "");
        Logger.d("combiningBitmap", newFg.getHeight() + "");
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);//新建新尺寸的bitmap
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(background, 0.0F, 0.0F, null);
        canvas.drawBitmap(newFg, 0.0F, background.getHeight(), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();

        return result;

    }

	public static ImageUtils getInstance() {
		if (null == instance) {
			instance = new ImageUtils();
		}
		return instance;
	}
	
	/**
	 * Like combineVertical, but the result keeps the background's size and the scaled foreground
	 * covers its bottom edge.
	 */
	public static Bitmap overlayBottom(Bitmap background, Bitmap foreground) {
        float widthB = background.getWidth();//获取第一个图片的宽，第二个要保持一致
		int height = background.getHeight();

        float widthF = foreground.getWidth();//获取第二个图片的宽
        float heightF = foreground.getHeight();//获取第二个图片的高

		float newHeight = widthB * heightF / widthF;//以第一个图的宽度等比例缩放第二个张图

        Matrix matrix = new Matrix();


		matrix.postScale(widthB / widthF, newHeight / heightF);//等比例缩放比

        Bitmap newFg = Bitmap.createBitmap(foreground, 0, 0, foreground.getWidth(), foreground.getHeight(), matrix, true);

        Logger.d("coverBitmap", newFg.getWidth() + "");
        Logger.d("coverBitmap", newFg.getHeight() + "");
		Bitmap result = Bitmap.createBitmap((int) widthB, height, Bitmap.Config.ARGB_8888);//新建新尺寸的bitmap
        Canvas canvas = new Canvas(result);

		canvas.drawBitmap(background, 0.0F, 0.0F, null);
		// Example: with a 100x150 background, a 200x80 foreground scales to 100x40 and is drawn at
		// y 110; a foreground taller than the background after scaling starts above the top and is
		// clipped.
		canvas.drawBitmap(newFg, 0.0F, height - newHeight, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();

        return result;

    }
	
	/**
	 * 在图片右下角添加水印，回收水印图片
	 */
	static Bitmap addWatermark(Bitmap src, Bitmap watermark) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();

		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);

		cv.drawBitmap(src, 0, 0, null);

		Paint paint = new Paint();
        // Example: a src 300 wide and a watermark 40 wide give x 255, leaving 5 pixels to the
        // right edge; the same rule applies vertically.
        if (watermark != null) {
        	// 水印靠右，距边缘5像素
        	cv.drawBitmap(watermark, w - (watermark.getWidth() + 5), h - (watermark.getHeight() + 5), paint);
        }
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        // The watermark is recycled here, so callers must not use it after this call.
        if (watermark != null) {
        	watermark.recycle();
        }

		return newb;
	}
	
	/**
	 * 保存Bitmap对象为本地图片
	 * @param context
	 * @param filePath
	 * @param bitmap
	 */
	public void saveBitmap(Context context, String filePath, Bitmap bitmap, ImageSaveListener listener) {
		if (null == bitmap) {
			// A null bitmap fails at once on the handler thread, without starting a save thread.
			handler.post(new NullBitmapFailureTask(this, listener));
		} else {
			new Thread(new SaveBitmapTask(this, listener, filePath, bitmap, context)).start();
		}
	}
	
	/**
	 * 下载图片到本地
	 * @param url
	 */
	public void downloadImage(String url) {
		DownloadTask task = new DownloadTask(this, url);
		task.start();
	}
}
