/*
 * Static helpers that build request parameters and URLs and hand them to request objects, each
 * call creating its own request with no state kept between calls. Version and resource lookups go
 * through execute as GET requests with a ResponseParser(1). The background-switch update and share
 * report are sent with sendJson. The category list is queued as a ServiceTask on the calling
 * activity. The fetch methods issue raw HTTP calls that use one timeout for connect, read and
 * write, and hand back a stream, a Response or a callback.
 */
package com.alsania.config;

import android.os.Handler;

import com.alsania.domain.GetFansConsumParser;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.http.HttpRequestTask;
import com.alsania.net.http.StreamCallback;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.onekey.ShareManager;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;

import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResourceApi {

    /**
     * Shared path for the version and resource lookups: the request is built with the application
     * context and sent as GET, so the caller's listener receives the parsed result.
     */
    public static void execute(String api, RequestParams params, ResponseParser parser, RequestListener listener){
        BaseHttpRequest httpTask = new BaseHttpRequest(api, params, parser, ShowSelfApp.getContext());
        httpTask.sendGet(listener);

    }

    public static void updateBgSwitch(int bgswitch,RequestListener listener){
        RequestParams httpParams = new RequestParams();
        httpParams.put("bgswitch", bgswitch);
        // The path goes through convertString with second argument 0, while shareContent passes 1
        // for its path.
        String url_bgswitch = BaseHttpRequest.convertString("serv_update_bgswitch.php", 0);
        GetFansConsumParser parser = new GetFansConsumParser();
        BaseHttpRequest httpTask = new BaseHttpRequest(url_bgswitch, httpParams, parser,ShowSelfApp.getContext());
        // Sent with sendJson rather than sendGet, so it does not use execute.
        httpTask.sendJson(listener);
    }

    /**
     * 获取版本
     * @param listener
     */
    public static void getVersion(RequestListener listener){
        RequestParams httpParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        // No query parameters are added; httpParams stays empty.
        String api = ApiClient.getInstance().buildUrl("v2/resource/version");
        execute(api, httpParams, parser, listener);
    }

    /**
     * 获取pc版本
     * @param listener
     */
    public static void getPcSuiteVersion(RequestListener listener){
        RequestParams httpParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        String api = ApiClient.getInstance().buildUrl("v2/pcsuiteservice/resource/version");
        execute(api, httpParams, parser, listener);
    }

    public static void getResource(int id,int version,RequestListener listener){
        RequestParams httpParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        HashMap<String, Object> querys = new HashMap<>();
        querys.put("version",version);
        querys.put("t","Android");
        // The id is turned into a string and placed in the path, and version and t=Android go into
        // the query map; for id 12 and version 3 the path is v2/resource/12, with version=3 and
        // t=Android passed to buildUrlWithParams.
        String api = ApiClient.getInstance().buildUrlWithParams(String.format("v2/resource/%s", "" + id), querys);
        execute(api, httpParams, parser, listener);
    }

    public static void getPcSuiteResource(int id,int version,RequestListener listener){
        RequestParams httpParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        HashMap<String, Object> querys = new HashMap<>();
        querys.put("version",version);
        // Same as getResource except that the query map carries only version, with no t entry.
        String api = ApiClient.getInstance().buildUrlWithParams(String.format("v2/pcsuiteservice/resource/%s", "" + id), querys);
        execute(api, httpParams, parser, listener);
    }

    // 加载分类列表
    public static void loadCategoryList(BaseActivity activity, int category,  int startIndex,
                                        int recordNum, int type,Handler handler,String refresh_type) {
        // The type argument is stored under "category" and the category argument under
        // "subcategory"; city and type are always sent as 0.
        HashMap<Object, Object> params = new HashMap<>();
        params.put("startindex", startIndex);
        params.put("recordnum", recordNum);
        params.put("category", type);
        params.put("subcategory", category);
        params.put("city", 0);
        params.put("type", 0);
        params.put("refresh_type",refresh_type);
        // Nothing is sent here; the task is queued through activity.addTask with the application
        // context and the caller's handler.
        ServiceTask task = new ServiceTask(1002, params);
        activity.addTask(task, ShowSelfApp.getContext(), handler);
    }

    /**
     * 分享汇报-统计用户的分享
     */
    public static void shareContent(ShareManager shareManager,int receiveUid,int sourceType,int dynId){
        // Stays 6 for any share type the switch does not list. For example, type 2222 maps to 3,
        // the same as type 2, and type 22 maps to 2.
        int shareSource = 6;
        switch (shareManager.getType()){
            case 1:
                shareSource = 4;
                break;
            case 2:
            case 2222:
                shareSource = 3;
                break;
            case 3:
                shareSource = 1;
                break;
            case 11:
                shareSource = 5;
                break;
            case 22:
                shareSource = 2;
                break;
        }
        // The reporting uid comes from the stored login info, not from the caller.
        int uid = PrefsStore.getLoginInfo().getUserId();
        RequestParams httpParams = new RequestParams();
        httpParams.put("uid", uid);
        httpParams.put("type", shareManager.getContentType());
        httpParams.put("anchorUid", receiveUid);
        // Seconds since the epoch: 1700000000123 ms becomes 1700000000.
        httpParams.put("dateline", System.currentTimeMillis()/1000);
        httpParams.put("shareSource", shareSource);
        httpParams.put("content", shareManager.getShareText());
        httpParams.put("dynId",dynId);
        httpParams.put("sourceType",sourceType);
        LogUtil.info("EnBaseHttpParser", "EnBaseHttpParserHttpParams:" + httpParams.toString());
        String url = BaseHttpRequest.convertString(ApiEndpoints.shareResultPath, 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest httpTask = new BaseHttpRequest(url, httpParams, parser, ShowSelfApp.getContext());
        LogUtil.info("EnBaseHttpParser", "EnBaseHttpParser:" + httpTask);
        // The result is only logged, so the caller gets no notice of success or failure.
        httpTask.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object requestResult) {
                LogUtil.info("EnBaseHttpParser", "requestResult:" + requestResult);
            }
        });
    }


    /**
     * Asynchronous, with the body returned as a stream through the callback. Unlike
     * fetchStreamGetAsync, no request type is set here.
     */
    public static void fetchStreamAsync(String url,int timeout,StreamCallback callback){
        new HttpRequestTask().setAsync(true)
                .setConnectTimeout(timeout)
                .setReturnType("RETURN_TYPE_STREAM")
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .setUrl(url)
                .send(callback);
    }

    /**
     * Synchronous. The caller owns the returned okhttp Response and must close it to release the
     * connection.
     */
    public static Response fetchResponse(String url,int timeout){
        return new HttpRequestTask().setAsync(false)
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .setUrl(url)
                .executeGet();
    }

    /**
     * Synchronous. It returns the body stream only for a successful response that has a body, and
     * null otherwise.
     */
    public static InputStream fetchStream(String url,int timeout){
        Response response = new HttpRequestTask().setAsync(false)
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .setUrl(url)
                .executeGet();
        InputStream inputStream = null;
        // isSuccessful covers status codes 200 to 299, so a 404 gives null.
        if(response != null && response.isSuccessful()){
            ResponseBody body = response.body();
            if(body!=null){
                try {
                    inputStream = body.byteStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // When no stream is handed out, the response is closed here so the connection is not
        // leaked. When a stream is returned, the response stays open and closing the stream is the
        // caller's job.
        if(inputStream == null && response != null){
            response.close();
        }
        return inputStream;
    }

    public static void fetchStreamGetAsync(String url,int timeout,StreamCallback callback){
        new HttpRequestTask().setAsync(true)
                .setConnectTimeout(timeout)
                .setReturnType("RETURN_TYPE_STREAM")
                .setRequestType("REQUEST_TYPE_GET")
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .setUrl(url)
                .send(callback);
    }
    /**
     * Configured exactly like fetchStreamGetAsync.
     */
    public static void fetchStreamGetAsyncCopy(String url,int timeout,StreamCallback callback){
        new HttpRequestTask().setAsync(true)
                .setConnectTimeout(timeout)
                .setReturnType("RETURN_TYPE_STREAM")
                .setRequestType("REQUEST_TYPE_GET")
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .setUrl(url)
                .send(callback);
    }

    /**
     * Same steps as fetchStream, including closing the response whenever null is returned.
     */
    public static InputStream fetchStreamCopy(String url,int timeout){
        Response response = new HttpRequestTask().setAsync(false)
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .setUrl(url)
                .executeGet();
        InputStream inputStream = null;
        if(response != null && response.isSuccessful()){
            ResponseBody body = response.body();
            if(body!=null){
                try {
                    inputStream = body.byteStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(inputStream == null && response != null){
            response.close();
        }
        return inputStream;
    }
}
