/*
 * Schedules face-effect props for the audio show screen, taking guard-prop requests through
 * playMyoteeProps or URL batches through enqueueProps. A batch whose files are not all in the
 * cache is downloaded and unzipped first. Each batch then becomes one JSON entry, inserted count
 * times into pendingProps in descending arWeight order. playDefaultOrNext either posts the default
 * props from PrefsStore when the queue is empty or hands the head entry to playNextProp, which
 * posts a USE_FACE_UNITY_PROP event on the GL thread and arms a handler timer that ends the entry
 * after faceTime milliseconds. currentProp and startTime are shared by the insertion, removal and
 * timer paths, so each path that drops the playing entry also cancels its pending timer.
 */
package com.alsania.show.utils.facebeauty;

import android.os.Handler;
import android.os.Message;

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
import org.json.JSONObject;

/**
 * 道具调度器
 */
public class AnchorARFaceUnityManager implements LifecycleObserver {

    /**
     * Set when an entry leaves the queue and again when its GL runnable actually starts;
     * insertProp subtracts the elapsed time from faceTime to get the remaining playback time.
     */
    private long startTime; // 当前贴纸开始时间
    /**
     * Non-null while an entry plays; cleared by the end-of-play timer, by removeProps and by a
     * preempting insertProp, which is what lets playNextProp take the next entry.
     */
    private JSONObject currentProp; // 正在播放的贴纸
    /**
     * Kept in descending arWeight order by insertProp; index 0 is the next entry to play.
     */
    private CopyOnWriteArrayList<JSONObject> pendingProps = new CopyOnWriteArrayList<>(); // 贴纸列表
    private AudioShowActivity activity;
    /**
     * Used only for the postDelayed end-of-play timers and for cancelling them all with
     * removeCallbacksAndMessages(null); a no-argument Handler is bound to the looper of the thread
     * that builds this object.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Registration happens here in the constructor, and onDestroy undoes it with unregister().
     */
    public AnchorARFaceUnityManager(AudioShowActivity activity) {
        this.activity = activity;
        register();
    }

    /**
     * 播放守护贴纸
     *
     * @param unityType     faceunity道具类型
     * @param unityMaxFace  最大人脸数
     * @param unityPkPunish 判断是否为pk惩罚道具
     * @param guardId       道具加入队列的次数
     * @param unityPriority 道具权重(arWeight)
     * @param myotee        守护id集合
     * @param isAllow       为1时才播放
     */
    public void playMyoteeProps(int unityType, int unityMaxFace, boolean unityPkPunish, int guardId,
                                int unityPriority, int[] myotee, int isAllow) {
        //是否允许播放守护id
        if (isAllow != 1 || myotee == null) {
            return;
        }
        try {
            // One slot per guard id; an id with no config leaves its slot null and still counts
            // toward the batch length.
            String[] urls = new String[myotee.length];
            // Fallbacks for when no id resolves: a duration of 1 second and priority 0.
            int duration = 1, priority = 0, faceUnitType = unityType, faceUnitMaxFace = unityMaxFace;

            for (int i = 0; i < myotee.length; i++) {
                Myotee mMyotee = ResourceConfig.findMyoteeById(myotee[i]);
                if (mMyotee != null) {
                    urls[i] = mMyotee.getUrlDy();
                    // Duration and priority are overwritten for each resolved id, so the last one
                    // decides them for the whole batch; for example, ids with durations 3 and 8,
                    // in that order, give 8.
                    duration = mMyotee.getDuration();
                    priority = mMyotee.getPriority();
                }
                // 类型和最大人脸数至少为1
                faceUnitType = Math.max(1, unityType);
                // The clamp does not depend on i, so it is the same on every pass; with an empty
                // myotee array the loop never runs and the unclamped unityType and unityMaxFace
                // pass through unchanged.
                faceUnitMaxFace = Math.max(1, unityMaxFace);
            }
            // guardId is passed as the number of copies to queue, unityPriority becomes arWeight,
            // and the config priority is stored under "priority".
            enqueueProps(urls, faceUnitType, faceUnitMaxFace, guardId, duration, myotee, unityPriority, unityPkPunish, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除贴纸集合
     *
     * @param ar_ids 需要移除的id集合
     * @param key    匹配的字段名
     */
    public void removeProps(JSONArray ar_ids, String key) {
        if (ar_ids == null) {
            return;
        }
        try {
            int ar_id;
            // Stage one drops every queued entry whose id matches any requested id.
            if (pendingProps.size() > 0) {
                for (int i = 0; i < ar_ids.length(); i++) {
                    ar_id = ar_ids.optInt(i);
                    for (int p = 0; p < pendingProps.size(); p++) {
                        // Under the "ar_id" key an entry holds an array of ids, and the entry is
                        // removed if any element matches.
                        if ("ar_id".equals(key)) {
                            JSONArray ar_type = pendingProps.get(p).getJSONArray(key);
                            boolean exist = false;
                            for (int k = 0; k < ar_type.length(); k++) {
                                // queueProps stored these ids as ints, so each element unboxes
                                // from Integer.
                                int type = (int) ar_type.get(k);
                                if (ar_id == type) {
                                    exist = true;
                                }
                            }
                            if (exist) {
                                // Stepping p back after a removal keeps the loop on the element
                                // that shifted into index p.
                                pendingProps.remove(p);
                                p--;
                            }
                        } else {
                            // Any other key is compared as a single int field; getInt throws if
                            // the field is missing, and the catch then silently ends the whole
                            // removal.
                            if (ar_id == pendingProps.get(p).getInt(key)) {
                                pendingProps.remove(p);
                                p--;
                            }
                        }
                    }
                }
            }

            // Stage two checks whether the playing entry is one of the removed ids.
            for (int i = 0; i < ar_ids.length(); i++) {
                if ("ar_id".equals(key)) {
                    JSONArray ar_type = currentProp.getJSONArray(key);
                    boolean exist = false;
                    for (int k = 0; k < ar_type.length(); k++) {
                        int type = (int) ar_type.get(k);
                        if (ar_ids.optInt(i) == type) {
                            exist = true;
                        }
                    }

                    if (exist) {
                        // Cancels the old end-of-play timer; otherwise it would later clear
                        // currentProp while the next entry plays and cut that entry short.
                        handler.removeCallbacksAndMessages(null);
                        currentProp = null;
                        // currentProp is nulled first so playNextProp will start the head entry;
                        // the loop then breaks, since only one entry can be playing.
                        playDefaultOrNext();
                        break;
                    }
                } else {
                    // 正在播放的贴纸在需要移除的集合中时,播放下一个或默认贴纸
                    if (currentProp != null && currentProp.optInt(key) == ar_ids.optInt(i)) {
                        handler.removeCallbacksAndMessages(null);
                        currentProp = null;
                        playDefaultOrNext();
                        break;
                    }}
            }
        } catch (Exception e) {
        }

    }

    public void enqueueProps(final String[] faceUnityPropURLs, int unityType, int unityMaxFace, int guardId,
                             final int duration, final int[] myotee, int unityPriority, boolean unityPkPunish, int priority) {
        try {
            // guardId becomes the copy count, and every URL in the batch shares one type, face
            // limit and duration.
            int id = guardId, maxFaces = unityMaxFace, type = unityType, length = faceUnityPropURLs.length;
            final int d = duration;
            // 检查所有道具是否已下载到本地
            String[] esponseFileName = new String[length];
            boolean isAllPro5 = true;
            for (int i = 0; i < length; i++) {
                // The cache name of each prop is the MD5 of its URL.
                String propName = Md5Utils.md5(faceUnityPropURLs[i]);
                if (propName.endsWith(".bundle")) {
                    propName = propName + ".bundle";
                }
                esponseFileName[i] = propName;
                // A single missing file sends the whole batch to downloadProps, which fetches
                // every URL again, including ones already cached.
                boolean propDownloaded = isPropDownloaded(propName);
                if (!propDownloaded) {
                    isAllPro5 = false;
                }
            }
            if (isAllPro5) {
                queueProps(faceUnityPropURLs, esponseFileName, type, maxFaces, id, d, myotee, unityPriority, unityPkPunish, priority);
            } else {
                downloadProps(faceUnityPropURLs, type, maxFaces, id, d, myotee, unityPriority, unityPkPunish, priority);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 判断该道具是否已经下载
    public boolean isPropDownloaded(String propName) {
        String propPath = getPropPath(propName);
        return propPath != null && new File(propPath).exists();
    }

    // 拼接道具路径 (道具压缩包解压后的目录)
    public String getPropPath(String propName) {
        // Builds cachePath/magicDrop/Faceunity/<name> as an absolute path; isPropDownloaded finds
        // a download only if AppConfig.faceunityPath names this same directory.
        String cache = AppConfig.cachePath + "magicDrop" + File.separator + "Faceunity" + File.separator + propName;
        return new File(cache).getAbsolutePath();
    }

    // 开始下载道具文件
    protected void downloadProps(final String[] faceUnityPropURLs, final int unityType, final int unityMaxFace, final int guardId, int duration, final int[] myotee, final int unityPriority, final boolean unityPkPunish, final int gPriority) {
        int length = faceUnityPropURLs.length;
        final String[] faceUnityPropFileNames = new String[length];
        // A one-element array serves as a mutable counter shared by all the anonymous listeners of
        // this batch, since captured locals must be effectively final.
        final int[] arrFinish = new int[]{0};
        for (int i = 0; i < faceUnityPropURLs.length; i++) {
            String strPath = Md5Utils.md5(faceUnityPropURLs[i]);
            faceUnityPropFileNames[i] = strPath;
            // Each URL is downloaded as a zip named by its MD5 into AppConfig.faceunityPath, and
            // all the downloads run independently.
            FileDownloader2 mFileDownloader2 = new FileDownloader2(faceUnityPropURLs[i], ".zip", strPath, AppConfig.faceunityPath, new FileDownloader2.DownloadListener2() {
                @Override
                public void updataProgress(int totalByte, int progress) {
                }

                @Override
                public void filePath(String filePath) {
                    // The archive is unzipped and deleted before its extracted folder is checked.
                    Utils.unzipAndDelete(new File(filePath));
                    if (filePath.contains(".zip")) {
                        // The folder is the path cut at ".zip", so ".../abc.zip" gives ".../abc".
                        String folder = filePath.substring(0, filePath.indexOf(".zip"));
                        File[] listFiles = new File(folder).listFiles();
                        // If the folder cannot be listed, this download is never counted, so the
                        // batch never reaches queueProps.
                        if (listFiles == null) {
                            return;
                        }

                        arrFinish[0] = arrFinish[0] + 1;
                        // The entry is queued once, by whichever download completes last; for
                        // three URLs that is the moment the counter reaches 3.
                        if (arrFinish[0] == faceUnityPropURLs.length) {
                            queueProps(faceUnityPropURLs, faceUnityPropFileNames, unityType, unityMaxFace, guardId, duration, myotee, unityPriority, unityPkPunish, gPriority);
                        }
                    }
                }
            });
            mFileDownloader2.start();
        }
    }

    /**
     * 加入贴纸栈 (执行出栈)
     *
     * @param urls      贴纸路由地址,
     * @param paths     贴纸的本地保存文件名(通过md5计算)
     * @param duration  贴纸的播放时长(秒)
     * @param type      faceunity道具类型
     * @param max_faces 最大人脸数
     */
    private void queueProps(String[] urls, String[] paths, int type, int max_faces, int count, int duration, int[] myotees, int priority, boolean pkPunish, int gPriority) {
        // Converts seconds to milliseconds, so 5 becomes 5000; a non-positive duration drops the
        // request without queueing anything.
        int faceTime = duration * 1000;
        if (faceTime <= 0) {
            return;
        }

        JSONObject item = new JSONObject();
        try {
            JSONArray esponseFilePaths = new JSONArray();
            if (paths != null) {
                for (int i = 0; i < paths.length; i++) {
                    esponseFilePaths.put(getPropPath(paths[i]));
                }
            }

            JSONArray esponseFileUrls = new JSONArray();
            if (urls != null) {
                for (int i = 0; i < urls.length; i++) {
                    esponseFileUrls.put(urls[i]);
                }
            }

            JSONArray ar_ids = new JSONArray();
            if (myotees != null) {
                for (int i = 0; i < myotees.length; i++) {
                    ar_ids.put(myotees[i]);
                }
            }

            // These keys are what playNextProp, insertProp and removeProps read back.
            item.put("faceUnityPath", esponseFilePaths);
            item.put("faceUnityURL", esponseFileUrls);
            item.put("faceUnitType", type);
            item.put("faceUnitMaxFace", max_faces);
            item.put("faceTime", faceTime);
            item.put("ar_id", ar_ids);
            item.put("arWeight", priority);
            item.put("isPkPunish", pkPunish);
            item.put("priority", gPriority);  // 入栈的优先级
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Insertion may preempt the playing entry; playDefaultOrNext then starts the head only
        // when nothing is playing, because playNextProp does nothing while currentProp is set.
        insertProp(item, count, priority);
        playDefaultOrNext();
    }

    // 插入贴纸: 权重高于正在播放的道具时,中断当前道具并将其剩余时长放回队首
    private void insertProp(JSONObject prop, int count, int curPriority) {
        try {
            // The comparison is strict, so a new entry of equal weight never interrupts the
            // playing one.
            if (currentProp != null && curPriority > currentProp.getInt("arWeight")) {
                // 将当前正在播放的道具插入到最前，并修改其视频时长
                int oldTime = currentProp.getInt("faceTime");
                // Remaining time is faceTime minus the elapsed time; for example, a 10000 ms entry
                // started 4000 ms ago keeps 6000 ms.
                int currentTime = (int) (oldTime - (System.currentTimeMillis() - startTime));

                if (currentTime > 0) {
                    // put returns the same object, so the requeued entry is the playing one with
                    // its faceTime reduced; an entry with no time left is dropped instead of
                    // requeued.
                    JSONObject currentProp1 = currentProp.put("faceTime", currentTime);
                    pendingProps.add(0, currentProp1);
                }
                // Cancels the interrupted entry's timer so it cannot clear the entry that replaces
                // it.
                handler.removeCallbacksAndMessages(null);
                currentProp = null;
            }
            // 找到插入位置,按arWeight降序
            int index = 0;
            // Stops at the first queued entry with a lower weight, or ends at the list size to
            // append. With weights [5, 3, 1], a new weight of 4 gives index 1, and equal weights
            // land after the existing ones.
            for (int j = 0; j < pendingProps.size(); j++) {
                if (curPriority > pendingProps.get(j).optInt("arWeight")) {
                    index = j;
                    break;
                }
                index++;
            }
            // Inserts count consecutive copies at that index; each copy is parsed from the JSON
            // text, so a later faceTime change on one copy leaves the others alone, and a count of
            // 0 inserts nothing.
            for (int i = index; i < index + count; i++) {
                JSONObject jsonObject = new JSONObject(prop.toString());
                pendingProps.add(i, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 应用下一个贴纸
    private void playNextProp() {
        // Only one entry plays at a time; callers reach this only after checking that the queue is
        // not empty, because remove(0) on an empty list throws.
        if (currentProp == null) {
            final JSONObject prop = pendingProps.remove(0);
            currentProp = prop;
            startTime = System.currentTimeMillis();
            // Playback is deferred to the GL thread, and by the time the runnable runs a removal
            // or preemption may already have replaced currentProp.
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The identity check skips an entry that was dropped or preempted before
                        // its runnable ran.
                        if (prop != null && currentProp == prop) {
                            // Restarting the clock here makes elapsed time count from the real
                            // start on the GL thread.
                            startTime = System.currentTimeMillis();
                            int duration = prop.optInt("faceTime");
                            JSONArray faceUnityPath = prop.getJSONArray("faceUnityPath");//道具文件存放本地路径 数组
                            JSONArray faceUnityUrl = prop.getJSONArray("faceUnityURL");//道具文件下载路由 数组
                            int faceUnitType = prop.optInt("faceUnitType");
                            int faceUnitMaxFace = prop.optInt("faceUnitMaxFace");

                            EffectParams effectParam;
                            effectParam = new EffectParams("", faceUnitMaxFace, faceUnitType, faceUnityUrl, faceUnityPath);
                            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP, effectParam, duration));
                            // 延时清空正在使用道具,道具播放完毕后
                            if (handler != null) {
                                // The end-of-play timer fires faceTime milliseconds later on the
                                // handler's looper, then clears the entry and moves on to the next
                                // one.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //道具播放完毕后,继续应用下一个美颜道具
                                        currentProp = null;
                                        playDefaultOrNext();
                                    }
                                }, duration);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void playDefaultOrNext() {
        try {
            EffectParams effectParam;
            // With an empty queue the saved default props are restored, or the effect "none" is
            // sent if no defaults are saved.
            if (pendingProps.isEmpty()) {
                String[] urls = PrefsStore.getPropUrls();
                String[] urlDownloads = PrefsStore.getPropDownloadUrls();
                if (urls == null) {
                    effectParam = new EffectParams("none", null, 1, 0);
                } else {
                    effectParam = new EffectParams("", urlDownloads, urls, 1, 1);
                }
                // A duration of -1 is passed for the default effect, unlike the millisecond
                // durations of queued entries.
                EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.USE_FACE_UNITY_PROP, effectParam, -1));
            } else {
                playNextProp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onDestroy() {
        // The handler is nulled after its callbacks are cleared; playNextProp checks for null
        // before it arms a timer.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        unregister();
    }
}
