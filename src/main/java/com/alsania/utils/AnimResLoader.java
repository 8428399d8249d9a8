/*
 * Resolves an animation resource name to a set of extracted files in an app cache directory. If no
 * extracted directory exists yet, it downloads and unpacks the archive first. load looks for the
 * directory named by the name's cache key: if the directory is present it calls parseAndNotify
 * directly, otherwise it starts an AnimResDownloadTask, unless the name is already in the shared
 * downloading list. The task writes a .res archive, calls unzip to extract it into a directory of
 * the same base name, and then calls parseAndNotify. parseAndNotify scans that directory and
 * passes a JSON summary to the callback.
 */
package com.alsania.utils;

import android.text.TextUtils;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载动画资源
 * 如果资源已经缓存，则本地读取
 * 如果没有缓存，则从网络下载
 */
public class AnimResLoader {


    private AnimResCallback callback;
    String resName;
    private int index;
    private String nickname;
    private String newLevel;
    private String eventType;
    /**
     * This flag is set once parseAndNotify has started a refetch, which limits each loader to a
     * single automatic re-download.
     */
    private boolean redownloaded;

    /**
     * This path is shared by every loader and download task and is computed once, when the class
     * loads.
     */
    static final String cacheDir = ShowSelfApp.getInstance().getCacheDir()
            .getAbsolutePath()
            + File.separator + "animres";
    /**
     * Holds the names or URLs currently being downloaded. AnimResDownloadTask adds and removes
     * entries while holding this list's monitor.
     */
    static ArrayList downloading = new ArrayList();

    /**
     * The cache directory is created up front so the download task can write its temp file there.
     * key becomes resName, index is passed back to onResult, and the last three strings are copied
     * unchanged into the result JSON.
     */
    public AnimResLoader(String key, AnimResCallback callback, int index, String str_nick, String newLevel, String EVENTTYPE) {
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        resName = key;
        this.callback = callback;
        this.index = index;
        this.nickname = str_nick;
        this.newLevel = newLevel;
        this.eventType = EVENTTYPE;
    }


    /**
     * Extracts each archive entry into a directory named after the archive without its extension.
     * The archive is then deleted whether or not extraction succeeded.
     */
    final void unzip(File outfile) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(outfile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // copy all the files in the zip
            String cachen = outfile.getAbsolutePath();
            // For example, cacheDir/k.res gives cacheDir/k, which is exactly the directory that
            // load and parseAndNotify look for.
            String unzipDir = cachen.substring(0, cachen.lastIndexOf("."));

            File fardir = new File(unzipDir);
            fardir.mkdirs();


            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    // create the directory
                    File newdir = new File(unzipDir + File.separator + entry.getName());
                    // Any entry whose canonical path would fall outside the target directory, such
                    // as a name containing ../, is skipped instead of written.
                    if (!isInsideDir(fardir, newdir)) {
                        continue;
                    }
                    newdir.mkdir();
                } else {
                    File file = new File(fardir, entry.getName());
                    if (!isInsideDir(fardir, file)) {
                        continue;
                    }
                    InputStream in = zipFile.getInputStream(entry);
                    // Any existing file is removed before copying, so a re-extraction overwrites
                    // stale content.
                    if (file.exists()) {
                        file.delete();
                    }

                    StreamFileUtils.copyToFile(in, file);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //删除压缩文件
        outfile.delete();

    }

    /**
     * Appending the separator makes this a true child test. With dir /c/anim, a file at /c/anim2/x
     * does not start with /c/anim/ and is rejected, and the directory itself is rejected as well.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Top-level files provide the main .ExportJson, .png and .plist paths, and one level of
     * subdirectories provides an optional second .ExportJson. Zero-length files are ignored. If
     * the directory does not exist, nothing happens: no callback and no download.
     */
    final void parseAndNotify() {
        String cachen = CacheKeyUtils.getCacheKey(resName);
        String cachefile = cacheDir + File.separator + cachen;

        File file = new File(cachefile);
        String csbfile = null;
        String desjson = null;
        String fileret = null;
        String json = null;
        String plist = null;
        String png = null;


        if (file.exists() && file.isDirectory()) {

            File[] files = file.listFiles();

            for (File f : files) {
                if (!f.isDirectory()) {
                    if (f.length() > 0) {
                        if (f.getName().endsWith(".ExportJson")) {
                            String name = f.getName();
                            json = f.getAbsolutePath();
                            // This is the file name minus its final extension; for example,
                            // hero.ExportJson gives hero.
                            csbfile = name.substring(0, name.lastIndexOf("."));
                        } else if (f.getName().endsWith(".png")) {
                            png = f.getAbsolutePath();
                        } else if (f.getName().endsWith(".plist")) {
                            plist = f.getAbsolutePath();
                        }
                    }
                } else {
                    File[] subFiles = f.listFiles();
                    for (File subFile : subFiles) {
                        if (subFile.length() > 0 && subFile.getName().endsWith(".ExportJson")) {
                            // If several files match, the last one listed wins. subname and
                            // subjson stay null when none matches.
                            fileret = subFile.getName();
                            desjson = subFile.getAbsolutePath();
                        }
                    }
                }
            }

            // All four top-level values are required; the subdirectory JSON is optional.
            if (!TextUtils.isEmpty(png) && !TextUtils.isEmpty(plist) && !TextUtils.isEmpty(json) && !TextUtils.isEmpty(csbfile)) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("png", png);
                    jsonObject.put("plist", plist);
                    jsonObject.put("json", json);
                    jsonObject.put("name", csbfile);
                    jsonObject.put("subname", fileret);
                    jsonObject.put("subjson", desjson);
                    jsonObject.put("nickname", nickname);
                    jsonObject.put("newlevel", newLevel);
                    jsonObject.put("eventtype", eventType);
                } catch (JSONException exc) {
                    exc.printStackTrace();
                }
                this.callback.onResult(jsonObject, index);

            } else {
                // An incomplete directory triggers one fresh download per loader, which calls
                // parseAndNotify again when done.
                if (!redownloaded) {
                    redownloaded = true;
                    new AnimResDownloadTask(this).execute(resName);
                }

            }
        }
    }

    /**
     * The existence test checks the extracted directory, not the archive. An interrupted
     * extraction therefore still reaches parseAndNotify, which starts its one refetch.
     */
    public void load() {
        String cachen = CacheKeyUtils.getCacheKey(resName);
        String cachefile = cacheDir + File.separator + cachen;
        File file = new File(cachefile);
        if (!file.exists()) {
            boolean bExist = false;
            // If another loader's task is fetching the same name, nothing is started here. That
            // task notifies only its own owner, so this loader's callback does not fire.
            if (downloading.contains(resName)) {
                bExist = true;
                //不做任何处理，
            }
            if (!bExist) {
                new AnimResDownloadTask(this).execute(resName);
            }
        } else {
            parseAndNotify();
        }
    }


}
