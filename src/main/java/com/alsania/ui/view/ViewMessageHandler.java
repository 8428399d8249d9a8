/*
 * Receives API responses as Handler messages, with the request code in what and a result map in
 * obj, and updates the owning AudioShowChatView. Every message first clears the fans-request flag
 * and hides the loading indicator. The map's status code then chooses between a toast, a dialog,
 * stored gift data or chat messages. Gift state spans responses: 20025 stores gift groups and the
 * coin count, which 20026 later reads and updates. Location responses resolve an address on a
 * background thread and return it to the UI thread through a runnable.
 */
package com.alsania.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsania.model.SmsMedia;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class ViewMessageHandler extends Handler {
    final AudioShowChatView owner;
    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one, and handleMessage then runs there.
     */
    ViewMessageHandler(AudioShowChatView owner) {
        super();
        this.owner=owner;
    }
    @Override
    public void handleMessage(Message msg) {
        // These two steps run for every message, even one with a null map or an unhandled code.
        owner.isFansRequested =false;
        Utils.hideLoading(owner.activity);
        int API_Code = msg.what;
        // msg.obj must be a HashMap or null; any other type throws ClassCastException here.
        HashMap<String, Object> message_map = (HashMap<String, Object>) msg.obj;
        if (message_map != null) {
            // The map must hold an Integer under the status key; a missing value makes this
            // unboxing throw NullPointerException.
            int StatusCode = (Integer) message_map.get(ApiEndpoints.statusCodeKey);
            String Message = (String) message_map.get(ApiEndpoints.messageKey);
            switch (API_Code) {
                case 10057:
                    // Status -300 or -310 offers a recharge dialog; 0 posts the gift title as a
                    // type-22 chat message and then clears the title.
                    if(StatusCode==-300||StatusCode==-310){
                        owner.showConfirmDialog(Message, owner.activity.getString(R.string.cancel), owner.activity.getString(R.string.to_recharge));
                    }else if(StatusCode==0){
                        // 把礼物消息显示在聊天消息中
                        owner.sendTextMessage(owner.giftTitle,22);
                        owner.giftTitle ="";
                        Utils.showToast(owner.activity, Message);
                    }else {
                        Utils.showToast(owner.activity, Message);
                    }
                    break;
                case 10059:
                    // On success this shows a fixed string resource by id instead of the server
                    // text.
                    if (StatusCode == ApiEndpoints.unusedCounter) {
                        Utils.showToastResId(owner.activity, 2131362035);
                    } else {
                        Utils.showToast(owner.activity, Message);
                    }
                    break;
                case 10068:
                    // Only failures are reported; success is silent.
                    if (StatusCode != ApiEndpoints.unusedCounter) {
                        Utils.showToast(owner.activity, Message);
                    }
                    break;
                case 10083:
                    if (StatusCode == ApiEndpoints.unusedCounter) {
                        List giftPackages = (List) message_map.get("props");

                        // The dialog opens only when both the raw list and the list returned by
                        // orderGiftsByType are non-empty.
                        if (giftPackages != null && giftPackages.size() > 0) {
                            owner.giftList = owner.orderGiftsByType(giftPackages);
                            if (owner.giftList.size() > 0) {
                                owner.showGiftDialog();
                            }
                        }
                    } else {
                        Utils.showToast(owner.activity, Message);
                    }
                    break;
                case 10084:
                    if (StatusCode == ApiEndpoints.unusedCounter) {
                        // With lastIndex 3 the coordinates are resolved to an address instead of
                        // showing a toast; any other lastIndex just shows the message.
                        if (owner.lastIndex == 3) {
                            String log = (String) message_map.get("longitude");
                            String lat = (String) message_map.get("latitude");
                            // Arguments go in latitude, longitude order; the thread posts its
                            // result back only while the view is still attached.
                            new LocationLookupThread(this, lat, log).start();
                        }else {
                            Utils.showToast(owner.activity, Message);
                        }

                    } else {
                        Utils.showToast(owner.activity, Message);
                    }
                    break;
                case 10085:
                    // Only -300 opens the recharge dialog here, unlike 10057 which also accepts
                    // -310, and success is tested against literal 0.
                    if (StatusCode == -300) {
                        owner.showConfirmDialog(Message, owner.activity.getString(R.string.cancel), owner.activity.getString(R.string.to_recharge));
                    } else if (StatusCode == 0) {
                        if (owner.lastIndex == 3) {
                            String log = (String) message_map.get("longitude");
                            String lat = (String) message_map.get("latitude");
                            // Same flow as 10084, but through LocationRetryLookupThread and
                            // LocationRetryResultRunnable.
                            new LocationRetryLookupThread(this, lat, log).start();
                        }else {
                            Utils.showToast(owner.activity, Message);
                        }

                    } else {
                        Utils.showToast(owner.activity, Message);
                    }
                    break;
                case 20025:
                    if (StatusCode == ApiEndpoints.unusedCounter) {
                        // Stores the gift catalogue that 20026 later reads; coinCount is also
                        // updated there.
                        owner.isLoading = true;
                        owner.giftGroups = (LinkedHashMap) message_map.get
                                ("gift_list");
                        owner.giftGroupList = (ArrayList) message_map.get("gifttpls");
                        owner.coinCount = (Integer) message_map.get("money");
                    } else {
                        Utils.showToast(owner.activity, Message);
                    }
                    break;
                case 20026:
                    String giftImage;
                    String giftName;
                    if (StatusCode == ApiEndpoints.unusedCounter) {
                        // A returned balance of 0 leaves the user's money and coinCount unchanged,
                        // since only a nonzero value is copied.
                        owner.giftTab = (Integer) message_map.get("money");
                        if (0 != owner.giftTab) {
                            owner.activity.userInfo.setMoney(owner.giftTab);
                            owner.coinCount = owner.giftTab;
                        }
                        owner.giftLevelList = (ArrayList) message_map.get("packagegifts");
                        giftName = (String) message_map.get("giftname");
                        giftImage = (String) message_map.get("giftimage");
                        owner.comboId = (Integer) message_map.get("lotterycount");
                        owner.comboCount = (Integer) message_map.get("lotterygold");

                        // The empty-key gift group is replaced only when chatTitle is empty.
                        if ("".equals(owner.chatTitle)) {
                            if (owner.giftLevelList != null){
                                if (owner.giftGroups != null && owner.giftGroups.containsKey("")) {
                                    // On a LinkedHashMap, as 20025 stores, removing before putting
                                    // places the entry last in iteration order instead of keeping
                                    // its old slot.
                                    owner.giftGroups.remove("");
                                    owner.giftGroups.put("", owner.giftLevelList);
                                }
                            } else {
                                // A missing list becomes an empty one; this path reads giftGroups
                                // without a null check, so it must already be set.
                                owner.giftLevelList = new ArrayList<>();
                                owner.giftGroups.remove("");
                                owner.giftGroups.put("", owner.giftLevelList);
                            }
                        }
                        // 发送礼物图片消息
                        owner.sendChatMessage("", "", 25, 0, giftImage + "" +
                                giftName + "" + owner.selectedGiftId + "" + owner.giftCount);
                        // A second, type-26 message follows only when both combo values are
                        // nonzero.
                        if(owner.comboId != 0 && owner.comboCount != 0){
                            String userName = owner.currentUser.getNickname();
                            owner.sendChatMessage("", "",  26, 0, userName + "" +owner
                                    .comboId + "" + giftName + "" +giftImage + ""+owner.comboCount);
                        }
                        Log.i("lotteryCount", owner.comboId+"");
                        Log.i("lotteryGold", owner.comboCount+"");
                        owner.toggleGiftPanel(0);
                    } else if (StatusCode == -300 || StatusCode == -310) {
                        // Here -300 and -310 show an error dialog with the server text, not the
                        // recharge dialog used by 10057.
                        owner.showErrorDialog(Message);
                    }else {
                        Utils.showToast(owner.activity, Message);
                    }
                    break;
                case 10117:
                    if (StatusCode == 0) {
                        // On success the map must hold an SmsMedia under smsMedia, since its type
                        // is read without a null check.
                        SmsMedia media = (SmsMedia) message_map.get("smsMedia");
                        int type = media.getType();
                        // Types 1 and 2 both collapse the input area: they clear and hide the
                        // panels, mark them hidden, reset the switch icon and hide the keyboard;
                        // other types do nothing.
                        if (type == 1) {
                            String bigUrl = media.getUrl();
                            String url = media.getBigUrl();
                            owner.panelLayout.removeAllViews();
                            owner.isPanelHidden = true;
                            owner.switchButton.setBackgroundResource(R.drawable.ic_add);
                            owner.inputManager.hideSoftInputFromWindow(owner.inputEdit.getWindowToken(), InputMethodManager
                                    .HIDE_NOT_ALWAYS);
                            owner.panelLayout.setVisibility(View.GONE);
                            owner.leftPanel.setVisibility(View.GONE);
                            owner.rightPanel.setVisibility(View.GONE);
                            // The first argument is getBigUrl() and the second getUrl(), as the
                            // local variables were filled.
                            owner.sendChatMessage(url, bigUrl, 2, 0, "");
                        } else if (type == 2) {
                            String url = media.getBigUrl();
                            owner.panelLayout.removeAllViews();
                            owner.isPanelHidden = true;
                            owner.switchButton.setBackgroundResource(R.drawable.ic_add);
                            owner.inputManager.hideSoftInputFromWindow(owner.inputEdit.getWindowToken(), InputMethodManager
                                    .HIDE_NOT_ALWAYS);
                            owner.panelLayout.setVisibility(View.GONE);
                            owner.leftPanel.setVisibility(View.GONE);
                            owner.rightPanel.setVisibility(View.GONE);
                            // Type 2 sends chat type 3 with the big URL in both URL slots and
                            // owner.unusedCounter as the fourth argument.
                            owner.sendChatMessage(url, url, 3, owner.unusedCounter, "");
                        }
                    } else {
                        Utils.showToast(owner.activity, Message);
                    }

                    break;
                // Unlisted codes are ignored after the shared loading cleanup.
                default:
                    break;
            }
        }
    }
}
