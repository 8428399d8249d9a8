/*
 * Saves images fetched from URLs as files in a pictures folder of the app cache, naming each file
 * by the MD5 of its URL, and passes the file path to a listener. The static downloadingUrls list,
 * guarded by its own lock, allows one download per URL across all instances. A start for a URL
 * that is already downloading parks its instance in waitingCaches. When that download ends or is
 * cancelled, release wakes every parked instance for the URL, and each gets the callback only if
 * the file exists.
 */
package com.alsania.show.utils;

import android.os.AsyncTask;

import com.alsania.config.ResourceApi;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.StreamFileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class PictureCache {
    public final static String picturesDir =
            ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath()
                    + File.separator + "pictures";

    //用于记录正在下载的图片地址的数组
    private static ArrayList<String> downloadingUrls = new ArrayList<String>();
    //等待正在下载的图片的对象,只在主线程中使用
    private static ArrayList<PictureCache> waitingCaches = new ArrayList<PictureCache>();
    //用于下载图片的任务对象
    private DownloadTask downloadTask;
    //用于记录要获取的图片地址
    private String url;
    //回调函数
    private FileReadyListener callback;
    //构造函数,并且确定图片存储的文件夹存在,若不存在则创建
    public PictureCache(String url,FileReadyListener callback) {
        // The folder is created before any download so that appendToFile can write into it.
        File file = new File(picturesDir);
        if (!file.exists())
            file.mkdirs();      //文件夹不存在时,创建文件夹这个
        this.url = url;
        this.callback = callback;
    }
    //获取图片地址
    public void start() {
        synchronized (downloadingUrls) {
        //如果要获取的图片已经存在,只是进入回调函数中
        if (fileFor(url).exists() && !downloadingUrls.contains(url)) {
            // An existing file that is not being downloaded is delivered right away.
            deliverFile(true);
        }  //如果这个图片正在下载,则不重复下载
        else if (!downloadingUrls.contains(url)) {
            //设置下载url
            downloadingUrls.add(url);
            //开启任务
            downloadTask = new DownloadTask();
            downloadTask.execute(url);
        } else {
            waitingCaches.add(this);
        }
        }
    }
    //进入回调函数
    private void deliverFile(boolean succeeded) {
        // A failed download's file is deleted before the existence test, so a failure ends with no
        // callback at all.
        String path = pathFor(url);
        File file = new File(path);
        if (!succeeded)
            file.delete();
        if (file.exists())
            callback.names(path);
    }
    //找到url对应的图片
    private File fileFor(String url) {
        return new File(pathFor(url));
    }
    //将原图片名转换为md5
    private String pathFor(String url) {
        // The same URL always maps to the same file, so a later start finds it without downloading
        // again.
        String uid = Md5Utils.md5(url);
        return picturesDir + File.separator + uid + ".png";
    }

    /**
     * Cancelling stops the owner's own task. An instance waiting on another instance's download is
     * only taken off the queue and gets no callback.
     */
    public void cancel() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        waitingCaches.remove(this);
    }
    //下载图片的内部类
    private class DownloadTask extends AsyncTask<String, Object, String> {

        /**
         * Written by downloadFile on the background thread and read afterwards by onPostExecute or
         * onCancelled.
         */
        private boolean succeeded;

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        @Override
        protected void onPostExecute(String url) {
            onDownloaded(url);
        }

        protected String downloadFile(String... params) {
            String url = params[0];
            File file = null;
            try {
                //获取输入流
                InputStream inputStream = ResourceApi.fetchStream(url, 10);
                if (inputStream != null) {
                    //将图片存入文件夹
                    file = fileFor(url);
                    succeeded = StreamFileUtils.appendToFile(inputStream, file);
                }
                // Clearing the URL here on failure lets a new start retry before onPostExecute has
                // run.
                if (!succeeded)
                    synchronized (downloadingUrls) {
                        downloadingUrls.remove(url);
                    }
            } catch (Exception e) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                synchronized (downloadingUrls) {
                    downloadingUrls.remove(url);
                }
                e.printStackTrace();
            }
            return url;
        }

        @Override
        protected void onCancelled() {
            // The owner no longer wants the file, but those waiting for it still get it.
            if (!succeeded)
                fileFor(url).delete();
            release(url);
        }

        /**
         * Runs on the main thread, where waitingCaches is kept; the owner is delivered first, then
         * the waiters.
         */
        protected void onDownloaded(String url) {
            deliverFile(succeeded);
            release(url);
        }

        private void release(String url) {
            synchronized (downloadingUrls) {
                downloadingUrls.remove(url);
            }
            // The i-- keeps the index on the element that slid into the removed slot, so adjacent
            // waiters for the same URL are all reached. Each waiter is delivered as succeeded, so
            // its file is not deleted.
            for (int i = 0; i < waitingCaches.size(); i++) {
                PictureCache waiting = waitingCaches.get(i);
                if (waiting.url.equals(url)) {
                    waitingCaches.remove(i--);
                    waiting.deliverFile(true);
                }
            }
        }
    }

    //回调函数
    public interface FileReadyListener {
        /**
         * Receives the full path of the cached file.
         */
        void names(String filePath);
    }
}
