/*
 * Copies one asset folder to the app's external files area on a background thread and reports
 * start and end to a callback held only weakly. onPreExecute and onPostExecute run on the main
 * thread and skip the callback if it has been collected. doInBackground deletes the target folder
 * before copying.
 */
package com.media.bytedeffect.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.k.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 美颜资源文件复制任务，使用AsyncTask实现。
 *
 */
public class ResourceCopyTask extends AsyncTask<String, Void, Boolean> {

    public interface CopyCallback {
        void onCopyStart();

        void onCopyFinished(boolean success);

        Context getContext();
    }

    /**
     * Weak so a running task does not keep the callback alive; every use reads it again.
     */
    private WeakReference<CopyCallback> viewRef;

    public ResourceCopyTask(CopyCallback copyCallback) {
        this.viewRef = new WeakReference<>(copyCallback);
    }

    @Override
    protected Boolean doInBackground(String... names) {
        return copyAssets(names);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        deliverResult(aBoolean);
    }

    /**
     * @param names 需要拷贝的文件夹
     * @return 是否拷贝成功
     */
    protected Boolean copyAssets(String... names) {
        CopyCallback callback = viewRef.get();
        // A collected callback ends the task with false and no copy.
        if (callback == null) {
            return false;
        }
        // Requires at least one name; only the first is copied.
        String name = names[0];
        boolean result = true;
        // Target is the external files "assets" folder plus name; the old folder is deleted first,
        // so the copy replaces it rather than merging into it.
        File fRoot = callback.getContext().getExternalFilesDir("assets");
        File dir = new File(fRoot, name);
        FileUtils.deleteDirectory(dir);
        try {
            FileUtils.copyAssets(callback.getContext().getAssets(), name, fRoot.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        CopyCallback callback = viewRef.get();
        // A collected callback gets no start notice.
        if (callback == null) {
            return;
        }
        callback.onCopyStart();
        super.onPreExecute();
    }


    /**
     * 将结果传递到UI层
     *
     * @param aBoolean 结果
     */
    protected void deliverResult(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        CopyCallback callback = viewRef.get();
        if (callback == null) {
            return;
        }
        callback.onCopyFinished(aBoolean);

    }
}
