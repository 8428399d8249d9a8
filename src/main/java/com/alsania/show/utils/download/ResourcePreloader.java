/*
 * Downloads a list of resources in the background, one at a time on a single-thread executor,
 * within a daily byte budget and only on allowed network types. Entries of sourceType 0 become
 * plain preload files. Entries of sourceType 1 are saved as game files and their version is
 * registered with GameDownloadManager, so they count as up to date. The pending list is shared
 * with GameDownloadManager.startDownload, which removes a URL that the user starts directly. A
 * failure caused by an interruption puts the item back at the head of the list and stops the loop.
 * init must run before preload because it creates the executor.
 */
package com.alsania.show.utils.download;

import android.text.TextUtils;

import com.alsania.config.ResourceConfig;
import com.alsania.show.event.IntValueEvent;
import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.show.utils.download.callback.DownloadCallback;
import com.alsania.show.utils.download.util.DownloadTaskUtils;
import com.alsania.show.utils.download.util.FileDownloader;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AnimRequest;
import com.alsania.utils.NetworkUtils;
import com.alsania.utils.PrefsStore;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;

/**
 * 资源预加载管理
 */
public class ResourcePreloader {
  /**
   * Created eagerly when the class loads.
   */
  private static final ResourcePreloader instance = new ResourcePreloader();
  private ExecutorService executor;
  /**
   * Kept so cancel can interrupt the running preload; each preload call overwrites it.
   */
  private Future<?> task;
  /**
   * The caller's list itself, consumed from the head; every access locks on the list.
   */
  private List<PreLoadResourceInfo> pendingList;
  /**
   * Set by the failure callbacks and read at the top of each loop pass.
   */
  private boolean interrupted;

  private ResourcePreloader() {}

  public static ResourcePreloader getInstance() {
    return instance;
  }

  /** 保证资源初始化完成 */
  public void init() {
    ensureExecutor();
    FileDownloader.init();
  }

  /** 开始预加载 */
  public void preload(final List<PreLoadResourceInfo> list) {
    if (!isPreloadAllowed()) return;
    // isCacheFull also posts its event when it finds the budget exceeded.
    if (isCacheFull()) return;
    task =
        executor.submit(
            new Runnable() {
              @Override
              public void run() {
                runPreload(list);
              }
            });
  }

  private void runPreload(List<PreLoadResourceInfo> list) {
    processQueue(list);
  }

  private void processQueue(List<PreLoadResourceInfo> list) {
    interrupted = false;
    // A new preload replaces the previous queue and clears any earlier interruption.
    pendingList = list;
    while (pendingList.size() > 0) {
      if (interrupted) return; // 下载被中断
      if (isCacheFull()) return;
      final PreLoadResourceInfo info;
      synchronized (pendingList) {
        // The size is checked again inside the lock because removePending may have emptied the
        // list since the while test; a null info is skipped.
        info = pendingList.size() > 0 ? pendingList.remove(0) : null;
      }
      try {
        if (info != null) {
          File localFile = FileDownloader.getPreloadFile(info);
          if (!shouldPreload(info, localFile)) continue;
          // Any other sourceType is dropped without a download.
          switch (info.sourceType) {
            case 0:
              preloadFile(info);
              break;
            case 1:
              preloadAndRegister(info);
              break;
          }
        }
      } catch (Exception e) {
        // An exception affects only the current item; the loop moves on to the next one.
        e.printStackTrace();
      }
    }
  }

  private void preloadFile(final PreLoadResourceInfo info) {
    String savePath = FileDownloader.getPreloadFilePath(info.url);
    DownloadTaskUtils.download(
        info.code,
        info.url,
        savePath,
        false,
        true,
        false,
        new DownloadCallback() {
          @Override
          public void onSuccess(long totalBytes) {
            // The byte count feeds the daily total that isCacheFull checks.
            PrefsStore.addDailyDownloads(totalBytes);
          }

          @Override
          public void onFailure(Exception e) {
            // The failure is matched by text in the exception's toString; any other failure drops
            // the item with no retry.
            if (e != null
                && (e.toString().contains("InterruptedIOException")
                    || e.toString().contains("InterruptedException")
                    || e.toString().contains("SocketException"))) {
              // 下载中断，放回队首
              interrupted = true;
              synchronized (pendingList) {
                pendingList.add(0, info);
              }
            }
          }
        });
  }

  private void preloadAndRegister(final PreLoadResourceInfo info) {
    String savePath = FileDownloader.getGameFilePath(info.url);
    DownloadTaskUtils.download(
        info.code,
        info.url,
        savePath,
        true,
        true,
        false,
        new DownloadCallback() {
          @Override
          public void onSuccess(long totalBytes) {
            PrefsStore.addDailyDownloads(totalBytes);
            // Recording the version makes GameDownloadManager treat this game as up to date.
            GameDownloadManager.getInstance().saveVersion(info.code, info.url, info.version);
          }

          @Override
          public void onFailure(Exception e) {
            if (e != null
                && (e.toString().contains("InterruptedIOException")
                    || e.toString().contains("InterruptedException")
                    || e.toString().contains("SocketException"))) {
              // 下载中断，放回队首
              interrupted = true;
              synchronized (pendingList) {
                pendingList.add(0, info);
              }
            }
          }
        });
  }

  /**
   * Removes only the first entry with this URL; does nothing before the first preload has set a
   * list.
   */
  public void removePending(String url) {
    if (TextUtils.isEmpty(url)) return;
    if (pendingList != null) {
      synchronized (pendingList) {
        for (int i = 0; i < pendingList.size(); i++) {
          if (url.equals(pendingList.get(i).url)) {
            pendingList.remove(i);
            break;
          }
        }
      }
    }
  }

  private void ensureExecutor() {
    if (executor == null) executor = Executors.newFixedThreadPool(1);
  }

  /**
   * 预加载是否允许
   * */
  public static boolean isPreloadAllowed() {
    // Type 1 allows preloading, and type 0 allows it only when ResourceConfig.isPreLoad4gEnabled()
    // is true; -1 and any other value refuse.
    int networkType = NetworkUtils.getNetworkType(ShowSelfApp.getContext());
    if (networkType == -1) {
      return false;
    } else if (networkType == 1) {
      return true;
    } else if (networkType == 0 && ResourceConfig.isPreLoad4gEnabled()) {
      return true;
    }
    return false;
  }

  /**
   * 缓存是否已满
   * */
  public static boolean isCacheFull() {
    // The config value is in megabytes, so 50 gives 52,428,800 bytes; the cache counts as full
    // only when the day's total is strictly greater.
    long maxSize = 1024L * 1024L * ResourceConfig.getPreLoadMaxPerDay(); // MB
    boolean isFull = PrefsStore.getDailyDownloads() > maxSize;
    if (isFull) EventBus.getDefault().post(new IntValueEvent(2));
    return isFull;
  }

  private boolean shouldPreload(final PreLoadResourceInfo info, File localFile) {
    if (localFile == null) return false;
    if (info.sourceType == 1) {
      GameDownloadManager downloadManager = GameDownloadManager.getInstance();
      // A game already downloading or up to date is skipped; a plain file is skipped if it already
      // exists.
      return !downloadManager.isDownloading(info.code) && !downloadManager.isUpToDate(info.code);
    } else {
      return !localFile.exists();
    }
  }

  /** 取消预加载任务 */
  public void cancel() {
    // Interrupts the worker thread and also calls DownloadTaskUtils.cancelAll.
    if (task != null) task.cancel(true);
    DownloadTaskUtils.cancelAll();
  }

  /** 资源任务是否有任务进行中 */
  public boolean isBusy() {
    // Executors.newFixedThreadPool returns a ThreadPoolExecutor, so this is true only while the
    // worker is running a task.
    return executor != null
        && (executor instanceof ThreadPoolExecutor)
        && (((ThreadPoolExecutor) executor).getActiveCount() > 0);
  }

  /** Whether a preload is running (HomeActivity starts DownloadService only when none is). */
  public static boolean isRunning() {
    return instance.isBusy();
  }

  /** 清除缓存的资源(含游戏资源) */
  public static void clearCaches() {
    // Empties the animation cache and download directories, then clears the saved game version
    // tags so games will download again.
    FileDownloader.clearDirectory(new File(AnimRequest.cachePath), false);
    FileDownloader.clearDirectory(new File(FileDownloader.downloadDir), false);
    GameDownloadManager.getInstance().clearAll();
  }

  /** 关闭预加载 */
  public void shutdown() {
    cancel();
    // Leaves the executor null, so init must run again before the next preload.
    executor.shutdownNow();
    executor = null;
  }
}
