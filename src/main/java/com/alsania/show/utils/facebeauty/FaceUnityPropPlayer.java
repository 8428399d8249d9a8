/*
 * Plays queued face props one at a time. loadFaceProp uses the cached unzipped prop when present
 * and otherwise downloads and unzips it, then enqueueProp adds count references to one JSON entry,
 * placing PK-punish entries at the front and others at the back. Enqueueing starts nothing by
 * itself, so entries begin only when playNext is called. playNext hands the head to runQueuedProp,
 * which posts USE_FACE_UNITY_PROP, and for PK-punish entries also IS_PK_FAILED_STATE, on the GL
 * thread. A handler timer then clears the entry and calls playNext again. removeProps drops queued
 * and playing entries by ar_id and clears the PK state of a dropped playing entry.
 */
package com.alsania.show.utils.facebeauty;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.media.beauty.effect.EffectParams;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.Myotee;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppConfig;
import com.alsania.utils.FileDownloader2;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魔法道具播放器
 */
public class FaceUnityPropPlayer implements LifecycleObserver {

    private AudioShowActivity activity;

    // 待播放的道具缓存
    private CopyOnWriteArrayList<JSONObject> pendingProps = new CopyOnWriteArrayList<>();
    // 当前正在播放的道具
    private JSONObject currentProp = null;

    /**
     * Used only for the end-of-play timers posted by runQueuedProp and cancelled by removeProps
     * and onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public FaceUnityPropPlayer(AudioShowActivity activity) {
        this.activity = activity;
        register();
    }

    // 播放下一个魔法道具
    public void playNext() {
        // With entries queued, runQueuedProp starts the head only when nothing is playing; with an
        // empty queue the saved default props are restored, or the effect "none" is sent.
        if (pendingProps != null && !pendingProps.isEmpty()) {
            runQueuedProp();
        } else {
            String[] urls = PrefsStore.getPropUrls();
            String[] urlDownloads = PrefsStore.getPropDownloadUrls();
            EffectParams effectParam;
            if (urls == null) {
                effectParam = new EffectParams("none", null, 1, 0);
            } else {
                effectParam = new EffectParams("", urlDownloads, urls, 1, 1);
            }
            // A duration of -1 is passed for the default effect.
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP, effectParam, -1));
        }
    }

    // 加载Face道具
    public void loadFaceProp(String propUrl, int faceUnitType, int faceUnitMaxFace, int count, int duration, boolean isPkFailPunish, int ar_id) {
        // The cache name is the MD5 of the URL, with no suffix added.
        String propName = Md5Utils.md5(propUrl);
        if (isPropDownloaded(propName)) {
            enqueueProp(propName, faceUnitType, faceUnitMaxFace, count, duration, isPkFailPunish, ar_id);
        } else {
            downloadProp(propUrl, faceUnitType, faceUnitMaxFace, count, duration, isPkFailPunish, ar_id);
        }
    }

    // 判断该道具是否已经下载
    private boolean isPropDownloaded(String propName) {
        String propPath = getPropPath(propName);
        return propPath != null && new File(propPath).exists();
    }

    // 下载道具
    private void downloadProp(String propUrl, int faceUnitType, int faceUnitMaxFace, int count, int duration,
                              boolean isPkFailPunish, int ar_id) {
        // The same MD5 name serves as the download name and the queued prop name, so the path
        // built after unzipping matches getPropPath.
        String strPath = Md5Utils.md5(propUrl);
        FileDownloader2 mFileDownloader = new FileDownloader2(propUrl, ".zip", strPath, AppConfig.faceunityPath,
                new FileDownloader2.DownloadListener2() {
                    @Override
                    public void updataProgress(int totalByte, int progress) {
                    }
                    @Override
                    public void filePath(String filePath) {
                        // The prop is queued right after unzipping, with no check of the result,
                        // and nothing starts until the next playNext call.
                        Utils.unzipAndDelete(new File(filePath));
                        enqueueProp(strPath, faceUnitType, faceUnitMaxFace, count, duration, isPkFailPunish, ar_id);
                    }
                });
        mFileDownloader.start();
    }

    // 加入待播放
    private void enqueueProp(String propName, int faceUnitType, int faceUnitMaxFace, int count, int duration,
                             boolean isPkFailPunish, int ar_id) {
        String faceUnityPath = getPropPath(propName);
        JSONObject facePackInfo = new JSONObject();
        try {
            facePackInfo.put("isPkFailedState", isPkFailPunish);
            facePackInfo.put("faceUnityPath", faceUnityPath);
            facePackInfo.put("faceUnitType", faceUnitType);
            facePackInfo.put("faceUnitMaxFace", faceUnitMaxFace);
            // Seconds become milliseconds here; a duration of 0 queues an entry whose timer ends
            // it at once.
            facePackInfo.put("faceTime", duration * 1000);
            facePackInfo.put("ar_id", ar_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same JSONObject instance is added count times, and PK-punish copies are put ahead of
        // everything already queued.
        for (int i = 0; i < count; i++) {
            if (isPkFailPunish) {
                pendingProps.add(0, facePackInfo);
            } else {
                pendingProps.add(facePackInfo);
            }
        }
    }

    // 拼接道具路径 (道具压缩包解压后的目录)
    private String getPropPath(String propName) {
        String cache = AppConfig.cachePath + "magicDrop" + File.separator + "Faceunity" + File.separator + propName;
        return new File(cache).getAbsolutePath();
    }

    // 应用下一个美颜道具
    private void runQueuedProp() {
        if (currentProp == null) {
            // The caller has already checked that the queue is not empty; currentProp is set only
            // later, when the runnable runs on the GL thread.
            final JSONObject prop = pendingProps.remove(0);
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (prop != null) {
                            currentProp = prop;
                            final boolean pkFailPunish = prop.optBoolean("isPkFailedState");
                            final int delayTime = prop.optInt("faceTime");
                            prop.optString("faceUnityPath");
                            int faceUnitType = prop.optInt("faceUnitType");
                            int faceUnitMaxFace = prop.optInt("faceUnitMaxFace");
                            JSONArray faceUnityPathArray = new JSONArray().put(prop.optString("faceUnityPath"));//道具文件存放本地路径 数组
                            // The URL array stays empty, so the prop is applied from its local
                            // path alone.
                            JSONArray faceUnityUrlArray = new JSONArray();//道具文件下载路由 数组

                            // PK失败状态
                            if (pkFailPunish) {
                                // The PK-failed state stays on while this entry plays and is
                                // turned off by its timer or by removeProps.
                                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.IS_PK_FAILED_STATE, true));
                            }

                            // 通知使用道具
                            EffectParams effectParam = new EffectParams("", faceUnitMaxFace, faceUnitType, faceUnityUrlArray, faceUnityPathArray);
                            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP, effectParam, delayTime));

                            // 延时清空正在使用道具,道具播放完毕后
                            if (handler != null) {
                                // After faceTime milliseconds the entry is cleared, the PK state
                                // is reset if it was set, and the next prop plays.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FaceUnityPropPlayer.this.currentProp = null;

                                        // 结束PK失败状态
                                        if (pkFailPunish) {
                                            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.IS_PK_FAILED_STATE, false));
                                        }
                                        // 道具播放完毕后,继续应用下一个道具
                                        playNext();
                                    }
                                }, delayTime);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    // 播放守护道具
    public void playMyoteeEffect(int guardId, int myotee, int guard_switch) {
        // Nothing plays while the switch is off or for guard id 0.
        if (guard_switch != 1 || myotee == 0) {
            return;
        }

        // With no config the URL stays null and nothing is loaded, so the 1-second default only
        // matters when a config has a URL.
        int duration = 1;
        String url_dy = null;
        Myotee mMyotee = ResourceConfig.findMyoteeById(myotee);
        if (mMyotee != null) {
            url_dy = mMyotee.getUrlDy();
            duration = mMyotee.getDuration();
            mMyotee.getPriority();
        }
        if (!TextUtils.isEmpty(url_dy)) {
            // Guard props use type 1 and one face and are flagged PK-punish so that they jump the
            // queue; guardId is the number of copies.
            loadFaceProp(url_dy, 1, 1, guardId, duration, true, myotee);
        }
    }

    // 移除道具js数组的ar_id=>需要移除的id
    public void removeProps(JSONArray ar_ids) throws JSONException {
        //移除当前队列中的道具 (判断id 1. 属于移除直接移除队列 2.正在播放 播放下一个)
        if (pendingProps.size() > 0) {
            // Every queued entry whose single int ar_id matches one of the requested ids is
            // removed.
            for (int i = 0; i < ar_ids.length(); i++) {
                int ar_id = ar_ids.optInt(i);
                for (int p = 0; p < pendingProps.size(); p++) {
                    if (ar_id == pendingProps.get(p).getInt("ar_id")) {
                        pendingProps.remove(p);
                        // Stepping p back keeps the loop on the element that shifted into index p.
                        p--;
                    }
                }
            }
        }

        for (int i = 0; i < ar_ids.length(); i++) {
            // After the playing entry is cleared, currentProp is null, so later ids in the array
            // cannot match again.
            if (currentProp != null && currentProp.optInt("ar_id") == ar_ids.optInt(i)) {
                // Cancels the old timer so it cannot clear the next entry or reset its PK state
                // early.
                handler.removeCallbacksAndMessages(null);
                if (currentProp.optBoolean("isPkFailedState")) {
                    // 取消PK失败状态
                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.IS_PK_FAILED_STATE, false));
                }
                currentProp = null;
                playNext();
            }
        }
    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onDestroy() {
        // Clearing the callbacks stops pending end-of-play timers from calling playNext after the
        // screen is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
