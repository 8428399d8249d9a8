/*
 * Runs the service's popups and requests on the handler's thread, chosen by message what. Cases 1,
 * 2, 3, 5 and 8 show dialogs or windows, 6 toggles the float animation, and 4 and 7 send requests
 * or ask the user to log in. ServicePictureLoadThread posts 5 and ServiceStatusTimerTask posts 6.
 * Most popups are skipped when the current activity's simple name appears in the login and
 * registration name list.
 */
package com.alsania.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alsania.model.PushMessage;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.Utils;
import com.alsania.view.FloatWindowManager;
import com.alsania.view.RewardDialog;

import java.util.ArrayList;
import java.util.HashMap;

class ServiceMessageHandler extends Handler{

    final ShowselfService service;

    ServiceMessageHandler(ShowselfService service){
        this.service=service;
    }

    @Override
    public void handleMessage(Message msg) {
        // There is no default case, so any other what value is ignored.
        switch (msg.what) {
            case 1:
                // msg.obj must be a String here, or the cast throws ClassCastException.
                service.showMessageDialog((String)msg.obj);
                break;
            // The float window shows only if it isn't already shown and the app is in the
            // foreground; the names are tested with contains on one joined string, so any part of
            // that string counts as a match.
            case 2:
                // no popups while one of the login or registration screens is on top
                if (!FloatWindowManager.isFloatShown() && service.isAppForeground() && !"LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity_RegisterActivity_TogetherActivity".contains(((ShowSelfApp) service.getApplication()).getCurrentActivity().getClass().getSimpleName())) {
                    FloatWindowManager.getInstance(service, service.ssoHandler).showFloatWindow();
                }
                break;
            case 3:
                // The first action info decides the path. Action type 10 is answered with request
                // 10121, using category 10 and the action's sub type, and no dialog. Any other
                // type closes open dialogs and shows the push dialog.
                PushMessage pushMessage = (PushMessage) msg.obj;

                final HashMap<String, Object> params;
                ServiceRequest request;
                // getActionInfos must hold at least one entry whose type parses as an int, or this
                // throws.
                if (Integer.parseInt(pushMessage.getActionInfos().get(0).getAction_type()) == 10) {
                    params = new HashMap<String, Object>();
                    params.put("category", 10);
                    params.put("sub_category", Integer.parseInt(pushMessage.getActionInfos().get(0).getAction_sub_type()));
                    params.put("pushid", Integer.parseInt(pushMessage.getPushId()));
                    request = new ServiceRequest(10121, params);
                    RequestDispatcher.addActivity(service);
                    RequestDispatcher.sendRequestFromActivity(request, service);
                } else {
                    // Only a guide dialog that is showing is dismissed, so the push dialog does
                    // not open over it.
                    if (service.guideDialog != null && service.guideDialog.isShowing()) {
                        service.guideDialog.dismiss();
                    }
                    FloatWindowManager floatWindowManager = FloatWindowManager.peekInstance();
                    // The float window's dialog closes on every push that is not type 10, even when no
                    // dialog follows.
                    if (floatWindowManager != null)
                        floatWindowManager.dismissDialog();

                    Activity pushActivity = ((ShowSelfApp) service.getApplication()).getCurrentActivity();
                    // Unlike case 2, a null current activity is checked before its class name is
                    // read; a shown float window has its animation toggled before the dialog
                    // appears.
                    if (pushActivity != null && service.isAppForeground() && !"LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity_RegisterActivity_TogetherActivity".contains(pushActivity.getClass().getSimpleName())) {
                        if (floatWindowManager != null && FloatWindowManager.floatShown)
                            floatWindowManager.toggleAnimation();
                        service.showPushDialog(pushMessage);
                    }
                }
                break;
            case 4:
                // Request 10089 has no parameters; a user who needs to log in gets the login
                // dialog over the current activity instead.
                if (Utils.needLogin()) {
                    Utils.showLoginDialog(ShowSelfApp.getInstance().getCurrentActivity(), service.ssoHandler);
                } else {
                    params = new HashMap<String, Object>();
                    request = new ServiceRequest(10089, params);
                    RequestDispatcher.addActivity(service);
                    RequestDispatcher.sendRequestFromActivity(request, service);
                }
                break;
            case 5:
                // data must hold an Integer under "day" and lists under "rewards" and
                // "extra_rewards"; ServicePictureLoadThread posts it once its images are decoded.
                HashMap<String, Object> data = (HashMap<String, Object>) msg.obj;

                if (service.guideDialog != null && service.guideDialog.isShowing()) {
                    service.guideDialog.dismiss();
                }
                Activity rewardActivity = ((ShowSelfApp) service.getApplication()).getCurrentActivity();
                if (rewardActivity != null && service.isAppForeground() && !"LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity_RegisterActivity_TogetherActivity".contains(rewardActivity.getClass().getSimpleName())) {

                    RewardDialog rewardDialog = RewardDialog.getInstance(service);

                    // If the dialog from RewardDialog.getInstance is already showing, its rewards
                    // are not replaced and this message has no visible effect.
                    if (!rewardDialog.isShowing()) {
                        rewardDialog.setRewards(((Integer) data.get("day")).intValue(), (ArrayList) data.get("rewards"), (ArrayList) data.get("extra_rewards"));
                        rewardDialog.showDialog(false, false);
                    }
                }
                break;
            case 6:
                // Posted by ServiceStatusTimerTask when advanceCounter returns true; the animation
                // toggles only while the float window is shown.
                FloatWindowManager floatWindowManager = FloatWindowManager.peekInstance();
                if (floatWindowManager != null && FloatWindowManager.floatShown)
                    floatWindowManager.toggleAnimation();
                break;
            case 7:
                // Like case 4, but it sends request 10121 with category 1.
                if (Utils.needLogin()) {
                    Utils.showLoginDialog(ShowSelfApp.getInstance().getCurrentActivity(),service.ssoHandler);
                } else {
                    params = new HashMap<String, Object>();
                    params.put("category", 1);
                    request = new ServiceRequest(10121, params);
                    RequestDispatcher.addActivity(service);
                    RequestDispatcher.sendRequestFromActivity(request, service);
                }
                break;
            case 8: {
                // This popup doesn't check isAppForeground; FLAG_ACTIVITY_NEW_TASK is needed
                // because a service, not an activity, starts GloryDialogActivity.
                Activity activity = ((ShowSelfApp) service.getApplication()).getCurrentActivity();
                if (activity != null && !"LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity_RegisterActivity_TogetherActivity".contains(activity.getClass().getSimpleName())) {
                    HashMap<String, Object> d = (HashMap<String, Object>) msg.obj;
                    Intent gloryIntent = new Intent(service.getApplicationContext(), GloryDialogActivity.class);
                    gloryIntent.putExtra("data", d);
                    gloryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // An arg1 of 1 sends the extra what=1; any other value sends 2.
                    if (msg.arg1 == 1) {
                        gloryIntent.putExtra("what", 1);
                    } else {
                        gloryIntent.putExtra("what", 2);
                    }
                    service.startActivity(gloryIntent);
                }
                break;
            }
        }
    }
}
