/*
 * Keeps a process-wide registry of screens (BaseActivity) and result callbacks, starts each
 * request on its own thread, and routes results back through a shared Handler. A request sent
 * through the FromActivity methods or addTask carries its sender's simple class name under
 * "activityName". When a message reaches the default handler, it looks that name up in both
 * registries and calls the first match in each. All state is static, so a registration stays until
 * one of the remove calls drops it.
 */
package com.alsania.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alsania.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class RequestDispatcher {
	/**
	 * sendRequestWithHandler appends every request here; in this class entries leave only through
	 * removeTask(ServiceRequest) or removeRequest.
	 */
	public static ArrayList<ServiceRequest> tasks;
	/**
	 * A List, so insertion order decides which instance findRefreshable returns when two screens
	 * share a class.
	 */
	public static ArrayList<BaseActivity> refreshables;
	/**
	 * A HashSet, so when two callbacks share a class name, which one findListener returns does not
	 * follow registration order.
	 */
	public static Set<ResultCallback> listeners;

	/**
	 * Created during class initialization with the no-argument constructor, so it runs on the
	 * Looper of the thread that first uses this class. msg.obj must be a HashMap; a null or empty
	 * "activityName" drops the message, otherwise a matching callback and a matching screen both
	 * receive what, obj and arg1.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HashMap<?, ?> params = (HashMap<?, ?>) msg.obj;
			String activityName = (String) params.get("activityName");
			if (activityName != null && !"".equals(activityName)) {
				ResultCallback listener = findListener(activityName);
				if (listeners.size() > 0 && listener != null) {
					listener.onResult(msg.what, msg.obj, msg.arg1);
				}
				BaseActivity refreshable = findRefreshable(activityName);
				if (refreshable != null) {
					refreshable.refresh(msg.what, msg.obj, msg.arg1);
				}

			}
		}
	};// 消息机制

	static {
		tasks = new ArrayList<ServiceRequest>();
		refreshables = new ArrayList<BaseActivity>();
		listeners = new HashSet<ResultCallback>();
	}

	/**
	 * Linear scan that compares simple class names, not instances, and returns the first hit or
	 * null. Example: registering A1 then A2 of the same class returns A1 until A1 is removed.
	 */
	public static BaseActivity findRefreshable(String activityName) {
		BaseActivity temp = null;
		for (BaseActivity refreshable : refreshables) {
			if (refreshable.getClass().getSimpleName().equals(activityName)) {
				temp = refreshable;
				break;
			}
		}
		return temp;
	}

	public static ResultCallback findListener(String activityName) {
		ResultCallback temp = null;

		for (ResultCallback listener : listeners) {
			if (listener.getClass().getSimpleName().equals(activityName)) {
				temp = listener;
				break;
			}
		}

		return temp;
	}

	/**
	 * Removing first keeps one entry per instance and moves a re-registered screen to the end,
	 * behind any other instance of its class.
	 */
	public static void addRefreshable(BaseActivity activity) {
		refreshables.remove(activity);
		refreshables.add(activity);
	}

	/**
	 * HashSet.add ignores an element equal to one already present, so removing first swaps in the
	 * given instance.
	 */
	public static void addListener(ResultCallback listener) {
		listeners.remove(listener);
		listeners.add(listener);
	}

	public static void removeRefreshable(Object activity) {
		refreshables.remove(activity);
	}

	/** Screens call this with themselves as well: whichever registration the owner has goes. */
	public static void removeListener(Object listener) {
		removeActivity(listener);
	}

	public static void submit(ServiceRequest task, Context context) {
		sendRequestWithHandler(task, context, handler);
	}

	/**
	 * The class-name tag is what lets the default handler route the result back; plain submit
	 * sends the params unchanged.
	 */
	public static void submitFromActivity(ServiceRequest task, Context context) {
		task.getParams().put("activityName", context.getClass().getSimpleName());
		sendRequestWithHandler(task, context, handler);
	}

	/**
	 * Registry routing happens only in the default handler, so it does not apply to messages sent
	 * to the handler given here.
	 */
	public static void submit(ServiceRequest task, Context context, Handler handler) {
		sendRequestWithHandler(task, context, handler);
	}

	/**
	 * Overload resolution picks this only when the argument's static type is ServiceRequest; any
	 * other type goes to removeTask(Object), which touches the registries instead of tasks.
	 */
	public static void removeTask(ServiceRequest task) {
		tasks.remove(task);
	}

	/** A screen that removes "its task" with itself drops its registration. */
	public static void removeTask(Object owner) {
		removeActivity(owner);
	}

	// The same registry under the names the screens and services call.

	public static void addActivity(BaseActivity activity) {
		addRefreshable(activity);
	}

	/** A service registers for results as a callback. */
	public static void addActivity(ResultCallback listener) {
		addListener(listener);
	}

	public static void register(ResultCallback listener) {
		addListener(listener);
	}

	/** Drops a screen or callback from the registry, whichever it was registered as. */
	public static void removeActivity(Object owner) {
		// Removes by equals from both collections, so an object registered as both screen and
		// callback loses both; an unregistered owner is ignored.
		refreshables.remove(owner);
		listeners.remove(owner);
	}

	public static void unregister(Object owner) {
		removeActivity(owner);
	}

	public static void unregisterActivity(Object owner) {
		removeActivity(owner);
	}

	/**
	 * This and every alias down to cancelAll only call removeActivity; none of them touch tasks or
	 * stop a running request thread.
	 */
	public static void finishTask(Object owner) {
		removeActivity(owner);
	}

	public static void onTaskFinished(Object owner) {
		removeActivity(owner);
	}

	public static void onTaskComplete(Object owner) {
		removeActivity(owner);
	}

	public static void onRequestFinished(Object owner) {
		removeActivity(owner);
	}

	public static void finishRequest(Object owner) {
		removeActivity(owner);
	}

	public static void cancelTasks(Object owner) {
		removeActivity(owner);
	}

	public static void removeTasksFor(Object owner) {
		removeActivity(owner);
	}

	public static void dismissWait(Object owner) {
		removeActivity(owner);
	}

	public static void dismissProgress(Object owner) {
		removeActivity(owner);
	}

	public static void clearTasks(Object owner) {
		removeActivity(owner);
	}

	public static void cancelPending(Object owner) {
		removeActivity(owner);
	}

	public static void cancelAll(Object owner) {
		removeActivity(owner);
	}

	/** Sends a request; results reach the screen or callback named by its "activityName". */
	public static void sendRequest(ServiceRequest request, Context context) {
		sendRequestWithHandler(request, context, handler);
	}

	/** As sendRequest, first naming the sender so its result is routed back to it. */
	public static void sendRequestFromActivity(ServiceRequest request, Context context) {
		request.getParams().put("activityName", context.getClass().getSimpleName());
		sendRequest(request, context);
	}

	public static void addTask(ServiceRequest request, Context context) {
		submitFromActivity(request, context);
	}

	/**
	 * The request is recorded before its thread starts, and each call starts a new thread with no
	 * pool or limit.
	 */
	public static void sendRequestWithHandler(ServiceRequest request, Context context, Handler handler) {
		tasks.add(request);
		// A ServiceTask's code is a case of RequestTask, a plain ServiceRequest's one of ApiTask.
		new Thread(request instanceof ServiceTask ? new RequestTask(context, handler, request)
				: new ApiTask(context, handler, request)).start();
	}

	public static void removeRequest(ServiceRequest request) {
		removeTask(request);
	}
}
