/*
 * Loads the current user's newbie chest list and opens chests through two HTTP calls, reporting
 * list results to a ChestListListener. A single loading flag serializes the calls: while either
 * request is in flight, both loadChestList and openChest return without doing anything. A
 * successful open triggers a fresh list load, which can mark the opened chest for animation. Each
 * successful list response stores the list and picks the first chest with status 0 or 1 as
 * pendingChest. The controller registers as a LifecycleObserver, and onNewIntent and onDestroy
 * both reset the pending chest, the loading flag and the list callback.
 */
package com.alsania.show.listener;

import android.content.Context;

import com.alsania.domain.GetNewbieChestListParser;
import com.alsania.domain.NewbieChestBean;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class NewbieChestController implements LifecycleObserver {
    private int userId;
    private AudioShowActivity activity;
    private ChestListListener listener;
    private RequestListener chestListRequest;
    private RequestListener chestOpenRequest;
    private ArrayList<NewbieChestBean> chestList;
    private NewbieChestBean pendingChest;
    /**
     * Set before a request is sent. It is cleared only by a callback that passes its
     * current-callback and activity-alive checks, or by the lifecycle methods.
     */
    private boolean loading;

    public NewbieChestController(Context context, ChestListListener listener) {
        // The user id is read once, so every request from this instance uses the login present at
        // construction.
        userId = PrefsStore.getLoginInfo().getUserId();
        register();
        // The context must be an AudioShowActivity, or this cast throws ClassCastException.
        activity = (AudioShowActivity) context;
        Objects.requireNonNull(activity);
        this.listener = listener;
        Objects.requireNonNull(listener);
    }

    public void loadChestList(boolean showOpenAnim, int openChestId) {
        if (!loading) {
            loading = true;
            RequestParams params = new RequestParams();
            // Locale.CHINA fixes how the user id is rendered into the path template.
            String path = String.format(Locale.CHINA, ApiEndpoints.chestListPath, userId);
            path = BaseHttpRequest.convertString(path, 1);
            GetNewbieChestListParser parser = new GetNewbieChestListParser();
            BaseHttpRequest task = new BaseHttpRequest(path, params, parser, activity);
            chestListRequest = new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest task, Object object) {
                    // Responses from a replaced callback, or arriving after the activity has died,
                    // are ignored, and in that case loading is not cleared here.
                    if (chestListRequest == this && Utils.isActivityAlive(activity)) {
                        loading = false;
                        HashMap<String, Object> news = (HashMap<String, Object>) object;
                        // Unboxing assumes the parser always puts an integer under this key; a
                        // missing value throws NullPointerException.
                        int statusCode = (int) news.get(ApiEndpoints.statusCodeKey);
                        if (statusCode == ApiEndpoints.pendingCount) {
                            pendingChest = null;
                            ArrayList<NewbieChestBean> list = (ArrayList<NewbieChestBean>) news.get("entities");
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    NewbieChestBean bean = list.get(i);
                                    // For example, a reload after opening chest 5 with
                                    // showOpenAnim set flags the bean whose chestId is 5.
                                    if (showOpenAnim && openChestId == bean.getChestId()) {
                                        bean.setShowAnim(true);
                                    }
                                    // Only the first chest in status 0 or 1 becomes pending, and a
                                    // status 0 chest is also given the activity's room id.
                                    if (pendingChest == null && (bean.getChestStatus() == 0 || bean.getChestStatus() == 1)) {
                                        pendingChest = bean;
                                        if (bean.getChestStatus() == 0) {
                                            pendingChest.setRoomId(activity.getRoomId());
                                        }
                                    }
                                }
                                // The stored list is replaced only on success, so the error path
                                // keeps the previous chestList.
                                chestList = list;
                                listener.onGetChestList(false);
                                return;
                            }
                        }
                        // Reached when the status differs or entities is missing.
                        listener.onGetChestList(true);
                    }
                }
            };
            task.sendGet(chestListRequest);
        }
    }

    public void openChest(int openType, int openChestId, int source) {
        if (!loading) {
            loading = true;
            RequestParams params = new RequestParams();
            // Arguments fill the open path template in the order user id, chest id, source, open
            // type.
            String path = String.format(Locale.CHINA, ApiEndpoints.chestOpenPath, userId, openChestId, source, openType);
            path = BaseHttpRequest.convertString(path, 1);
            ResponseParser parser = new ResponseParser(1);
            BaseHttpRequest task = new BaseHttpRequest(path, params, parser, activity);
            chestOpenRequest = new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest task, Object object) {
                    if (chestOpenRequest == this && Utils.isActivityAlive(activity)) {
                        loading = false;
                        // The cast assumes this parser yields a JSONObject. A failed or
                        // unsuccessful open reaches no listener and simply leaves the list as it
                        // was.
                        JSONObject json = (JSONObject) object;
                        if (json.optInt("statuscode") == 0) {
                            JSONObject data = json.optJSONObject("data");
                            if (data != null && data.optBoolean("success")) {
                                // Only source 2 asks the reload to animate the opened chest.
                                boolean showAnim = source == 2;
                                // Loading was cleared just above, so this reload is not blocked by
                                // the guard.
                                loadChestList(showAnim, openChestId);
                            }
                        }
                    }
                }
            };
            // The open request is sent with sendJson, while list loads use sendGet.
            task.sendJson(chestOpenRequest);
        }
    }

    @Override
    public void onNewIntent() {
        pendingChest = null;
        loading = false;
        // Dropping the list callback makes an in-flight list response fail its identity check.
        chestListRequest = null;
    }

    @Override
    public void onDestroy() {
        pendingChest = null;
        loading = false;
        chestListRequest = null;
    }

    public NewbieChestBean getPendingChest() {
        // Null until a list load succeeds, or when no chest has status 0 or 1.
        return pendingChest;
    }

    public ArrayList<NewbieChestBean> getChestList() {
        // Null until the first successful list load.
        return chestList;
    }
}
