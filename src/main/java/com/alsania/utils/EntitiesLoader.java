/*
 * Requests the entities map from the backend and saves it as affinity rules. requestEntities
 * queues a ServiceTask (id 20029, empty parameters) on the given activity with this object's
 * handler. The handler forwards each message to handleResponse. getInstance creates the single
 * shared instance lazily.
 */
package com.alsania.utils;

import android.os.Handler;
import android.os.Message;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;

import java.util.HashMap;

public class EntitiesLoader {
    public BaseActivity activity;
    public static EntitiesLoader instance;

    /**
     * The handler is created with the instance, so it binds to the Looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            try {
                // what, obj and arg1 become args[0], args[1] and args[2]. Any exception from
                // parsing, such as a missing status code being unboxed, is printed and dropped.
                handleResponse(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static EntitiesLoader getInstance() {
        if (instance == null) {
            instance = new EntitiesLoader();
        }
        return instance;
    }

    public void requestEntities(BaseActivity activity){
        this.activity = activity;
        HashMap<Object, Object> requestHashMap = new HashMap<>();
        ServiceTask task = new ServiceTask(20029, requestHashMap);
        activity.addTask(task, activity, handler);
    }

    public void handleResponse(Object... args) {
        HashMap<Object, Object> response = (HashMap<Object, Object>) args[1];
        if (response != null){
            int code = (Integer) response.get(ApiEndpoints.statusCodeKey);
            // Only status 0 with a non-empty entities map overwrites the saved rules; an empty or
            // absent map leaves the previous rules in place.
            if (code == 0) {
                HashMap affinityRules = (HashMap) response.get("entities");
                if(affinityRules != null && affinityRules.size()>0){
                    LoginInfoPrefs.getInstance().saveAffinityRules(affinityRules);
                }
            }
        }
    }
}
