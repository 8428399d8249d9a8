/*
 * Sends the voice room's seat, PK, notice and gift-amount requests and turns the JSON replies into
 * callbacks or toasts. Each method builds its RequestParams, formats the room id into a
 * v2/yrooms/audio path and sends the request through BaseHttpRequest with sendJson, sendGet or
 * sendDelete. Each reply handler acts only on a JSONObject reply while the screen is not
 * finishing. It then reads statuscode: 0 means success and, where a callback is given, a value
 * goes to IMicroCallback, while most other codes show the message as a short toast. The only
 * shared state is the activity reference, and the code needs no order between calls.
 */
package com.alsania.chatroom.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alsania.config.DialogHelper;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.net.ApiClient;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filename:MicroModel
 * Description:语聊房麦位的model类
 */
public class MicroModel {
    /**
     * The owning screen. Every method without its own Activity parameter reads the room id from
     * it, passes it to BaseHttpRequest, and checks isFinishing on it before touching the UI in a
     * reply.
     */
    private AudioShowActivity activity;

    /**
     * The Object passed depends on the method. It is an Integer for changeAudioRoomType,
     * inviteUserList and changeMicroAction, a JSONObject for the PK calls, a JSONArray for the
     * seat and apply lists, and a String for the notice.
     */
    public interface IMicroCallback {
        void result(Object o);
    }
    public MicroModel(AudioShowActivity audioShowActivity) {
        activity=audioShowActivity;
    }

    // 修改房间类型
    public void changeAudioRoomType(int roomType, IMicroCallback p) {
        // The room id goes both into the body and into the URL path. The path is formatted with
        // Locale.CHINA so that %d prints plain ASCII digits whatever the device locale.
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomType", roomType);
        requestParams.put("roomId", activity.getRoomId());
        ResponseParser parser = new ResponseParser(1);
        HashMap<Object, Object> paramsMap = new HashMap<>();
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/yrooms/audio/%d/type/change", activity.getRoomId()), paramsMap);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        baseHttpRequest.sendJson((request, response) -> {
            if (response instanceof JSONObject && !activity.isFinishing()) {
                JSONObject json = (JSONObject) response;
                int code = json.optInt("statuscode");
                String msg = json.optString("message");
                // Success hands back the statuscode itself, which is 0 on this branch.
                if (code == 0) {
                    p.result(code);
                } else if (code == -44007) {
                    DialogHelper.showConfirmDialog(activity, msg, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }else{
                    Utils.showShortToast(msg);
                }
            }
        });
    }
    /**
     * The Activity parameter shadows the field, so this call and stopChatRoomPK can be made for
     * any screen, and the reply guard checks that screen rather than the model's own.
     */
    public void startChatRoomPK(Activity activity, int roomId, int minutes, IMicroCallback p) {
        RequestParams requestParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        HashMap<Object, Object> paramsMap = new HashMap<>();
        // The duration travels as a query parameter built into the URL; the request body stays
        // empty.
        paramsMap.put("minutes",minutes);
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/yrooms/audio/%d/pk", roomId), paramsMap);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        baseHttpRequest.sendJson((request, response) -> {
            if (response instanceof JSONObject &&activity!=null&& !activity.isFinishing()) {
                JSONObject json = (JSONObject) response;
                int code = json.optInt("statuscode");
                String msg = json.optString("message");
                JSONObject data = json.optJSONObject("data");
                if (code == 0) {
                    // data is null when the reply has no data object, and p is then called with
                    // null.
                    if(p!=null)p.result(data);
                }else{
                    Utils.showShortToast(msg);
                }
            }
        });
    }

    public void stopChatRoomPK(Activity activity, int roomId, IMicroCallback p) {
        RequestParams requestParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        HashMap<Object, Object> paramsMap = new HashMap<>();
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/yrooms/audio/%d/pk", roomId), paramsMap);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        // Stopping uses the same path as starting, but sends the request with sendDelete and
        // without minutes.
        baseHttpRequest.sendDelete((request, response) -> {
            if (response instanceof JSONObject &&activity!=null&& !activity.isFinishing()) {
                JSONObject json = (JSONObject) response;
                int code = json.optInt("statuscode");
                String msg = json.optString("message");
                JSONObject data = json.optJSONObject("data");
                if (code == 0) {
                    if(p!=null)p.result(data);
                }else{
                    Utils.showShortToast(msg);
                }
            }
        });
    }
    public void getSeatList( IMicroCallback p) {
        RequestParams requestParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        HashMap<Object, Object> paramsMap = new HashMap<>();
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/yrooms/audio/%d/seat/list", activity.getRoomId()), paramsMap);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        baseHttpRequest.sendGet((request, response) -> {
            if (response instanceof JSONObject && activity!=null&&!activity.isFinishing()) {
                JSONObject json = (JSONObject) response;
                int code = json.optInt("statuscode");
                String msg = json.optString("message");
                JSONObject data = json.optJSONObject("data");
                // A success reply without a data object is treated like a failure and shows the
                // message as a toast. When data lacks entities, p receives null.
                if (code == 0 && data != null) {
                    JSONArray entities = data.optJSONArray("entities");
                    if(p!=null)p.result(entities);
                }else{
                    Utils.showShortToast(msg);
                }
            }
        });
    }

    // 麦序更改
    public void changeMicroAction(int actionType, int seatNumber, int targetUid, IMicroCallback p,boolean isShowProgress) {
        if(isShowProgress) {
            Utils.showProgressDialog((Context) activity);
        }
        RequestParams requestParams = new RequestParams();
            requestParams.put("roomId", activity.getRoomId());
        // Sentinel values keep fields out of the body: targetUid 0 omits uid and seatNumber -2
        // omits seatNumber. So changeMicroAction(a, -2, 0, p, false) sends only roomId and
        // actionType, while seatNumber -1 or 0 is still sent.
        if (targetUid != 0) requestParams.put("uid", targetUid);
        if (seatNumber != -2) requestParams.put("seatNumber", seatNumber);
        requestParams.put("actionType", actionType);
        ResponseParser parser = new ResponseParser(1);
        HashMap<Object, Object> paramsMap = new HashMap<>();
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/yrooms/audio/%d/seat/action", activity.getRoomId()), paramsMap);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        baseHttpRequest.sendJson((request, response) -> {
            // The progress goes for every reply; with p null, the rest of the response is ignored.
            Utils.dismissProgress(activity);
            if (response instanceof JSONObject && activity!=null&&!activity.isFinishing()&&p!=null) {
                JSONObject json = (JSONObject) response;
                int code = json.optInt("statuscode");
                String msg = json.optString("message");
                if (code == 0) {
                    // Success returns the actionType that was requested, so a shared callback can
                    // tell which action finished.
                    p.result(actionType);
                }else{

                    Utils.showShortToast(msg);
                }

            }
        });
    }
    // 邀请上麦
    public void inviteUserList(String inviteUidStr, int seatPositionIndex, IMicroCallback p) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("roomId", activity.getRoomId());
        // inviteUidStr is sent exactly as given, with no splitting or checking.
        requestParams.put("inviteUids", inviteUidStr);
        // The seat is sent 1-based: seatPositionIndex 0 becomes seatNumber 1.
        requestParams.put("seatNumber", seatPositionIndex + 1);
        ResponseParser parser = new ResponseParser(1);
        HashMap<Object, Object> paramsMap = new HashMap<>();
        String url = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, "v2/yrooms/audio/%d/seat/invite", activity.getRoomId()), paramsMap);
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        baseHttpRequest.sendJson((request, response) -> {
            if (response instanceof JSONObject && activity!=null&& !activity.isFinishing()&&p!=null) {
                JSONObject json = (JSONObject) response;
                int code = json.optInt("statuscode");
                String msg = json.optString("message");
                if (code == 0) {
                    p.result(0);
                }else{
                    Utils.showShortToast(msg);

                }
            }
        });
    }
    // 麦位申请列表
    public void getMicroApplyList(IMicroCallback p) {
        RequestParams requestParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        // This URL is built without query parameters, through buildUrl rather than
        // buildUrlWithParams.
        String url = ApiClient.getInstance().buildUrl(String.format(Locale.CHINA, "v2/yrooms/audio/%d/apply/list", activity.getRoomId()));
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        baseHttpRequest.sendGet((request, response) -> {
            if (response instanceof JSONObject && activity!=null&& !activity.isFinishing()&&p!=null) {
                JSONObject json = (JSONObject) response;
                int code = json.optInt("statuscode");
                String msg = json.optString("message");
                if (code == 0) {
                    JSONObject data = json.optJSONObject("data");
                    // On success, a missing data object or a missing entities array ends the call
                    // silently: neither p nor a toast fires.
                    if (data != null) {
                        JSONArray entities = data.optJSONArray("entities");
                        if (entities != null) {
                            p.result(entities);
                        }
                    }
                }else{
                    Utils.showShortToast(msg);
                }
            }
        });
    }


    // 房间公告
    public void getRoomNotice( IMicroCallback p) {
        RequestParams requestParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        String url = ApiClient.getInstance().buildUrl(String.format(Locale.CHINA, "v2/yrooms/audio/%d/notice", activity.getRoomId()));
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        baseHttpRequest.sendGet((request, response) -> {
            if (response instanceof JSONObject && activity!=null&& !activity.isFinishing()&&p!=null) {
                // The progress is dismissed only inside this guard. It stays up when p is null,
                // when the screen is finishing, or when the reply is not a JSONObject.
                Utils.dismissProgress(activity);
                JSONObject json = (JSONObject) response;
                int code = json.optInt("statuscode");
                String msg = json.optString("message");
                if (code == 0) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // optString gives an empty string when the str key is absent, so p then
                        // receives "" rather than null.
                        p.result(data.optString("str"));
                    }
                }else{
                    Utils.showShortToast(msg);
                }
            }
        });
    }

    // 将刺激度置零
    public void clearGiftCoinAmount() {
        // Nothing is reported back because there is no callback. A reply is used only to dismiss
        // the progress and to toast a nonzero status.
        RequestParams requestParams = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        String url = ApiClient.getInstance().buildUrl(String.format(Locale.CHINA, "v2/yrooms/audio/%d/giftCoinAmount", activity.getRoomId()));
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, requestParams, parser, activity);
        baseHttpRequest.sendDelete((request, response) -> {
            if (response instanceof JSONObject && activity!=null&& !activity.isFinishing()) {
                Utils.dismissProgress(activity);
                JSONObject json = (JSONObject) response;
                int code = json.optInt("statuscode");
                String msg = json.optString("message");
                if (code != 0) {
                    Utils.showShortToast(msg);
                }
            }
        });
    }
}
