/*
 * onCreate initialises the preloader once for the life of the service. Each start request builds a
 * fresh preload list from ResourceConfig: first the "preLoadResources" entries, then the game
 * packages from "gameResources". Destroying the service shuts the preloader down.
 */
package com.alsania.show.utils.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alsania.config.ResourceConfig;
import com.alsania.show.bean.room.box.GameResourceBean;
import com.alsania.show.utils.download.ResourcePreloader;
import com.alsania.show.utils.download.bean.PreLoadResourceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Preloads resources in the background after login: the configured preload files, then the
 * room games' packages. Stopping the service (logout, session expiry) stops the preloading.
 */
public class DownloadService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ResourcePreloader.getInstance().init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start requests that arrive while a preload is running are ignored instead of being
        // queued.
        if (!ResourcePreloader.getInstance().isBusy()) {
            ResourcePreloader.getInstance().preload(buildPreloadList());
        }
        // Not sticky, so the system does not restart the service on its own after killing it.
        return START_NOT_STICKY;
    }

    private List<PreLoadResourceInfo> buildPreloadList() {
        List<PreLoadResourceInfo> list = new ArrayList<>();
        for (PreLoadResourceInfo info : ResourceConfig.listResourcesAsJson(PreLoadResourceInfo.class, "preLoadResources")) {
            // Entries without a URL cannot be downloaded and are dropped.
            if (!TextUtils.isEmpty(info.url)) list.add(info);
        }
        for (GameResourceBean game : ResourceConfig.listResourcesAsJson(GameResourceBean.class, "gameResources")) {
            if (!TextUtils.isEmpty(game.au)) {
                // Games are turned into sourceType 1 entries, with the numeric code as text and
                // the game version as the version.
                list.add(new PreLoadResourceInfo(game.code + "", game.au, game.gameVersion, 1));
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        ResourcePreloader.getInstance().shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
