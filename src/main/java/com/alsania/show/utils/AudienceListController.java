/*
 * Keeps the room's horizontal audience strip in step with server replies and live broadcasts.
 * createView inflates the strip and builds the adapter, so it must run before any broadcast
 * handler or request reply arrives. requestAudience fetches the first page of members through the
 * activity's task queue, and the reply comes back on handler. onTaskResult then replaces the list,
 * sets the VIP avatar and shows or hides the container. Enter, level and contribution broadcasts
 * edit that same list through insertAudience, which keeps it ordered, and exit broadcasts remove
 * entries from it.
 */
package com.alsania.show.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.adapter.RoomAudienceAdapter;
import com.alsania.show.bean.RoomAudienceBean;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AudienceListController {
    private AudioShowActivity activity;
    /**
     * handleMessage passes what, obj and arg1 to onTaskResult as task id, result map and a third
     * value that goes unused. Once releaseHandler has nulled the field, the message is dropped
     * instead.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (AudienceListController.this.handler != null) {
                onTaskResult(msg.what,msg.obj,msg.arg1);
            }
        }
    };
    private RoomAudienceAdapter audienceAdapter;
    // 是否正在拉取在线人列表
    private boolean requesting;
    /**
     * Holds the list from the last server reply, or one created by insertAudience. It is ordered
     * by daily contribution, highest first, then by show value, and after every change the whole
     * list goes to the adapter.
     */
    private ArrayList<RoomAudienceBean> audiences;

    private View rootView;
    private ImageView vipImage;
    private RelativeLayout audienceContainer;
    private RecyclerView audienceList;
    /**
     * Read once, when the controller is built; shouldHideAudienceEntry compares against this
     * stored value.
     */
    private int minCreditLevel = ResourceConfig.getHallRankLimitCreditLevel();

    public AudienceListController(AudioShowActivity activity) {
        this.activity = activity;
    }
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    /**
     * The caller owns vipImage and audienceContainer, which only onTaskResult updates; the
     * returned root is inflated without a parent, so the caller must add it to the layout.
     */
    public View createView(ImageView vipImage,RelativeLayout audienceContainer){
        this.vipImage = vipImage;
        this.audienceContainer = audienceContainer;
        rootView = View.inflate(activity, R.layout.room_horizontal_audience_layouyt,null);
        initRecyclerView();
        return rootView;
    }

    private View findView(int id){
        return rootView.findViewById(id);
    }

    private void initRecyclerView(){
        audienceList = (RecyclerView) findView(R.id.recycleview_horizental_audience);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        audienceList.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平滚动
        audienceAdapter = new RoomAudienceAdapter(activity);
        audienceList.setAdapter(audienceAdapter);
    }
    /**
     * Missing keys become optInt's 0 or optString's empty string. The current anchor is skipped so
     * the host is never listed, and a user who is already listed is moved to the slot that fits
     * the new values.
     */
    public void onUserEnter(JSONObject broadcastInfo){
        if (null == broadcastInfo)
            return;
        RoomAudienceBean audienceBean = new RoomAudienceBean();
        audienceBean.setUid(broadcastInfo.optInt("uid"));
        audienceBean.setAvatar(broadcastInfo.optString("avatar"));
        audienceBean.setCreditUrl(broadcastInfo.optString("creditUrl"));
        audienceBean.setShowValue(broadcastInfo.optString("userShowValue"));
        audienceBean.setDayContribute(broadcastInfo.optInt("day_contribute"));
        if (activity.mCurrentAnchor != null && audienceBean.getUid() == activity.mCurrentAnchor.getAnchor_uid()) return;

        insertAudience(audienceBean);
    }
    /**
     * Only users already in the list are touched: the new level becomes a highlight image URL, and
     * insertAudience reinserts the entry by the usual order.
     */
    public void onLevelChanged(JSONObject broadcastInfo){
        if (null == broadcastInfo)
            return;
        int uid = broadcastInfo.optInt("uid");
        if (audiences != null) {
            for (int i = 0; i < audiences.size(); i++) {
                if (audiences.get(i).getUid() == uid) {
                    audiences.get(i).setCreditUrl(ResourceConfig.getUserGradeHighlightImage(broadcastInfo.optInt("newlevel")));
                    insertAudience(audiences.get(i));
                    break;
                }
            }
        }
    }
    /**
     * The daily contribution is always overwritten, and becomes 0 when the key is absent. An empty
     * credit URL or show value keeps the old one. The entry is then reinserted so its rank follows
     * the new contribution, and unknown uids are ignored.
     */
    public void onContributeUpdate(JSONObject broadcastInfo){
        if (null == broadcastInfo)
            return;
        int uid = broadcastInfo.optInt("uid");
        int dayContribute = broadcastInfo.optInt("day_contribute");
        String userShowValue = broadcastInfo.optString("userShowValue");
        String creditUrl = broadcastInfo.optString("creditUrl");
        if (audiences != null) {
            for (int i = 0; i < audiences.size(); i++) {
                if (audiences.get(i).getUid() == uid) {
                    //修正排序
                    audiences.get(i).setDayContribute(dayContribute);
                    if (!TextUtils.isEmpty(creditUrl))
                        audiences.get(i).setCreditUrl(creditUrl);
                    if (!TextUtils.isEmpty(userShowValue))
                        audiences.get(i).setShowValue(userShowValue);
                    insertAudience(audiences.get(i));
                    break;
                }
            }
        }
    }
    /**
     * Only the uid of the built bean is used for matching; the first entry with that uid is
     * removed and the adapter gets the shorter list.
     */
    public void onUserExit(JSONObject broadcastInfo){
        if (null == broadcastInfo)
            return;
        RoomAudienceBean audienceBean = new RoomAudienceBean();
        audienceBean.setUid(broadcastInfo.optInt("uid"));
        audienceBean.setAvatar(broadcastInfo.optString("avatar"));
        audienceBean.setCreditUrl(broadcastInfo.optString("creditUrl"));
        audienceBean.setShowValue(broadcastInfo.optString("userShowValue"));
        if (audiences != null) {
            for (int i = 0; i < audiences.size(); i++) {
                if (audiences.get(i).getUid() == audienceBean.getUid()) {
                    audiences.remove(i);
                    audienceAdapter.setAudiences(audiences);
                    break;
                }
            }
        }
    }
    /**
     * Keeps the reply's list object itself, so later inserts and removals change that same list.
     */
    private void setAudiences(ArrayList<RoomAudienceBean> audiences) {
        this.audiences = audiences;
        audienceAdapter.setAudiences(audiences);

    }

    /**
     * Any entry with the same uid is removed first, so each user appears once. The loop then
     * inserts the bean before the first entry with a lower contribution, or with an equal
     * contribution and a lower show value, and otherwise appends it. Example: contributions [50,
     * 30] and a new 40; index 0 fails both tests and is not last, and index 1 has 30 < 40, giving
     * [50, 40, 30]. A new 10 reaches the last index and is appended.
     */
    private void insertAudience(RoomAudienceBean audienceBean){
        if (audiences == null) {
            audiences = new ArrayList<>();
        }
        if (audiences.size() == 0) {
            audiences.add(audienceBean);
        } else {
            int i;
            for (i = 0; i < audiences.size(); i++) {
                if (audiences.get(i).getUid() == audienceBean.getUid()) {
                    audiences.remove(i);
                    break;
                }
            }
            // Reached when the only entry was this same user, so the emptied list takes the bean
            // as its sole element.
            if (audiences.size() == 0) {
                audiences.add(0, audienceBean);
            } else {
                for (i = 0; i < audiences.size(); i++) {
                    if (audiences.get(i).getDayContribute() < audienceBean.getDayContribute()) {
                        audiences.add(i, audienceBean);
                        break;
                    } else if ((audiences.get(i).getDayContribute() == audienceBean.getDayContribute())
                            && (audiences.get(i).getShowValue().compareTo(audienceBean.getShowValue())) < 0) {
                        audiences.add(i, audienceBean);
                        break;
                    } else if (i == audiences.size() - 1) {
                        audiences.add(audienceBean);
                        break;
                    }
                }
            }
        }
        // 刷新adapter
        audienceAdapter.setAudiences(audiences);
    }
    /**
     * Redraws the rows from the adapter's current data without changing the list.
     */
    public void refresh(){
        if(audienceAdapter != null){
            audienceAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The requesting flag allows only one outstanding request and is cleared by any reply in
     * onTaskResult. The request asks for 20 members from index 0 under task id 20002.
     */
    public void requestAudience() {
        if(requesting)
            return;
        requesting = true;
        HashMap<Object, Object> hmValue = new HashMap<>();
        hmValue.put("roomid", activity.getRoomId());
        hmValue.put("startindex", 0);
        hmValue.put("recordnum", 20);
        activity.addTask(new ServiceTask(20002, hmValue), activity, handler);
    }
    /**
     * Even a null result map clears requesting and removes the activity's refreshable
     * registration.
     */
    private void onTaskResult(Object... param) {
        requesting = false;
        RequestDispatcher.removeRefreshable(activity);
        int taskId = (Integer) param[0];
        HashMap<String, Object> result = (HashMap<String, Object>) param[1];
        if (result != null) {
            int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
            if (taskId == 20002) {
                // Only a status equal to ApiEndpoints.pendingCount is handled. Any exception
                // inside the block, such as a missing count, is caught and leaves the strip as it
                // was.
                if (ApiEndpoints.pendingCount == status) {// 成功
                    try {
                        int totalNum = (Integer) result.get("count");
                        // The total is posted as a string event; the list below holds only the
                        // fetched page, so it can be shorter than this count.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_AUDIENCE_COUNT",totalNum+""));
                        ArrayList<RoomAudienceBean> audiences = (ArrayList<RoomAudienceBean>) result.get("roommembers");
                        setAudiences(audiences);
                        RoomAudienceBean vipAudience = (RoomAudienceBean) result.get("vipUser");
                        if(vipAudience != null){
                            ImageLoader2.loadRounded(activity,vipAudience.getAvatar(),R.drawable.icon_fate_avatar_default,R.drawable.icon_fate_avatar_default,vipImage);
                        }else {
                            vipImage.setImageResource(R.drawable.icon_vip_default);
                        }
                        // The anchor who is also the logged-in user always sees the container; for
                        // everyone else, shouldHideAudienceEntry decides.
                        if (activity.mCurrentAnchor != null && activity.mCurrentAnchor.getAnchor_uid() == PrefsStore.getLoginInfo().getUserId()){
                            audienceContainer.setVisibility(View.VISIBLE);
                        }else if (shouldHideAudienceEntry()){
                            audienceContainer.setVisibility(View.GONE);
                        }else {
                            audienceContainer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Returns true for visitor logins. For other users it returns false when getWhiteUser is true
     * or the credit level reaches minCreditLevel. Example: with minCreditLevel 5, a non-white user
     * at level 5 gets false and one at level 4 gets true.
     */
    public boolean shouldHideAudienceEntry() {
        if (LoginInfoPrefs.isVisitorLogin()) {
            return true;
        }
        LoginResultInfo check = PrefsStore.getLoginInfo();
        boolean isBack = check.getWhiteUser();
        if (isBack || check.getCredit_level() >= minCreditLevel) {
            return false;
        }
        return true;
    }
}
