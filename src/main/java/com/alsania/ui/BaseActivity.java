/*
 * Shared base for the app's screens. Each instance adds itself to activityList in onCreate and
 * removes itself in onDestroy, which lets exit() finish every open screen before ExitThread ends
 * the process. Requests go out through RequestDispatcher tagged with the screen's simple class
 * name, and the Android lifecycle is republished as rxlifecycle events so streams can end with the
 * screen.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleEventObserver;

import com.alsania.auth.SsoHandler;
import com.alsania.auth.WeiboApi;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.service.ServiceTask;
import com.alsania.utils.Logger;
import com.alsania.utils.Utils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseActivity extends FragmentActivity implements LifecycleProvider<ActivityEvent> {
    public static ArrayList activityList = new ArrayList();
    public SsoHandler mSsoHandler;
    private WeiboApi mWeibo;

    /**
     * Finishes each listed screen in index order, then starts ExitThread. The thread starts even
     * when the list is empty.
     */
    public static void exit() {
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                BaseActivity activity = (BaseActivity) activityList.get(i);
                activity.finish();
            }
        }
        ExitThread exitThread = new ExitThread();
        exitThread.start();
    }

    /**
     * Registers this screen with RequestDispatcher before sending, and stamps the params with
     * "activityName"; for example, a subclass named ProfileActivity sends "ProfileActivity".
     */
    public void addTask(ServiceRequest request, Context context) {
        RequestDispatcher.addActivity(this);
        request.getParams().put("activityName", getClass().getSimpleName());
        RequestDispatcher.sendRequest(request, context);
    }

    /** The same request under its ServiceTask name, which screens override. */
    public void addTask(ServiceTask task, Context context) {
        addTask((ServiceRequest) task, context);
    }

    /**
     * Unlike the two-argument form, this does not call RequestDispatcher.addActivity, and it hands
     * the result to the given Handler. A failed network check only shows a toast; the request is
     * still sent.
     */
    public void addTask(ServiceRequest request, Context context, Handler handler) {
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            Utils.showToast(this, getResources().getString(R.string.input_click_listener_toast));
        }
        request.getParams().put("activityName", getClass().getSimpleName());
        Logger.log("activityName----->", getClass().getSimpleName());
        RequestDispatcher.sendRequestWithHandler(request, context, handler);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() directly for these animations to replace the default closing
        // transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    public abstract void init();

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the SSO handler only when a handler exists and the Intent is non-null;
        // results without data are dropped here.
        if (mSsoHandler != null && data != null
                ) {
            mSsoHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        super.onCreate(savedInstanceState);
        activityList.add(this);
        // WeiboApi and SsoHandler are created only while still null, so a handler assigned earlier
        // is kept for onActivityResult.
        if (mWeibo == null) {
            mWeibo = WeiboApi.getInstance("YOUR_WEIBO_APP_KEY");
        }
        if (mSsoHandler == null) {
            mSsoHandler = new SsoHandler(this, mWeibo);
        }
    }

    @Override
    protected void onDestroy() {
        activityList.remove(this);
        RequestDispatcher.removeActivity(this);
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        super.onStart();
        ((ShowSelfApp) getApplication()).onActivityStarted();
        ((ShowSelfApp) getApplication()).setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((ShowSelfApp) getApplication()).onActivityStopped();
    }

    public abstract void refresh(Object... paramArgs);

    /** Dark status-bar text over this screen's light title bar. */
    protected void setLightMode() {
        com.alsania.utils.StatusBarUtils.setLightMode(this, true);
    }

    /**
     * Sends request 10088 with type, task_id and share_type through the two-argument addTask. It
     * then broadcasts "com.alsania.sharefinish" at once, without waiting for the result.
     */
    public void shareCallBack(int shareType, BaseActivity activity, int taskId, int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("task_id", taskId);
        params.put("share_type", shareType);
        addTask(new ServiceRequest(10088, params), activity);
        sendBroadcast(new Intent("com.alsania.sharefinish"));
    }

    /** The screen's lifecycle as rxlifecycle's events, so requests made with it end with the screen. */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    {
        // Maps each androidx event to the ActivityEvent of the same name minus "ON_"; for example,
        // ON_RESUME becomes "RESUME", which gives ActivityEvent.RESUME.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) ->
                lifecycleSubject.onNext(ActivityEvent.valueOf(event.name().substring("ON_".length()))));
    }

    @NonNull
    @Override
    public Observable<ActivityEvent> lifecycle() {
        // hide() gives callers a read-only view. Being a BehaviorSubject, it replays the latest
        // event to each new subscriber.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a stream at the event that closes the last one seen: a subscription made after
        // RESUME ends at PAUSE, and one made after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
