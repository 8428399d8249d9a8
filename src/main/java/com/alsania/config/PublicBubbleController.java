/*
 * Fetches the current user's chat bubbles from the server, shows them in a dialog, and sends a
 * wear or take-off request when the user taps one. loadBubbles fills the shared bubbles list and
 * then calls showBubbleDialog, whose listener routes taps to changeBubble. A successful change
 * updates statuses in that same list and asks the dialog to redraw. In the list, a status of 1
 * means owned but not worn, 2 means worn, and any other value is treated as not obtained.
 */
package com.alsania.config;

import android.app.Activity;
import android.content.Context;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PublicBubbleBean;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PublicBubbleDialogFragment;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公屏气泡的加载、更换及弹窗展示
 */
public class PublicBubbleController {
    /**
     * The application context is used for the change request, the toasts and string lookups.
     */
    private Context appContext;
    private Activity activity;

    /**当前用户信息*/
    private LoginResultInfo loginInfo;

    /**
     * Created on the first showBubbleDialog call and reused after that, and changeBubble calls
     * into it when a change succeeds.
     */
    private PublicBubbleDialogFragment bubbleDialog;

    /***气泡列表*/
    public ArrayList<PublicBubbleBean> bubbles = new ArrayList<PublicBubbleBean>();

    public PublicBubbleController(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.loginInfo = PrefsStore.loadLoginInfo(appContext);
    }

    /***加载气泡列表*/
    public void loadBubbles() {
        RequestParams params = new RequestParams();
        // A fixed Locale keeps the %d formatting of the user id the same whatever the device
        // language.
        String url = String.format(Locale.CHINA, "v2/users/bubble/list/%d", loginInfo.getUserId());
        url = BaseHttpRequest.convertString(url, 1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, new ResponseParser(1), activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    // A missing statuscode reads as -1, which counts as failure, so nothing is
                    // shown.
                    int statuscode = jsonObject.optInt("statuscode", -1);
                    if (statuscode == 0) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            // 获取entities数组
                            JSONArray jsonBanners = dataJson.optJSONArray("entities");
                            // The list is cleared only once a data object is present, so a missing
                            // or empty entities array still leaves an empty list and opens the
                            // dialog.
                            bubbles.clear();
                            if (jsonBanners != null) {
                                if (jsonBanners.length() > 0) {
                                    for (int i = 0; i < jsonBanners.length(); ++i) {
                                        PublicBubbleBean bubble = new PublicBubbleBean();
                                        JSONObject json = jsonBanners.optJSONObject(i);
                                        bubble.setName(json.optString("name"));
                                        bubble.setDescr(json.optString("descr"));
                                        bubble.setPreviewUrl(json.optString("previewUrl"));
                                        bubble.setDuration(json.optInt("duration"));
                                        bubble.setDeadline(json.optInt("deadline"));
                                        bubble.setStatus(json.optInt("status"));
                                        bubble.setAdminPropId(json.optInt("adminPropId"));
                                        bubbles.add(bubble);
                                    }
                                }
                            }
                            // The field itself is passed, so the dialog is built from the list
                            // that changeBubble later edits.
                            showBubbleDialog(bubbles);
                        }
                    }
                }
            }
        });

    }

    /**更换气泡
     * @param bubbleId 气泡id
     * @param status 气泡状态
     * @param position 气泡索引
     * */
    public void changeBubble(final int bubbleId, final int status, final int position) {
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        params.put("adminPropId", bubbleId);
        params.put("status", status);
        String url = ApiClient.getInstance().buildUrl("v2/users/bubble/change");
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, appContext);
        request.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object result) {
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    int statuscode = jsonObject.optInt("statuscode");
                    String message = jsonObject.optString(ApiEndpoints.KEY_MESSAGE);
                    if (statuscode == 0) {
                        // status is the requested state sent to the server: 1 takes the bubble off
                        // and 0 wears it.
                        if (status == 1) {
                            bubbles.get(position).setStatus(1);
                            Utils.showShortToast(appContext.getString(R.string.public_bubble_off_success));
                        } else {
                            // Only one bubble stays worn: with statuses [2, 1, 1] and position 2,
                            // the reset gives [1, 1, 1] and then [1, 1, 2].
                            resetWornBubble(2);
                            bubbles.get(position).setStatus(2);
                            Utils.showShortToast(appContext.getString(R.string.public_bubble_wear_success));
                        }
                        bubbleDialog.refreshAdapter();
                    } else {
                        // On failure the server's message is shown and no status changes.
                        Utils.showShortToast(message);
                    }
                }
            }
        });
    }

    /**重置佩戴气泡为未佩戴状态*/
    private void resetWornBubble(int oldStatus) {
        for (PublicBubbleBean bean : this.bubbles) {
            if (oldStatus == bean.getStatus()) {
                bean.setStatus(1);
            }
        }
    }


    /**显示气泡弹窗*/
    public void showBubbleDialog(ArrayList<PublicBubbleBean> bubbles) {
        // Only the list passed on the first call reaches the dialog, and later calls reuse the
        // existing dialog.
        if (bubbleDialog == null) {
            bubbleDialog = new PublicBubbleDialogFragment(this.activity, bubbles);
        }
        // Only these two host types can show it, so any other Activity gets no dialog, though the
        // listener below is still set.
        if (activity instanceof AudioShowActivity) {
            bubbleDialog.show((((AudioShowActivity) activity).getSupportFragmentManager()), "bubble");
        } else if (activity instanceof PublicBubbleActivity) {
            bubbleDialog.show((((PublicBubbleActivity) activity).getSupportFragmentManager()), "bubble");
        }
        // The listener is replaced on each call, after show.
        bubbleDialog.setBubbleActionListener(new PublicBubbleDialogFragment.BubbleActionListener() {
            @Override
            public void onDismissed() {//弹窗关闭回调
                // Closing the dialog posts a START_CHAT event for the room UI.
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.START_CHAT));
            }

            @Override
            public void onItemSelected(int status, int position, int bubbleId) {
                // The incoming status is the bubble's current one, so the request asks for the
                // opposite: a worn bubble (2) sends 1 to take it off, and an unworn one (1) sends
                // 0 to wear it.
                switch (status) {
                    case 1: //未佩戴，佩戴
                        changeBubble(bubbleId, 0, position);
                        break;
                    case 2: //佩戴中，取消佩戴
                        changeBubble(bubbleId, 1, position);
                        break;
                    default:
                        Utils.showShortToast(ResourceConfig.getBubbleNotObtainedMessage());
                        break;
                }
            }
        });
    }

}
