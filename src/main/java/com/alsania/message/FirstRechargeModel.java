/*
 * Asks the server whether the first-recharge popup applies to the logged-in user, keeps the answer
 * in firstRecharge and calls LoadCallback.prepare so the caller can read it. The requesting flag
 * stops requests from overlapping. As a LifecycleObserver, onNewIntent and onDestroy drop the
 * current listener, so a response that arrives afterwards is ignored.
 */
package com.alsania.message;

import android.content.Context;
import android.os.Handler;

import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.utils.PrefsStore;

import org.json.JSONObject;
import java.util.Locale;

public class FirstRechargeModel implements LifecycleObserver {
    /**
     * Read once from the stored login info, when the object is created.
     */
    private int userId = PrefsStore.getLoginInfo().getUserId();
    private Handler handler = new Handler();
    private Context context;
    private LoadCallback callback;
    private RequestListener requestListener;
    private boolean requesting;
    private boolean firstRecharge;

    public FirstRechargeModel(Context context, LoadCallback callback) {
        register();
        this.context = context;
        this.callback = callback;
    }

    public void requestFirstRecharge() {
        if(requesting)
            return;
        requesting = true;
        RequestParams param = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        // The user id is formatted into the path with a fixed locale, so device locale settings do
        // not change the number format.
        String url = ApiClient.getInstance().buildUrl(String.format(Locale.CHINA, ApiEndpoints.rechargeInfoPath, userId));
        BaseHttpRequest request = new BaseHttpRequest(url, param, parser, context);
        requestListener = new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                // Responses from a listener that was replaced or cleared are dropped by this
                // identity check.
                if(this != requestListener)
                    return;
                // The flag is cleared for any response that gets past the check, even when the
                // status is not 0 and nothing else changes.
                requesting = false;
                JSONObject json = (JSONObject) response;
                if(json.optInt("status") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if(data != null) {
                        // Only a value of 1 turns the flag on; any other value turns it off.
                        firstRecharge = (data.optInt("firstRechargePopupStatus") == 1);
                        if (callback != null)
                            callback.prepare();
                    }
                }
            }
        };
        request.sendGet(requestListener);
    }

    @Override
    public void onNewIntent() {
        // Clearing the flag lets a new request start at once.
        requesting = false;
        requestListener = null;
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        requesting = false;
        requestListener = null;
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Dropping the callback means a later response cannot call prepare.
        if(callback != null)
            callback = null;
    }

    /**
     * False until a response with status 0 and a data object arrives.
     */
    public boolean getFirstRecharge() {
        return firstRecharge;
    }
}
