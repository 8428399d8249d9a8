/*
 * Builds and sends three dynamic-space HTTP calls, each pairing a URL from ApiClient with a
 * ResponseParser, and the listener treats the delivered object as that parser's map. Deleting uses
 * DELETE with StatusParser, praising uses POST with DynamicPraiseParser, and the gift-package
 * check uses GET with FirstPairseParser. Results are relayed to the caller's ResultCallback.
 */
package com.alsania.dynamicspace.requests;

import com.alsania.domain.DynamicPraiseInfo;
import com.alsania.dynamicspace.callbacks.ResultCallback;
import com.alsania.dynamicspace.parsers.DynamicPraiseParser;
import com.alsania.dynamicspace.parsers.FirstPairseParser;
import com.alsania.dynamicspace.parsers.StatusParser;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.ShowSelfApp;

import java.util.HashMap;
import java.util.Locale;

public class DynamicSpaceRequests {
    public void deleteDynamic(int dynamicId, final ResultCallback callback) {
        RequestParams params = new RequestParams();

        // The id is appended as text, so id 42 yields the path dynspacemsg/delete/42; no body
        // parameters are sent.
        String url = ApiClient.getInstance().buildUrl(String.format("dynspacemsg/delete/%s", dynamicId +""));
        ResponseParser responseParser = new StatusParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params,
                responseParser, ShowSelfApp.getContext());
        request.sendDelete(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request,
                                        Object object) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) object;
                // The map is forwarded unchecked, including a null or failed result, always with
                // flag false.
                callback.onResult(result, false);

            }
        });
    }

    public void praiseDynamic(final int numberId, final ResultCallback callback, final boolean isPraise) {
        RequestParams params = new RequestParams();
        params.put("rid", numberId);
        // The same endpoint both adds and removes a praise: true sends operate=CREATE, false sends
        // DELETE.
        params.put("operate", isPraise ? "CREATE" : "DELETE");
        params.put("type", "DYN");

        String url = ApiClient.getInstance().buildUrl("dynspacemsg/praise/operate");
        ResponseParser responseParser = new DynamicPraiseParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params,
                responseParser, ShowSelfApp.getContext());
        request.sendPost(new RequestListener() {
            public void onRequestFinish(BaseHttpRequest request, Object object) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) object;
                // The callback runs only for a non-null map whose status code is the success code,
                // so error replies are never reported.
                if (result != null) {
                    // get status
                    int statusCode = (int) result
                            .get(ApiEndpoints.statusCodeKey);
                    if (statusCode == ApiEndpoints.successStatusCode) {
                        DynamicPraiseInfo praiseInfo = null;
                        if (result.get("dynamicPraiseInfo") != null) {
                            praiseInfo = (DynamicPraiseInfo) result.get("dynamicPraiseInfo");
                        }
                        // praiseInfo stays null when the response listed no entity; isPraise is
                        // echoed so the caller knows which operation finished.
                        callback.onResult(praiseInfo, isPraise);
                    }
                }
            }
        });
    }

    public void fetchGiftPackage(final ResultCallback callback) {
        RequestParams params = new RequestParams();

        // The fixed locale keeps formatting independent of the device's locale; the path ends in
        // /2.
        String url = ApiClient.getInstance().buildUrl(
                String.format(Locale.CHINA, "dynspacemsg/receive/giftPackage/%d",
                        Integer.valueOf(2)));
        ResponseParser responseParser = new FirstPairseParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params,
                responseParser, ShowSelfApp.getContext());
        request.sendGet(new RequestListener() {
            public void onRequestFinish(BaseHttpRequest request, Object object) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) object;
                if (result != null) {
                    // Unlike praiseDynamic, any non-null map is passed on, successful or not, with
                    // the flag fixed to true.
                    callback.onResult(result, true);

                }
            }
        });
    }
}
