package com.media.bytedeffect.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.AppHolder;

/**
 * 资源的Presenter。
 * 拷贝成功后标记resource为true、记录当前应用版本号并通知View应用资源，
 * 应用版本变化后isResourceUpToDate返回false。
 *
 */
public class ResourcePresenter
        extends PresenterContracts.BasePresenter
        implements ResourceCopyTask.CopyCallback {

    /**
     * Resolved from the application context when the presenter is constructed.
     */
    private UserPrefs prefs = UserPrefs.getInstance(AppHolder.getInstance().getContext());

    public void startResourceCopy() {
        // Copies the "resource" asset folder in the background, with this presenter as callback.
        new ResourceCopyTask(this).execute("resource");
    }

    public int getAppVersionCode() {
        Context context = AppHolder.getInstance().getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 when the package lookup fails.
        return -1;
    }

    /**
     * 此方法判断了构建版本和资源状态
     *
     * @return 资源已就绪且版本一致
     */
    public boolean isResourceUpToDate() {
        // An app upgrade changes the version code and makes this false until a later copy
        // succeeds.
        return prefs.isResourceReady() && prefs.getVersionCode() == getAppVersionCode();
    }

    @Override
    public Context getContext() {
        return AppHolder.getInstance().getContext();
    }

    @Override
    public void onCopyStart() {
        // The old folder is deleted and copied anew now; the view applies it once that succeeds.
    }

    @Override
    public void onCopyFinished(boolean success) {
        // A failed copy leaves both stored values unchanged and the view untold.
        if (success) {
            prefs.setResourceReady(true);
            prefs.setVersionCode(getAppVersionCode());
            if (hasView()) {
                getView().applyResources();
            }
        }
    }
}
