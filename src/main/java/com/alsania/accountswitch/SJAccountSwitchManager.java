/*
 * Keeps process-wide switch state in a lazily created singleton and stores the saved-account list
 * used for switching. The callback, change listener, fromUid and roomId live in the instance. The
 * list is a Gson JSON array of UserAccountInfo under key "account_list" in the private preferences
 * file "login_account_list". Each static helper reads the whole list, changes it and writes the
 * whole list back with a synchronous commit. All of them reach the preferences through
 * getApplication(), so init must run before any of them or the lookup fails on a null Application.
 */
package com.alsania.accountswitch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsania.accountswitch.bean.UserAccountInfo;
import com.alsania.accountswitch.callback.IAccountChangeListener;
import com.alsania.utils.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class SJAccountSwitchManager {
    /**
     * Set by AccountSwitchModel.initAccount; the last caller of setIAccountCallBack wins.
     */
    private IAccountCallBack callBack;
    private Application mApplication;
    private IAccountChangeListener changeListener;
    /**
     * Uid of the account most recently saved by saveLoginAccount; read as the "from" account in
     * tracking and as the entry deleted after a failed switch.
     */
    private int fromUid;
    /**
     * Set by toAccountSwitchActivity, 0 when it is opened without a room; passed on to the login
     * list after a failed switch.
     */
    private int roomId;//进房间的ID

    public void init(Application application) {
        mApplication = application;
    }

    public void setIAccountCallBack(IAccountCallBack callBack) {
        this.callBack = callBack;
    }

    public IAccountCallBack getCallBack() {
        return callBack;
    }

    public Application getApplication() {
        return mApplication;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    private SJAccountSwitchManager() {

    }

    /**
     * Holder class: the instance is created the first time getInstance touches it, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static final class SJAccountSwitchManagerInner {
        private static SJAccountSwitchManager instance = new SJAccountSwitchManager();
    }

    public static SJAccountSwitchManager getInstance() {
        return SJAccountSwitchManagerInner.instance;
    }

    public void setChangeListener(IAccountChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void onChangeAccount() {
        if (changeListener != null) {
            changeListener.onChange();
        }
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Removes only the first entry with the given uid, and writes back only when one was found; an
     * absent uid leaves storage untouched.
     */
    public static void deleteLoginAccount(int uid) {
        List<UserAccountInfo> list =
            SJAccountSwitchManager.getLoginAccountList(SJAccountSwitchManager.getInstance().getApplication());
        if (list != null && list.size() > 0) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (uid == list.get(i).getUid()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                list.remove(index);
                SharedPreferences.Editor editor = SJAccountSwitchManager.getInstance()
                    .getApplication()
                    .getSharedPreferences("login_account_list", Context.MODE_PRIVATE)
                    .edit();
                Gson gson = new Gson();
                String json = gson.toJson(list);
                editor.putString("account_list", json);
                editor.commit();
            }
        }
    }

    /**
     * A missing or empty JSON string yields an empty ArrayList; otherwise Gson builds the list
     * from the stored array.
     */
    public static List<UserAccountInfo> getLoginAccountList(Context context) {
        SharedPreferences sp =
            context.getSharedPreferences("login_account_list", Context.MODE_PRIVATE);
        String json = sp.getString("account_list", "");
        List<UserAccountInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<UserAccountInfo>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Replaces an entry with the same uid in place, keeping its position; the scan does not stop
     * at the first match, so with duplicates the last one is replaced. A new uid is appended, and
     * when the list already holds 10 or more entries the first is dropped beforehand, e.g. 10
     * entries plus a new uid gives 10 with the oldest gone. The saved uid becomes fromUid.
     */
    public static void saveLoginAccount(UserAccountInfo userAccountInfo) {
        List<UserAccountInfo> list =
            SJAccountSwitchManager.getLoginAccountList(SJAccountSwitchManager.getInstance().getApplication());
        if (list == null || list.size() <= 0) {
            list.add(userAccountInfo);
        } else {
            int index = -1;//存在于list中的元素的index
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUid() == userAccountInfo.getUid()) {
                    index = i;
                }
            }
            if (index != -1) {
                list.remove(index);
                list.add(index, userAccountInfo);
            } else {
                if (list.size() >= 10) {
                    //删除数据量最大的时候删掉第一条数据
                    list.remove(0);
                }
                list.add(userAccountInfo);
            }
        }
        SharedPreferences.Editor editor = SJAccountSwitchManager.getInstance()
            .getApplication()
            .getSharedPreferences("login_account_list", Context.MODE_PRIVATE)
            .edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString("account_list", json);
        editor.commit();
        SJAccountSwitchManager.getInstance().setFromUid(userAccountInfo.getUid());
    }

    public static void updateLoginAccount(int uid, String password) {
        List<UserAccountInfo> list =
            SJAccountSwitchManager.getLoginAccountList(SJAccountSwitchManager.getInstance().getApplication());
        boolean isUpdate = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (uid == list.get(i).getUid()) {
                    String temp = list.get(i).getPassword();
                    // A stored null password is never replaced, and an equal password skips the
                    // write.
                    if (temp != null && !temp.equals(password)) {
                        list.get(i).setPassword(password);
                        isUpdate = true;
                    }
                    break;
                }
            }
            if (isUpdate) {
                SharedPreferences.Editor editor = SJAccountSwitchManager.getInstance()
                    .getApplication()
                    .getSharedPreferences("login_account_list", Context.MODE_PRIVATE)
                    .edit();
                Gson gson = new Gson();
                String json = gson.toJson(list);
                editor.putString("account_list", json);
                editor.commit();
            }
        }
    }

    //用于刷新账号信息
    public static void updateLoginAccount(int uid, String avatarUrl, String userName, String wealthUrl) {
        List<UserAccountInfo> list = SJAccountSwitchManager.getLoginAccountList(SJAccountSwitchManager.getInstance()
            .getApplication());
        boolean isUpdate = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (uid == list.get(i).getUid()) {
                    String avatar = list.get(i).getAvatarUrl();
                    String user_name = list.get(i).getUserName();
                    String wealth = list.get(i).getWealthUrl();
                    // All three stored values must be non-null; then any one differing replaces
                    // all three and triggers a write.
                    if (avatar != null && user_name != null && wealth != null &&
                        (!avatar.equals(avatarUrl) || !user_name.equals(userName) || !wealth.equals(wealthUrl))) {
                        list.get(i).setAvatarUrl(avatarUrl);
                        list.get(i).setUserName(userName);
                        list.get(i).setWealthUrl(wealthUrl);
                        isUpdate = true;
                    }
                    break;
                }
            }
            if (isUpdate) {
                SharedPreferences.Editor editor = SJAccountSwitchManager.getInstance()
                    .getApplication()
                    .getSharedPreferences("login_account_list", Context.MODE_PRIVATE)
                    .edit();
                Gson gson = new Gson();
                String json = gson.toJson(list);
                editor.putString("account_list", json);
                editor.commit();
            }
        }
    }

    public static void toAccountSwitchActivity(Activity activity) {
        toAccountSwitchActivity(activity, false, 0);
    }

    public static void toAccountSwitchActivity(Activity activity, boolean showAddAccount) {
        toAccountSwitchActivity(activity, showAddAccount, 0);
    }

    /**
     * prepareAccountSwitch runs before the activity starts; roomId goes into the intent and into
     * the singleton, where toLoginListPage later reads it.
     */
    public static void toAccountSwitchActivity(Activity activity, boolean showAddAccount, int roomId) {
        ActivityStack.getInstance().prepareAccountSwitch();
        Intent intent = new Intent(activity, AccountSwitchActivity.class);
        intent.putExtra("showAddAccount", showAddAccount);
        intent.putExtra("roomId", roomId);
        activity.startActivity(intent);
        SJAccountSwitchManager.getInstance().setRoomId(roomId);
    }
}
