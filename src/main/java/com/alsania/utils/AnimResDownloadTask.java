/*
 * Downloads one animation archive on a background thread into the AnimResLoader cache directory,
 * has the owning loader unzip it, and then has that loader parse and notify on completion. The
 * static downloading list guards each URL so that only one task fetches it at a time. The entry is
 * released in onDownloaded once the task finishes.
 */
package com.alsania.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AnimResDownloadTask extends AsyncTask<String, Void, String> {
    final AnimResLoader owner;
    AnimResDownloadTask(AnimResLoader owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        // The check and the add happen under one lock, so two tasks for the same URL cannot both
        // proceed. The losing task returns null.
        synchronized (AnimResLoader.downloading) {
            if (AnimResLoader.downloading.contains(url)) {
                return null;
            }
            AnimResLoader.downloading.add(url);
        }
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(5000); // 设置超时
            conn.setReadTimeout(5000); // 设置超时
            conn.connect();
            InputStream input = conn.getInputStream();

            String cachen = CacheKeyUtils.getCacheKey(url);
            // The temp name uses the URL's cache key, while the final .res name below uses
            // resName. load passes resName as the URL, so the two keys agree on that path.
            String cachefile = AnimResLoader.cacheDir + File.separator + cachen + "temp" + ".restemp";


            File file = new File(cachefile);
            if (file.exists()) {
                file.delete();
            }
            // 先写入临时文件，写完后再改名为 .res

            StreamFileUtils.copyToFile(input, file);
            // Only a non-empty download replaces the .res file and gets unzipped. An empty or
            // failed copy adds nothing to the cache.
            if (file.exists() && file.length() > 0) {
                String outfilepath = AnimResLoader.cacheDir + File.separator + CacheKeyUtils.getCacheKey(owner.resName) + ".res";
                File outfile = new File(outfilepath);
                if (outfile.exists())
                    outfile.delete();
                file.renameTo(outfile);
                file.delete();
                //解压缩动画

                owner.unzip(outfile);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The URL is returned even after an exception, so onDownloaded still removes it from the
        // downloading list.
        return url;
    }

    @Override
    protected void onPostExecute(String param) {
        onDownloaded(param);
    }

    protected void onDownloaded(String url) {

        if (url != null) {
            synchronized (AnimResLoader.downloading) {
                AnimResLoader.downloading.remove(url);
            }
        }
        // This also runs for a duplicate task, whose url is null, so that task's loader still
        // checks whatever is in the cache.
        owner.parseAndNotify();

    }
}
