/*
 * Lists the visitors of one kind in a room, with pull-to-refresh and paging, and loads pages over
 * HTTP using startindex and recordnum 20. loadVisitors is the only entry point for requests, and
 * the loading flag keeps a single request in flight. A refresh requested meanwhile sets
 * refreshPending; that request's reply is then discarded and a first page is requested instead.
 * parseResponse replaces or extends members, updates the paging state, reports counts to
 * countListener and, for a first page, tracks the user ids shown. Tapping a row posts a profile
 * event on EventBus.
 */
package com.alsania.army;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.AudienceListAdapter;
import com.alsania.domain.eventbus.RoomUserProfileEvent;
import com.alsania.config.NumUpdateListener;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.ShowMember;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.room.VipListTracker;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshLottieView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观察者
 */
public class RoomVisitorFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshLottieView.OnHeaderRefreshListener {

    /**
     * 刷新 - 动画View
     */
    private PullToRefreshLottieView refreshView;
    private ListView listView;
    private AudienceListAdapter adapter;

    /**
     * 是否在加载
     */
    private boolean loading;
    /**
     * Set when a refresh or onReady arrives during a load. The next reply is then dropped and a
     * reload from offset 0 starts.
     */
    private boolean refreshPending;

    /**
     * 滚动状态
     */
    private int scrollState;

    /**
     * 房间id
     */
    private int roomId;
    /**
     * 房间类型
     */
    private int type;
    /**
     * Request kind from the arguments; it selects visitorType and is passed to the adapter.
     */
    private int reqType;
    private int startIndex = 0;
    private final int pageSize = 20;
    private boolean hasMore = true;
    /**
     * 是否是主播
     */
    private boolean anchor = false;

    /**
     * Path segment of the visitor request, derived from reqType in initView. It is also sent with
     * profile events and tracking.
     */
    private int visitorType = 3;

    private View guardLayout;
    private TextView guardButton;
    private NumUpdateListener countListener;

    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged.
     */
    private final List<ShowMember> members = new ArrayList<>();
    private View emptyView;

    public RoomVisitorFragment() {
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.layout_common_list, null);
    }

    /**
     * 观察列表 - 静态生成
     *
     * @param anchor 是否是主播
     */
    public static RoomVisitorFragment newInstance(int roomId, int reqType, boolean anchor, int type) {
        RoomVisitorFragment fragment = new RoomVisitorFragment();
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putInt("reqType", reqType);
        args.putInt("type", type);
        args.putBoolean("anchor", anchor);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCountListener(NumUpdateListener l) {
        this.countListener = l;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            roomId = arguments.getInt("roomId");
            type = arguments.getInt("type");
            anchor = arguments.getBoolean("anchor");
            reqType = arguments.getInt("reqType", 0);
        }
        // reqType 0 maps to 3 and 1 maps to 4. Any other value uses its remainder mod 3, so 2
        // gives 2, 3 gives 0 and 5 gives 2.
        if (reqType == 0) {
            visitorType = 3;
        } else if (reqType == 1) {
            visitorType = 4;
        } else {
            visitorType = reqType % 3;
        }
        guardLayout = findViewById(R.id.ll_guard);
        emptyView = findViewById(R.id.rl_empty);
        refreshView = findViewById(R.id.refresh);
        refreshView.setRefreshAnim("lottie/refresh.json");
        guardButton = findViewById(R.id.tv_guard_btn);
        listView = findViewById(R.id.common_list);
        adapter = new AudienceListAdapter(requireContext(), members, reqType);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        guardButton.setOnClickListener(this);
        // The first page is requested as soon as the views exist.
        loadVisitors();
        listView.setOnItemClickListener(this::onItemClick);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                RoomVisitorFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // There is no idle check here, so any onScroll call with the last row visible can
                // start a load; the guards in loadVisitors drop extra calls. With 20 members,
                // firstVisibleItem 12 and visibleItemCount 8 give 19, which equals totalItemCount
                // - 1.
                int position = firstVisibleItem + visibleItemCount - 1;
                if (position == totalItemCount - 1) {
                    if (hasMore && !loading) {
                        loadVisitors();
                    }
                }
            }
        });

    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header rows, so the position indexes members directly.
        RoomUserProfileEvent.Data eventData = new RoomUserProfileEvent.Data(members.get(position).getUid());
        EventBus.getDefault().post(new RoomUserProfileEvent(
                RoomUserProfileEvent.Type.SHOW_PROFILE_DIALOG,
                eventData,
                type == 0 ? 2 : 1, visitorType));
        // The tracked event carries the viewer's own user id, taken from the stored login info.
        VipListTracker.trackUserAvatarClick(PrefsStore.loadLoginInfo(requireContext()).getUserId(), roomId, type, visitorType);
    }

    @Override
    public void updateMsgNum() {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshLottieView view) {
        // The reset runs after a one-second delay. If a load is still running then, the reset
        // waits for its reply.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    refreshPending = true;
                    return;
                }
                startIndex = 0;
                // hasMore must be set true again because loadVisitors returns at once while it is
                // false.
                hasMore = true;
                loadVisitors();
            }
        }, 1000);
    }

    public void loadVisitors() {
        LogUtil.error("getAudienceList", "" + startIndex);
        // Returns when a request is in flight, when the last page was short, or when the fragment
        // is detached.
        if (loading || !hasMore || getContext() == null) {
            return;
        }
        loading = true;
        RequestParams params = new RequestParams();
        // Locale.CHINA keeps the %d digits in ASCII whatever the device locale is.
        String urlPath = String.format(Locale.CHINA, "v2/yrooms/%d/visitors/%d", roomId, visitorType);
        urlPath = BaseHttpRequest.convertString(urlPath, 1);
        // The page size sent here is a literal that matches pageSize, which parseResponse uses to
        // decide hasMore.
        urlPath += "&startindex=" + startIndex + "&recordnum=20";
        urlPath += "&terminal=2";
        ResponseParser responseParser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(urlPath, params, responseParser, requireContext());
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // Cleared first so that the deferred reload below passes the loading guard.
                loading = false;
                // This reply belongs to the old listing, so it is ignored. The spinner keeps
                // running until the reload's reply completes it.
                if (refreshPending) {
                    refreshPending = false;
                    startIndex = 0;
                    hasMore = true;
                    loadVisitors();
                    return;
                }
                refreshView.onHeaderRefreshComplete();
                JSONObject response = (JSONObject) result;
                // The check on getContext drops replies that arrive after the fragment is
                // detached.
                if (response != null && getContext() != null) {
                    parseResponse(response);
                }
            }
        });
    }

    private void parseResponse(JSONObject response) {
        int statusCode = response.optInt("statuscode");
        String message = response.optString("message");
        JSONObject data = response.optJSONObject("data");
        if (statusCode == 0 && data != null) {
            try {
                // A zero offset marks a first page, so the previous rows are dropped before the
                // new ones are appended.
                if (startIndex == 0) {
                    members.clear();
                }
                List<ShowMember> userList = new ArrayList<>();
                JSONArray array = data.optJSONArray("user");
                if (array != null && array.length() > 0) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        userList.add(ShowMember.json2Bean(array.getJSONObject(i)));
                    }
                }

                // Guard info is read only for reqType 2.
                if (reqType == 2) {
                    showGuard(data);
                }

                int vnumPlusGuest = data.optInt("vnum_plus_guest");
                int guest = data.optInt("guest");
                int adminNum = data.optInt("admin_num");
                int wandNum = data.optInt("wand_num");
                if (countListener != null) {
                    // Passes the total of visitors plus guests, the wand count and the admin
                    // count.
                    countListener.updateNum(vnumPlusGuest, wandNum, adminNum);
                }

                members.addAll(userList);
                // A page shorter than 20 ends paging. For example, pages of 20 and then 5 leave
                // startIndex at 25 and hasMore false.
                if (userList.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // Tracking runs once per first page, with the ids of the current members.
                if (startIndex == 0) {
                    reportMembers(members);
                }
                startIndex += userList.size();
                adapter.notifyDataSetChanged();

                // The empty view appears only for kinds other than 3; kind 3 never shows it, even
                // when empty.
                if (members.size() == 0 && visitorType != 3) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A nonzero status, or a zero status without data, shows the message to the user
            // unless the message is "success".
            if (!"success".equals(message)) {
                Utils.showToast(requireContext(), message);
            }

        }
    }

    /**
     * 守护信息
     */
    private void showGuard(JSONObject data) {
        JSONObject guard = data.optJSONObject("roomUserGuard");

        // Viewers who are not the anchor get the guard row when the reply holds guard info.
        if (!anchor && guard != null) {
            findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_bottom).setVisibility(View.VISIBLE);
            guardLayout.setVisibility(View.VISIBLE);

            if(getContext()==null) {
                return;
            }
            ImageLoader loader =
                    ImageLoader.getInstance(requireContext());
            String guardUrl = guard.optString("userAvatar");
            loader.displayImage(guardUrl,
                    (ImageView) guardLayout.findViewById(R.id.iv_guard1), new
                            ScaledImageListener((ImageView) guardLayout.findViewById(R.id.iv_guard1)));

            guardUrl = guard.optString("anchorAvatar");
            loader.displayImage(guardUrl,
                    (ImageView) guardLayout.findViewById(R.id.iv_guard2), new
                            ScaledImageListener((ImageView) guardLayout.findViewById(R.id.iv_guard2)));
            String buttonText = guard.optString("desc");
            guardButton.setText(buttonText);
        } else {
            findViewById(R.id.bottom_line).setVisibility(View.GONE);
            guardLayout.setVisibility(View.GONE);
        }
        //隐藏守护区域
        guardLayout.setVisibility(View.GONE);
        // Whichever branch ran, the guard row and the line are hidden here; only rl_bottom keeps
        // the visibility set in the first branch.
        findViewById(R.id.bottom_line).setVisibility(View.GONE);
    }

    private void reportMembers(List<ShowMember> list) {
        // A JSON array of uids, for example [101,102], sent as a string in the tracking event.
        final JSONArray membersArr = new JSONArray();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                membersArr.put(list.get(i).getUid());
            }
        }
        trackUserList(roomId, membersArr.toString());
    }

    public void trackUserList(int roomId, String fansArr) {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("RoomMember")
                .withPage("RoomHome")
                .withAction("UserList")
                .withType(EventType.View)
                .withParam("roomId", roomId)
                .withParam("users", fansArr)
                .build());
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The guard button posts an event asking the room screen to close the VIP dialog.
        if (id == R.id.tv_guard_btn) {
            RoomUIMainEvent event = new RoomUIMainEvent(RoomUIMainEvent.Type.CLOSE_VIP_DIALOG, "1");
            EventBus.getDefault().post(event);
        }
    }

    public void release() {
    }

    /**
     * The page was selected in the dialog: reloads its first page, after the reply of a load still
     * running.
     */
    public void onReady() {
        // Deferred in the same way as a refresh: the running request's reply triggers the reload.
        if (loading) {
            refreshPending = true;
            return;
        }
        // Starts over from offset 0, which parseResponse treats as a replacement of members.
        startIndex = 0;
        hasMore = true;
        loadVisitors();
    }
}
