/*
 * Searches rooms by keyword, shows the viewing history grouped by date before any search, and lets
 * the user follow or unfollow from the history list. The history comes from a direct JSON GET,
 * while searches and follows go through addTask and come back as Handler messages into refresh,
 * which switches on a numeric tag. Search paging shares startIndex, hasMore and requesting with
 * the scroll listener, which loads the next 20 rooms once the list can no longer scroll down.
 * Follow replies update the relation value of the roomList entry at the stored position. Tracking
 * events are sent for result pages and when the screen is destroyed.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.adapter.SearchResultAdapter2;
import com.alsania.domain.HistoryRecordBean;
import com.alsania.domain.eventbus.HistoryRecordEvent;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEvent;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRoomActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchInput;
    private RecyclerView recyclerView;
    private SearchResultAdapter2 adapter;
    private boolean searchMode;
    boolean hasMore;
    private boolean requesting = false;
    private int startIndex = 0;
    private List<RecommendAnchorInfo> roomList;
    /**
     * Passes msg.what as the tag, msg.obj as the result map and msg.arg1 on to refresh, all on the
     * main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_room);
        init();
    }

    @Override
    public void init() {
        findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
        findViewById(R.id.btn_nav_right).setOnClickListener(this);
        // The matching unregister is in onDestroy; FOLLOW events from the list arrive in onEvent.
        EventBus.getDefault().register(this);
        searchInput = (EditText) findViewById(R.id.et_search_key);
        searchInput.setHint(R.string.search_hint_anchor_or_room);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, from index 0; other actions return
                // false and are not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchSubmit();
                    return true;
                }
                return false;
            }
        });
        roomList = new ArrayList<>();
        recyclerView = findViewById(R.id.lv_store_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter2(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll step at the bottom, but searchRooms ignores calls while
                // requesting is true, so one page loads at a time; searchMode keeps the history
                // list from paging.
                if (!SearchRoomActivity.this.recyclerView.canScrollVertically(1) && hasMore && searchMode) {
                    searchRooms();
                }
            }
        });
        applyStatusBar();
        initHistory();
    }

    private void initHistory() {
        requestHistory();
    }

    /**
     * Builds roomList as one date entry with historyType 6 followed by that date's rooms, for each
     * date in data.entities; for example two dates with 3 and 2 rooms give 7 entries.
     */
    private void requestHistory() {
        RequestParams parmas = new RequestParams();
        String uri = BaseHttpRequest.convertString("v2/homepage/viewHistorygroupbydate", 1);
        ResponseParser parser = new ResponseParser(1);
        new BaseHttpRequest(uri, parmas, parser, this).sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object tag) {
                if (tag instanceof JSONObject) {
                    JSONObject json = (JSONObject) tag;
                    int statuscode = json.optInt("statuscode");
                    String message = json.optString("message");
                    // Cleared for any JSON reply, before the status is checked, so a failed load
                    // leaves the history list empty.
                    roomList.clear();
                    if (statuscode == 0) {
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson != null) {
                            JSONArray jsonArray = dataJson.optJSONArray("entities");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.optJSONObject(i);
                                    RecommendAnchorInfo recommendAnchorInfo = new RecommendAnchorInfo();
                                    recommendAnchorInfo.historyDate = item.optString("date");
                                    recommendAnchorInfo.historyType = 6;
                                    roomList.add(recommendAnchorInfo);
                                    ArrayList<RecommendAnchorInfo> list = HistoryRecordBean.jsonToBean(item.optJSONArray("rooms"));
                                    roomList.addAll(list);
                                }
                                // The list is handed to the adapter only when entities is
                                // non-empty; otherwise only a redraw is requested.
                                adapter.setAnchors(roomList, searchMode);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                        Utils.showShortToast(message);
                    }
                }
            }
        });
    }

    public void applyStatusBar() {
        StatusBarUtils.fitTitleBar(this, (RelativeLayout) findViewById(R.id.item_search_room_title_bar_layout));
        StatusBarUtils.setStatusBarMode(this, true);
    }

    private void onSearchSubmit() {
        Utils.hideKeyboard(SearchRoomActivity.this);
        startIndex = 0;
        searchRooms();
    }

    private void searchRooms() {
        if (!requesting) {
            // Reads the box on every call, including follow-on pages, so editing the text between
            // pages changes the keyword for the next page.
            String keyword = searchInput.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                Utils.showToastResId((Context) this, R.string.content_cannot_benull);
                return;
            }
            // Setting searchMode here makes later result handling and tracking treat the screen as
            // searching from now on.
            requesting = true;
            searchMode = true;
            adapter.setFooterState(2);
            HashMap<Object, Object> param = new HashMap<Object, Object>();
            // 20010 is also the tag that refresh matches for this reply.
            ServiceTask serviceTask = new ServiceTask(20010, param);
            param.put("recordnum", 20);
            param.put("startindex", startIndex);
            param.put("keyword", keyword);
            param.put("search", true);
            addTask(serviceTask, this, handler);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryRecordEvent event) {
        switch (event.getType()) {
            case FOLLOW:
                Object[] values = event.getValues();
                // The FOLLOW event carries, in order, the relation type as Integer, the followed
                // user id as String and the list position as Integer.
                int type = (Integer) values[0];
                String fuidStr = (String) values[1];
                int position = (Integer) values[2];
                // A user id that is not a decimal integer throws NumberFormatException here.
                int fuid = Integer.parseInt(fuidStr);
                requestFollow(type, fuid, position);
                break;
            default:
                break;
        }
    }

    /**
     * Only the most recent follow request is remembered; a second follow before the first reply
     * overwrites both values, and the reply updates that later entry.
     */
    private int position;
    private int relationType;

    public void requestFollow(int relationType, int fuid, int position) {
        this.position = position;
        this.relationType = relationType;
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        param.put("fuid", fuid);
        param.put("type", relationType);
        ServiceTask serviceTask = new ServiceTask(10052, param);
        addTask(serviceTask, this, handler);
    }

    @Override
    public void refresh(Object... obj) {
        // Cleared for a reply with any tag, including follow replies, which then lets the next
        // search page go out.
        requesting = false;
        int tag = (Integer) obj[0];
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> httpResult = (HashMap<Object, Object>) obj[1];
        if (httpResult != null) {
            int statusCode = (Integer) httpResult.get(ApiEndpoints.statusCodeKey);
            String statusMessage = (String) httpResult.get(ApiEndpoints.messageKey);
            switch (tag) {
                case 20010:
                    if (statusCode == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<ShowRoomInfo> rooms = (ArrayList<ShowRoomInfo>) httpResult.get("rooms");
                        // Captured before startIndex advances, so the adapter knows whether to
                        // replace or append.
                        boolean firstPage = startIndex == 0;
                        if (rooms == null || rooms.isEmpty()) {
                            hasMore = false;
                        } else {
                            // startIndex != 0 marks a follow-on page, which is tracked as FlipUp;
                            // the first page is tracked as View.
                            trackRoomSearch(rooms, "search_refresh", startIndex != 0);
                            if (rooms.size() < 20) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            // Example: a full page of 20 gives hasMore true and startIndex 20; a
                            // later page of 7 gives hasMore false and startIndex 27.
                            startIndex += rooms.size();
                        }
                        adapter.addRooms(rooms, firstPage, hasMore);
                        adapter.setSearchRooms(null, searchMode);
                        adapter.setAnchors(null, searchMode);
                    } else {
                        // On failure the footer goes back to state 0 and the server message is
                        // shown; startIndex and hasMore keep their values.
                        adapter.setFooterState(0);
                        Utils.showShortToast(statusMessage);
                    }
                    break;
                case 10052:
                    // Status ApiEndpoints.pendingCount or -770 counts as success for a follow
                    // change.
                    if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                        int statevalue = roomList.get(position).getRelation();
                        // Relation type 1 moves the stored value 1 to 3 and 0 to 2; type 2 moves 3
                        // to 1 and 2 to 0; any other value stays as it is.
                        if (relationType == 1) {
                            if (statevalue == 1) {
                                statevalue = 3;
                            } else if (statevalue == 0) {
                                statevalue = 2;
                            }
                        } else if (relationType == 2) {
                            if (statevalue == 3) {
                                statevalue = 1;
                            } else if (statevalue == 2) {
                                statevalue = 0;
                            }
                        }
                        roomList.get(position).setRelation(statevalue);
                        adapter.notifyDataSetChanged();
                    }
                    // The server message is shown whether or not the relation was updated.
                    Utils.showToast(this, statusMessage);
                    break;
                // For tag 200057 the rooms are tracked as AssumeRoom in search mode and as a
                // Default view otherwise; a failed status passes null to setSearchRooms.
                case 200057:
                    if (statusCode == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<ShowRoomInfo> rooms = (ArrayList<ShowRoomInfo>) httpResult.get("rooms");
                        if (searchMode) {
                            trackAssumeRoom(rooms);
                        } else {
                            trackRoomSearch(rooms, "enter_refresh", false);
                        }
                        adapter.setSearchRooms(rooms, searchMode);
                    } else {
                        adapter.setSearchRooms(null, searchMode);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores a second tap that follows too quickly.
        if (Utils.isDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == com.sjmedia.R.id.btn_nav_left) {
            Utils.hideKeyboard(this);
            onBackPressed();
        } else if (id == R.id.btn_nav_right) {
            Utils.hideKeyboard(this);
            onSearchSubmit();
        }
    }

    private void trackRoomSearch(List<ShowRoomInfo> rooms, String type, boolean pull) {
        EventType eventType = EventType.View;
        String trackType = "";
        // enter_refresh maps to Default and search_refresh to SearchResult; for example a
        // follow-on search page gives type SearchResult with event FlipUp.
        if ("enter_refresh".equals(type)) {
            trackType = "Default";
        } else if ("search_refresh".equals(type)) {
            trackType = "SearchResult";
            if (pull) {
                eventType = EventType.FlipUp;
            }
        }
        // Any other type leaves trackType empty and sends no event.
        if (TextUtils.isEmpty(trackType)) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        if (rooms != null && rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                jsonArray.put(rooms.get(i).roomid);
            }
        }
        TrackEvent event = TrackEventBuilder.create()
                .withCategory("RoomSearch")
                .withPage("Search")
                .withAction("RoomList")
                .withType(eventType)
                .withParam("type", trackType)
                .withParam("rooms", jsonArray.toString())
                .build();
        Tracker.getInstance().track(event);
    }

    private void trackAssumeRoom(List<ShowRoomInfo> rooms) {
        // An empty or null list sends no event.
        if (rooms == null || rooms.size() <= 0)
            return;
        JSONArray jsonArray = new JSONArray();
        if (rooms != null && rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                jsonArray.put(rooms.get(i).roomid);
            }
        }
        TrackEvent event = TrackEventBuilder.create()
                .withCategory("AssumeRoom")
                .withPage("Search")
                .withAction("RoomList")
                .withType(EventType.View)
                .withParam("rooms", jsonArray.toString())
                .build();
        Tracker.getInstance().track(event);
    }

    @Override
    public void onDestroy() {
        // Leaving the screen is always logged as a Cancel click.
        TrackEvent event = TrackEventBuilder.create()
                .withCategory("RoomSearch")
                .withPage("Search")
                .withAction("Cancel")
                .withType(EventType.Click)
                .build();
        Tracker.getInstance().track(event);
        if (handler != null) {
            // Drops queued replies so refresh is not called on views of a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        Utils.hideKeyboard(this);
        super.onDestroy();
        // Unregistered after super.onDestroy, so EventBus can still deliver to this instance until
        // that point.
        EventBus.getDefault().unregister(this);
    }
}
