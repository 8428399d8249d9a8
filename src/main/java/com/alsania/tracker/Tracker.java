/*
 * Records analytics events in a local file and uploads them in batches. track filters each event
 * against server rules, stamps it with user, device and session ids, and posts it to a background
 * HandlerThread. That thread appends one JSON line per event to tracker.txt in the cache
 * directory. The file is zipped into zipFile when the count reaches the threshold, on a periodic
 * timer, at startup and on stop. Every pending zip is then sent in one multipart request, and zips
 * are deleted only after a reply with statuscode 0. Threshold, interval and filter rules come from
 * a settings request made when the singleton is built.
 */
package com.alsania.tracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alsania.domain.SystemInfo;
import com.alsania.net.HostConfig;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ZipUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点统计
 */
public class Tracker {
    private static Tracker instance;
    /**
     * Shared by all instances and stamped onto every tracked event; the constructor overwrites it
     * from the stored login info.
     */
    private static long userId;
    private final String filesUrlPath = "v2/analytics/files";
    private final String logsUrlPath = "v2/analytics/logs";
    private final String settingUrlPath = "v2/analytics/setting";
    /**
     * Working file of CRLF-separated JSON events, written only on the handler thread.
     */
    private final String trackerFilePath = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "tracker.txt";
    /**
     * Folder of timestamp-named zip batches waiting to be uploaded.
     */
    private final String zipDirPath = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "zipFile";
    // 是否已经调用过stop
    private boolean stopped;

    // 跟踪文件中记录的事件数量
    private int eventCount = 0;
    // 阈值, 达到该值就会触发上传动作
    private int threshold = 20;
    // 上传事件间隔，单位毫秒
    private int uploadIntervalMs = 5 * 60 * 1000;

    private Context context;
    private String idfa;
    /**
     * One random UUID per Tracker instance, so every event from the singleton carries the same
     * session id.
     */
    private String sessionId;
    private HandlerThread handlerThread;
    /**
     * Set to null once stop has finished its last upload; track, triggerUpload, handleMessage and
     * zipAndUpload all check for null before using it.
     */
    private TrackHandler handler;

    //平台配置策略
    private ArrayList<TrackRule> trackRules;

    // Zips attached to a request whose response has not arrived yet
    private final Set<String> uploadingPaths = Collections.synchronizedSet(new HashSet<String>());
    // Whether the last zipTrackerFile call failed
    private boolean zipFailed;

    /**
     * The handler is created before requestSetting and triggerUpload because both use it.
     * triggerUpload posts message 1, which zips and sends any tracker.txt or zips left from an
     * earlier run and starts the periodic timer.
     */
    public Tracker() {
        context = ShowSelfApp.getContext();
        // Any value set earlier through setUserId is replaced here.
        userId = Long.parseLong(PrefsStore.loadLoginInfo(context).getUserId() + "");
        idfa = SystemInfo.getShareSystem().getIdfa();
        sessionId = UUID.randomUUID().toString();

        handlerThread = new HandlerThread("saveToFile");
        handlerThread.start();
        handler = new TrackHandler(handlerThread.getLooper());

        //埋点配置请求
        requestSetting();
        //初始化上传触发
        triggerUpload();
    }

    /**
     * Creates the singleton on first call, which is also when the settings request and the first
     * upload are started.
     */
    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }
    /**
     * Affects only events tracked after the call, because uid is stamped in track before queueing.
     * Calling it before the first getInstance has no lasting effect, since the constructor reloads
     * the id.
     */
    public  static void setUserId(int userId){
        Tracker.userId = userId;
    }

    /**
     * Returns null when the package lookup throws.
     */
    private static PackageInfo getAppPackageInfo(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
    /**
     * Events are stamped here on the caller's thread but written later on the handler thread, so
     * the same TrackEvent should not be changed after this call. Any exception, including one from
     * shouldTrack, is printed and the event is dropped.
     */
    public void track(TrackEvent event) {
        try {
            if (shouldTrack(event)) {
                event.setUid(userId);
                event.setDeviceId(idfa);
                event.setSessionId(sessionId);
                Message msg = Message.obtain();
                msg.obj = event;
                // 0 asks the handler to append the event to tracker.txt.
                msg.what = 0;//TRACKER_MSG_SAVE_TO_FILE
                if (handler != null) {
                    handler.sendMessage(msg);
                }
                LogUtil.error("Tracker", "send event: " + event.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no rules loaded, everything is tracked. Otherwise the first rule in list order whose
     * three fields match case-insensitively decides, and an event matched by none is tracked.
     * parseSetting stores JSON category in the rule's page, page in its action and action in its
     * category. This crosswise comparison therefore pairs event category with the JSON category,
     * page with page and action with action.
     */
    private boolean shouldTrack(TrackEvent event) {
        if (trackRules == null) {
            return true;
        } else {
            int size = trackRules.size();
            for (int i = 0; i < size; i++) {
                TrackRule trackRule = trackRules.get(i);
                if (event.getCategory().equalsIgnoreCase(trackRule.getPage()) && event.getPage().equalsIgnoreCase(trackRule.getAction()) && event.getAction().equalsIgnoreCase(trackRule.getCategory())) {
                    return trackRule.isEnabled();
                }
            }
            return true;
        }
    }

    /**
     * Joins the backup host, a slash, the path, a question mark and key=value pairs separated by
     * &, with no & after the last pair. With path v2/analytics/setting and {accessToken=abc}, the
     * result is host/v2/analytics/setting?accessToken=abc. A null path leaves out both the path
     * and the question mark.
     */
    private String buildUrl(String path, HashMap<Object, Object> params) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(HostConfig.getBackupHost());
        buffer.append("/");
        if (path != null) {
            buffer.append(path);
            buffer.append("?");
        }
        Set<Map.Entry<Object, Object>> set = params.entrySet();
        Iterator<Map.Entry<Object, Object>> iterator = set.iterator();
        int i = 0;
        int size = set.size();
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> next = iterator.next();
            if (++i != size) {
                buffer.append(next.getKey() + "=" + next.getValue() + "&");
            } else {
                buffer.append(next.getKey() + "=" + next.getValue());
            }
        }
        return buffer.toString();
    }

    /**
     * 压缩和上传文件
     * 1.压缩文件
     * 2.上传并删除压缩文件
     * 3.删除原文件
     */
    private void zipAndUpload() {
        // The upload is asynchronous, so tracker.txt is deleted right after a successful zip. Zips stay
        // until a successful response removes them, and any left over are sent again next time.
        LogUtil.error("Tracker","zipAndUploadFile");
        // Runs only on the handler thread. The new zip is created before upload2 lists the folder,
        // so it goes out in the same request as any older zips still waiting.
        zipTrackerFile();
        upload2();
        // If zipping failed, tracker.txt and the count are kept, so the next event at or past the
        // threshold tries again. When there was nothing to zip, zipFailed stays false and any
        // empty file is removed.
        if (!zipFailed) {
            eventCount = 0;
            //删除埋点原文件
            File file = new File(trackerFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
        // After stop, this pass is the last. Messages still queued behind the stop request are
        // dropped and the thread's looper quits.
        if(stopped&&handler!=null){//完成最终
            handler.removeCallbacksAndMessages(null);
            handler=null;
            handlerThread.quit();
        }
        //再次触发定时上传
        if(handler!=null) {
            LogUtil.error("Tracker","zipAndUploadFile: mHandler.sendEmptyMessageDelayed(TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY, TRACKER_UPLOAD_EVENT_INTERVAL);");
            // Removing first keeps at most one periodic message pending. An upload caused by the
            // threshold or by stop therefore pushes the next timed upload a full interval later.
            handler.removeMessages(2);// TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY
            handler.sendEmptyMessageDelayed(2, uploadIntervalMs);// TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY, TRACKER_UPLOAD_EVENT_INTERVAL
        }
    }

    /**
     * 得到文件上传对象
     */
    private void upload2() {
        // The access token travels in the query string; app name, device type and version go as
        // form fields.
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("accessToken", PrefsStore.loadLoginInfo(context).getSessionId());
        String fullUrl = String.format(buildUrl(filesUrlPath, hashMap));
        ResponseParser parser = new ResponseParser(1);
        RequestParams params = new RequestParams();
        params.put("appName","showself");
        params.put("deviceType","Android");
        params.put("appVersion",getAppPackageInfo(context).versionName);

        File file = new File(zipDirPath);

        LogUtil.error("Tracker","upload(): file.listFiles().length = " + (file.listFiles() == null ? 0 : file.listFiles().length));
        if (file.listFiles() == null) {
            return;
        }
        File[] listFiles = file.listFiles();
        for (File f : listFiles) {
            LogUtil.error("Tracker","upload(): f.getAbsolutePath() = " + f.getAbsolutePath() + ", f.length() = " + f.length());
            // Empty zips are skipped. A zip already attached to a request still awaiting its reply
            // is not added again, because Set.add returns false for that path.
            if (f.length() > 0 && uploadingPaths.add(f.getAbsolutePath())) {
                String name = "tracker.txt";
                // Every part goes under the field uploadedFile with the file name tracker.txt,
                // whatever the zip's own name is.
                params.addFilePart("uploadedFile", "application/octet-stream", f.getAbsolutePath(), name);
            }
        }

        // With no parts to send, no request is made.
        if(params.getFileParts()==null||params.getFileParts().size()==0)return;
        new BaseHttpRequest(fullUrl, params, parser, context).sendMultipart((c, json) -> { //多文件上传
            onUploadFinished(c, json);
        });
    }

    /**
     * On statuscode 0, every zip in this request is deleted; on any other reply or a null result,
     * they stay on disk. Either way their paths leave uploadingPaths, so kept files join the next
     * upload.
     */
    private void onUploadFinished(BaseHttpRequest c, Object json) {
        if (json != null) {
            LogUtil.error("Tracker","upload(): onRequestFinish--> json = " + json.toString());
            int statuscode = ((JSONObject) json).optInt("statuscode");
            if (statuscode == 0) {
                List<RequestParams.FilePart> fileParams = c.getRequestParams().getFileParts();
                deleteUploadedFiles(fileParams);
            }
        }
        List<RequestParams.FilePart> sentParts = c.getRequestParams().getFileParts();
        if (sentParts != null) {
            for (RequestParams.FilePart part : sentParts) {
                uploadingPaths.remove(part.filePath);
            }
        }
    }

    /**
     * Sent once from the constructor. Until a reply is parsed, trackRules is null and every event
     * is tracked, with the default threshold of 20 and a five-minute interval.
     */
    private void requestSetting() {
        LogUtil.error("Tracker","getSetting()");
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("accessToken", PrefsStore.loadLoginInfo(context).getSessionId());
        String url = String.format(buildUrl(settingUrlPath, hashMap));
        ResponseParser parser = new ResponseParser(1);
        new BaseHttpRequest(url, null, parser, context).sendGet((c, json) -> { //GET请求
            onSettingResponse(c,json);
        });
    }

    private void onSettingResponse(BaseHttpRequest c, Object json) {
        parseSetting((JSONObject) json);
    }

    /**
     * Only the first element of data.entities is read. Any exception, such as an empty entities
     * array or a null json, is printed and ends parsing; values already applied stay in place.
     */
    private void parseSetting(JSONObject json) {
        try {
            LogUtil.error("Tracker","getSetting(): onRequestFinish--> json = " + json.toString());
            int statuscode = json.optInt("statuscode");
            if (statuscode == 0) {
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    JSONArray jsonArray = dataJson.optJSONArray("entities");
                    if (jsonArray != null) {
                        JSONObject settingsJson = jsonArray.getJSONObject(0);
                        if (settingsJson == null) {
                            return;
                        }
                        int temp = settingsJson.optInt("threshold");
                        // A missing or non-positive threshold keeps the current one.
                        if (temp > 0) {
                            threshold = temp;
                        }
                        // timeInterval arrives in seconds, so 60 becomes 60000 ms. When it differs
                        // from the current interval, the pending periodic upload is cancelled and
                        // rescheduled with the new delay instead of waiting out the old one.
                        temp = settingsJson.optInt("timeInterval") * 1000;//单位为毫秒
                        if (temp > 0) {
                            int tempDelay = temp;
                            if(uploadIntervalMs !=tempDelay&&handler!=null){
                                handler.removeMessages(2);// TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY, 取消延时
                                handler.sendEmptyMessageDelayed(2,temp);//重新启动
                            }
                            uploadIntervalMs = temp;
                        }
                        //流量配置
                        JSONArray raArray = settingsJson.optJSONArray("rules");
                        // The rules are replaced only when the reply holds at least one rule; an
                        // empty or missing array keeps the earlier list.
                        if (raArray != null && raArray.length() > 0) {
                            trackRules = new ArrayList<>();
                            int len = raArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject jObj = raArray.getJSONObject(i);
                                TrackRule tra = new TrackRule();
                                // Fields are stored crosswise: JSON page into action, action into
                                // category and category into page, which is the layout
                                // shouldTrack's comparison expects.
                                tra.setAction(jObj.optString("page"));
                                tra.setCategory(jObj.optString("action"));
                                tra.setPage(jObj.optString("category"));
                                tra.setEnabled(jObj.optBoolean("enabled"));
                                tra.setId(jObj.optInt("id"));
                                tra.setPriority(jObj.optInt("priority"));
                                trackRules.add(tra);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除已上传的文档
     */
    private void deleteUploadedFiles(List<RequestParams.FilePart> fileParams) {
        LogUtil.error("Tracker","deleteUploadedFile(): fileParams.size() = " + (fileParams == null ? 0 : fileParams.size()));
        if (fileParams != null) {
            for (int i = 0; i < fileParams.size(); i++) {
                RequestParams.FilePart filePath = fileParams.get(i);
                File file = new File(filePath.filePath);
                LogUtil.error("Tracker","deleteUploadedFile(): file.getAbsolutePath() = " + file.getAbsolutePath() + ", file.length() = " + file.length());
                // The delete result is ignored; a file left behind stays in the folder and is
                // listed again by the next upload2.
                file.delete();
            }
        }
    }

    /**
     * Marks the tracker stopped and queues a final upload. Events queued before this message are
     * still written and sent, and then zipAndUpload shuts the handler thread down. The singleton
     * is kept afterwards, so later track calls queue nothing because handler is null.
     */
    public void stop() {
        stopped = true;
        triggerUpload();
    }

    /**
     * 1.触发导出
     */
    private void triggerUpload() {
        try {
            Message msg = Message.obtain();
            // 1 means zip and upload at once.
            msg.what = 1;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 2.生成压缩文件
     */
    private void zipTrackerFile() {
        // Reset on every call so an earlier failure does not block deleting tracker.txt after a
        // later success. A missing or empty source returns with zipFailed left false.
        zipFailed = false;
        File sourceFile = new File(trackerFilePath);
        if(!sourceFile.exists()||sourceFile.length()<=0){
            return;
        }
        // Zips are named by the current epoch milliseconds; a leftover with the same name is
        // deleted first.
        String zipFileName = System.currentTimeMillis() + ".zip";
        File zipFile = new File(zipDirPath + File.separator + zipFileName);
        File parentFile = zipFile.getParentFile();
        try {
            if(!parentFile.exists()){
                parentFile.mkdirs();
            }
            if (zipFile.exists()) {
                zipFile.delete();
            }
            zipFile.createNewFile();
            ZipUtils.zipFile(sourceFile, zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            // The partial zip is deleted so the upload2 call that follows does not send it.
            zipFailed = true;
            zipFile.delete();
        }
    }


    /**
     * Handles messages one at a time on the saveToFile thread, so file writes, zipping and
     * eventCount changes all happen in order there.
     */
    class TrackHandler extends Handler {

        public TrackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once stop has nulled handler, any message still delivered is ignored.
            if (handler != null) {
                LogUtil.error("Tracker","handleMessage: msg.what = " + msg.what);
                switch (msg.what) {
                    case 0://TRACKER_MSG_SAVE_TO_FILE 0
                        String json = toJson((TrackEvent) msg.obj);
                        //1.写入文件
                        writeLine(json);
                        //2.检测是否达到阈值
                        LogUtil.error("Tracker","handleMessage: mCount = " + eventCount + ", mThreshold = " + threshold);
                        // With the default threshold of 20, the twentieth line written since the
                        // last successful zip triggers zipping and upload in the same pass.
                        if (eventCount >= threshold) {
                            zipAndUpload();
                        }
                        break;
                    // 1 comes from triggerUpload and 2 from the periodic timer; both run
                    // zipAndUpload, which schedules the next 2.
                    case 1://TRACKER_MSG_UPLOAD_EVENT
                        zipAndUpload();
                        break;
                    case 2: //TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY
                        zipAndUpload();
                        break;
                }
            }
        }
    }

    /**
     * 将tracker转成json字符串
     * {
     *     "uid": “long”,                  //用户id
     *     "deviceId": "",                 // 设备id
     *     "sessionId": "",                // session id
     *     "type": "",                     // 事件类型
     *     “category”: "",                  // 类型
     *     "page": "",                     // 页面位置
     *     "action": "",                   // 事件
     *     "timestamp": long,              // 发生的时间
     *     "params": {                     // 事件附带的额外参数, 有的点没有
     *         "key1": "value1",           // key 为参数名, value 为参数值, 需要上传的参数按实际情况自定
     *         "key2": "value2",
     *     }
     * }
     * @return  json字符串
     */
    private String toJson(TrackEvent event) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", event.getUid());
            json.put("deviceId", event.getDeviceId());
            json.put("sessionId", event.getSessionId());
            json.put("category", event.getCategory());
            // A null type is written as an empty string.
            json.put("type", event.getType() != null ? event.getType().name() : "");
            json.put("page", event.getPage());
            json.put("action", event.getAction());
            json.put("timestamp", event.getTimestamp());
            Map<String, Object> params = event.getParams();
            // Params are copied into a nested object; a key whose value is null is left out,
            // because JSONObject.put removes the mapping for a null value.
            JSONObject paramsJson = new JSONObject();
            if (params != null) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    paramsJson.put(key, params.get(key));
                }
            }
            json.put("params", paramsJson);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error, the exception text itself is returned and written as the line.
            return e.toString();
        }
        return json.toString();
    }

    /**
     * Opens the file, appends one line ending in CRLF, and closes it on each call. eventCount
     * rises only when the write did not throw, so it counts lines written since the last
     * successful zip.
     */
    private void writeLine(String json) {
        FileWriter fileWriter = null;
        try {
            File file = new File(trackerFilePath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fileWriter = new FileWriter(trackerFilePath, true);
            fileWriter.write(json + "\r\n");
            eventCount++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
