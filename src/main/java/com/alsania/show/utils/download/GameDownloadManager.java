/*
 * Keeps the downloadable game resource packages from the "gameResources" config, keyed by game
 * code, and downloads them on demand. startDownload marks a package's URL in flight, then hands
 * the work to a three-thread pool created on first use. The completion callbacks clear that mark,
 * record the version tag on success and post a DataEvent. savedVersions mirrors the tags persisted
 * in PrefsStore, which is how isUpToDate compares what is stored against the configured version.
 * Once nothing is in flight, a delayed task releases the pool and handler. The next download
 * creates them again.
 */
package com.alsania.show.utils.download;

import android.os.Handler;
import android.text.TextUtils;

import com.alsania.config.ResourceConfig;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.bean.room.box.GameResourceBean;
import com.alsania.show.event.DataEvent;
import com.alsania.show.event.HeaderEvent;
import com.alsania.show.utils.download.callback.DownloadCallback;
import com.alsania.show.utils.download.util.DownloadTaskUtils;
import com.alsania.show.utils.download.util.FileDownloader;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameDownloadManager {
    /**
     * Lazily created singleton, guarded by the double check in getInstance.
     */
    private static GameDownloadManager instance;
    /**
     * Keyed by the game code as a string; if two config entries share a code, the later one wins.
     */
    private HashMap<String, GameResourceBean> resourceMap = new HashMap<>();
    /**
     * URL to game version for downloads in flight; its being empty is the condition for scheduling
     * the pool shutdown.
     */
    private HashMap<String, Integer> downloadingMap = new HashMap<>();
    /**
     * URL to the version tag of the last finished download, seeded from PrefsStore at
     * construction.
     */
    private HashMap<String, String> savedVersions = new HashMap<>();
    private ThreadPoolExecutor executor;
    private Handler handler;
    /**
     * URLs cancelled through cancelDownload whose outcome has not been reported yet.
     */
    private HashSet<String> cancelledUrls = new HashSet<>();

    private GameDownloadManager() {
        // The double cast through a raw Map treats the stored preferences as String-to-String
        // entries, so tags survive restarts.
        savedVersions.putAll((Map<? extends String, ? extends String>) (Map) PrefsStore.getCocosPrefs());
        List<GameResourceBean> list = ResourceConfig.listResourcesAsJson(GameResourceBean.class, "gameResources");
        for (GameResourceBean bean : list) {
            resourceMap.put(bean.code + "", bean);
        }
        FileDownloader.init();
        // Registration lets onReceiveEventBusMsg receive HeaderEvent for the rest of the process.
        EventBus.getDefault().register(this);
    }

    public static GameDownloadManager getInstance() {
        if (instance == null) {
            synchronized (GameDownloadManager.class) {
                if (instance == null) {
                    instance = new GameDownloadManager();
                }
            }
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(HeaderEvent header) {
        // Only code 0 rebuilds the map from config; other codes are ignored.
        if (header.code == 0) {
            synchronized (this) {
                resourceMap.clear();
                List<GameResourceBean> list = ResourceConfig.listResourcesAsJson(GameResourceBean.class, "gameResources");
                for (GameResourceBean bean : list) {
                    resourceMap.put(bean.code + "", bean);
                }
            }
        }
    }

    /**
     * Returns true only when the saved tag for the URL equals the tag built from the current code
     * and gameVersion, so a version bump in config makes this false again; an unknown code or
     * empty URL also gives false.
     */
    public boolean isUpToDate(String code) {
        GameResourceBean bean = resourceMap.get(code);
        if (bean == null || TextUtils.isEmpty(bean.au)) return false;
        synchronized (this) {
            String tag = FileDownloader.buildVersionTag(bean.code + "", bean.gameVersion);
            return tag.equals(savedVersions.get(bean.au));
        }
    }

    public boolean isDownloading(String code) {
        GameResourceBean bean = resourceMap.get(code);
        if (bean == null || TextUtils.isEmpty(bean.au)) return false;
        synchronized (this) {
            return downloadingMap.containsKey(bean.au);
        }
    }

    /**
     * Handles only "Interaction" items; downloading takes priority, and items that are neither
     * keep their existing downloadState. The nested synchronized helpers re-enter the same
     * monitor.
     */
    public void updateDownloadStates(ArrayList<BoxItemBean> list) {
        if (list != null && list.size() > 0) {
            synchronized (this) {
                for (int i = 0; i < list.size(); i++) {
                    BoxItemBean bean = list.get(i);
                    if ("Interaction".equals(bean.type)) {
                        if (isDownloading(bean.gameCode + "")) {
                            bean.downloadState = 1; // downloading
                        } else {
                            if (isUpToDate(bean.gameCode + "")) {
                                bean.downloadState = 2; // downloaded
                            }
                        }
                    }
                }
            }
        }
    }

    public void startDownload(BoxItemBean box, final int position, boolean limit, boolean notify) {
        final GameResourceBean bean = resourceMap.get(box.gameCode + "");
        if (bean == null || TextUtils.isEmpty(bean.au)) return;
        // Dropping the URL from the preload queue keeps the preloader from fetching the same file
        // again.
        ResourcePreloader.getInstance().removePending(bean.au);
        synchronized (this) {
            // Marked before submitting, so isDownloading is true as soon as this returns.
            downloadingMap.put(bean.au, bean.gameVersion);
        }
        submitDownload(bean, position, limit, notify);
    }

    private void submitDownload(final GameResourceBean bean, final int position, final boolean limit, final boolean notify) {
        // new Handler() binds to the calling thread's Looper, so the first call after creation or
        // shutdown must come from a Looper thread.
        if (executor == null) {
            executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            handler = new Handler();
        }
        // Clears any pending delayed shutdown so the pool is not torn down under this new
        // download.
        handler.removeCallbacksAndMessages(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doDownload(bean, position, limit, notify);
            }
        });
    }

    private void doDownload(final GameResourceBean bean, final int position, final boolean limit, final boolean notify) {
        String filePath = FileDownloader.getGameFilePath(bean.au);
        DownloadTaskUtils.download(bean.code + "", bean.au, filePath, true, limit, notify, new DownloadCallback() {
            @Override
            public void onSuccess(long length) {
                final boolean cancelled;
                synchronized (GameDownloadManager.this) {
                    // All three updates happen under one lock; saveVersion is synchronized on the
                    // same monitor and re-enters it.
                    downloadingMap.remove(bean.au);
                    saveVersion(bean.code + "", bean.au, bean.gameVersion);
                    cancelled = cancelledUrls.remove(bean.au);
                }
                // The user-cancel mark for this URL is reported with the result and then cleared,
                // so it applies only to this download.
                EventBus.getDefault().post(new DataEvent(0, bean.code + "", bean.gameName, true, position, cancelled));
                scheduleShutdown();
            }

            @Override
            public void onFailure(Exception e) {
                final boolean cancelled;
                synchronized (GameDownloadManager.this) {
                    // No version is saved on failure, so isUpToDate stays false and the game can
                    // be downloaded again.
                    downloadingMap.remove(bean.au);
                    cancelled = cancelledUrls.remove(bean.au);
                }
                EventBus.getDefault().post(new DataEvent(0, bean.code + "", bean.gameName, false, position, cancelled));
                scheduleShutdown();
            }
        });
    }

    public void cancelDownload(int gameCode) {
        // An unknown code, or a URL without a live call, does nothing.
        GameResourceBean resource = resourceMap.get(gameCode + "");
        if (resource != null) {
            Call call = DownloadTaskUtils.getCall(resource.au);
            // The URL is marked only when a live call exists, before cancelling. Its failure
            // callback then reports the cancellation.
            if (call != null) {
                synchronized (this) {
                    cancelledUrls.add(resource.au);
                }
                call.cancel();
            }
        }
    }

    /**
     * Also called by ResourcePreloader after a game preload. If the PrefsStore write throws, the
     * exception is only printed and memory is not updated.
     */
    public synchronized void saveVersion(String code, String url, int version) {
        try {
            String tag = FileDownloader.buildVersionTag(code, version);
            PrefsStore.saveCocosPref(url, tag);
            savedVersions.put(url, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after each completion but only schedules when nothing is in flight. After 180000 ms
     * (three minutes) the handler and pool are released and nulled; submitDownload recreates them.
     */
    private synchronized void scheduleShutdown() {
        if (downloadingMap.size() == 0 && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    }
                    if (executor != null) {
                        executor.shutdownNow();
                        executor = null;
                    }
                }
            }, 180000);
        }
    }

    /**
     * Removes every stored tag, so isUpToDate returns false for all games; downloaded files are
     * not touched here.
     */
    public synchronized void clearAll() {
        PrefsStore.clearCocosPrefs();
        savedVersions.clear();
    }
}
