/*
 * Saves an image from a URL into the shared Pictures folder on a background thread and reports the
 * result through callbacks posted to a handler. URLs containing ".gif" are downloaded byte for
 * byte over HttpURLConnection. Other URLs use the caller's bitmap: a watermark is drawn into its
 * bottom-right corner, then it is written as JPEG and passed to the media scanner. Both paths cut
 * an "@" suffix that follows the last dot and name the file after the last path segment. The
 * handler is created with the singleton, so callbacks run on the looper of the thread that first
 * calls getInstance.
 */
package com.alsania.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;

import com.alsania.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageSaver {
    private static ImageSaver instance;

    public static ImageSaver getInstance() {
        // Created on the first call and reused afterwards, so the handler's looper is fixed by
        // that first caller.
        if (null == instance) {
            instance = new ImageSaver();
        }
        return instance;
    }

    private Handler handler = new Handler();

    // 生成水印后图片
    private static Bitmap drawWatermark(Bitmap bitmap, Bitmap watermark) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint paint = new Paint();
        if (watermark != null) {
            canvas.drawBitmap(
                    watermark,
                    w - watermark.getWidth() - 5,
                    h - watermark.getHeight() - 5,
                    paint);
            // The watermark is recycled here, so a caller must not draw it again after this
            // returns.
            watermark.recycle();
        }
        canvas.save();
        canvas.restore();
        return result;
    }

    public void saveImage(final Context context,
                          final String url,
                          final Bitmap bitmap,
                          final DownloadCallback callback) {
        //gif
        if (url.contains(".gif")) {
            new Thread() {
                public void run() {
                    super.run();
                    String filepath = url;
                    if (filepath.contains("@")) {
                        int index = filepath.lastIndexOf("@");
                        int dot = filepath.lastIndexOf(".");
                        if (index > dot) {
                            filepath = filepath.substring(0, filepath.lastIndexOf("@"));
                        }
                    }

                    HttpURLConnection conn = null;
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        URL init = new URL(filepath);
                        conn = (HttpURLConnection) init.openConnection();
                        conn.setDoInput(true);
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        conn.connect();

                        int code = conn.getResponseCode();
                        if (code == 200) {
                            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
                            // mkdir creates only the last folder level; a missing parent makes the
                            // later file open throw, which ends in onFail.
                            if (!dir.exists()) dir.mkdir();

                            int l = filepath.lastIndexOf("/");
                            // The kept leading slash, e.g. "/b.gif", still places the file inside
                            // dir, because File joins it as a child name.
                            filepath = filepath.substring(l);
                            File file = new File(dir, filepath);
                            if (!file.exists()) {
                                file.createNewFile();
                            }

                            is = conn.getInputStream();
                            // Any existing file with the same name is truncated and overwritten.
                            fos = new FileOutputStream(file);
                            byte[] buffer = new byte[32 * 1024];
                            int len = is.read(buffer);
                            while (len != -1) {
                                fos.write(buffer, 0, len);
                                fos.flush();
                                len = is.read(buffer);
                            }
                        } else {
                            // A status other than 200 posts onFail and returns, while the finally
                            // block still disconnects.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFail();
                                }
                            });
                            return;
                        }

                        // Runs only after the whole body has been written without an exception.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail();
                            }
                        });
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        } else {
            // With no bitmap, onFail is posted at once and no thread starts; onStart is never
            // called on this path or on the GIF path.
            if (bitmap == null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail();
                    }
                });
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Posted to the same handler before onSuccess or onFail, so onStart always
                        // runs first, even though the file may already be written by then.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onStart();
                            }
                        });
                        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        String path = url;
                        if (path.contains("@")) {
                            int index = path.lastIndexOf("@");
                            int dot = path.lastIndexOf(".");
                            if (index > dot) {
                                path = path.substring(0, path.lastIndexOf("@"));
                            }
                        }
                        int l = path.lastIndexOf("/");
                        path = path.substring(l);
                        File file = new File(dir, path);
                        // Decoded again on each save, because drawWatermark recycles it.
                        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_img);
                        Bitmap result = drawWatermark(bitmap, watermark);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(file);
                            if (result != null) {
                                result.compress(Bitmap.CompressFormat.JPEG,
                                        100 /* 质量范围0-100 */, out);
                            }
                            // Passes only the path, with no MIME type or completion callback, so
                            // the new picture is indexed asynchronously.
                            MediaScannerConnection.scanFile(context, new String[]{
                                    file.toString()}, null, null);
                        } finally {
                            if (out != null) {
                                out.close();
                            }
                            if (result != null) {
                                // Only the watermarked copy is recycled; the caller's bitmap stays
                                // valid.
                                result.recycle();
                            }
                        }
                        // Reached only after the stream has closed; a failure while opening,
                        // compressing or closing skips this and posts onFail.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail();
                            }
                        });
                    }
                }
            }).start();
        }
    }

}
