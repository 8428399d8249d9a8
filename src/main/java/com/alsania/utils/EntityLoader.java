/*
 * Singleton that requests entity data through a BaseActivity and stores the reply as affinity
 * rules. requestEntities remembers the activity and queues request 20029 with empty parameters and
 * this object's handler. onEntitiesLoaded removes that activity from RequestDispatcher before
 * reading the reply.
 */
package com.alsania.utils;

import android.os.Handler;

import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;

import java.util.HashMap;

public class EntityLoader {
	
	public static EntityLoader instance = null;
	public com.alsania.ui.BaseActivity activity;
	Handler handler = new CallbackHandler(this);
	
	public static EntityLoader getInstance() {
		if (instance == null) {
			instance = new EntityLoader();
		}
		return instance;
	}
	
	public void requestEntities(com.alsania.ui.BaseActivity activity) {
		this.activity = activity;
		HashMap requestParams = new HashMap();
		ServiceRequest request = new ServiceRequest(20029, requestParams);
		activity.addTask(request, activity, handler);
	}
	
	public void onEntitiesLoaded(Object... args) {
		RequestDispatcher.removeActivity(activity);
		// The reply map is taken from the second argument; the first argument is not read here.
		HashMap data = (HashMap) args[1];
		// Only a status code of 0 counts as success, and only a non-empty entities map is saved;
		// otherwise the stored rules stay as they were.
		if (data != null && ((Integer) data.get(com.alsania.net.ApiEndpoints.statusCodeKey)).intValue() == 0) {
			HashMap entities = (HashMap) data.get("entities");
			if (entities != null && entities.size() > 0) {
				SettingsManager.getInstance().saveAffinityRules(entities);
			}
		}
	}
}
