/*
 * Shows the user's viewing history, grouped by date, in a pull-to-refresh list. requestHistory
 * fills anchorList in place with a date header row (historyType 1) followed by that date's rooms,
 * and the adapter reads that same list. Pull-to-refresh, opening the screen and a successful clear
 * all re-run that request. Follow changes arrive as EventBus events and are sent as ServiceTask
 * 10052. The reply comes back through a per-request Handler into refresh(), which updates the
 * relation of the row captured when the request was sent.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.RecommendAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.HistoryRecordBean;
import com.alsania.domain.eventbus.HistoryRecordEvent;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView refreshView;
    private ImageView ivBack;
    private ImageView ivClear;
    private ListView historyList;
    private RecommendAdapter adapter;
    private List<RecommendAnchorInfo> anchorList;
    private LinearLayout llNoData;
    private PopupDialog clearDialog;
    /**
     * Forwards the message as refresh's varargs: what becomes the task key (obj[0]), obj becomes
     * the result map (obj[1]) and arg1 becomes obj[2], which refresh does not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (handler == null) {
                return;
            }
            refresh(message.what, message.obj, message.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        // Registered before init and the first load so onEvent can receive follow events at any
        // point while the screen is shown; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        StatusBarUtils.setLightMode(this, false);
        init();
        loadHistoryGroups();
    }

    @Override
    public void init() {
        refreshView = (PullToRefreshView) findViewById(R.id.refresh);
        ivBack = (ImageView) findViewById(R.id.iv_history_back);
        ivClear = (ImageView) findViewById(R.id.tv_clear_record);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        ivBack.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        historyList = (ListView) findViewById(R.id.history_list);
        // The adapter is built on this exact list object, so later loads must clear and refill it
        // rather than replace it. Click positions and follow-event positions both index into it.
        anchorList = new ArrayList<RecommendAnchorInfo>();
        adapter = new RecommendAdapter(this, anchorList);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendAnchorInfo info = anchorList.get(position);
                // Rooms with live_status 1 open the live room and log an EnterRoom click. Any
                // other row opens the user card, but only when it has a non-empty uid, which is
                // trimmed and parsed to an int extra.
                if (info.getLive_status() == 1) {
                    ActivityLauncher.openPullStreamOnRoute(HistoryRecordActivity.this, info.getRoomid(), AudioShowActivityUtil.UserRoute.HISTORY_RECORD_ITEM.getValue());
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Room").withPage("RecordRoomList").withAction("EnterRoom").withType(EventType.Click).withParam("roomid", info.getRoomid()).build());
                } else {
                    Intent intent = new Intent(HistoryRecordActivity.this, CardActivity.class);
                    if (!TextUtils.isEmpty(info.getUid())) {
                        intent.putExtra("id", Integer.valueOf(info.getUid().trim()));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadHistoryGroups() {
        requestHistory();
    }

    private void requestHistory() {
        RequestParams params = new RequestParams();
        // The history list is fetched with GET. Its JSON callback both stops the pull-to-refresh
        // header and rebuilds the whole list.
        String url = BaseHttpRequest.convertString("v2/homepage/viewHistorygroupbydate", 1);
        ResponseParser jsonObjectResponseParser = new ResponseParser(1);
        BaseHttpRequest httpRequest = new BaseHttpRequest(url, params, jsonObjectResponseParser, this);
        httpRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object object) {
                // Stops the header spinner on every reply, including non-JSON ones, so a pull
                // never stays stuck waiting.
                refreshView.onHeaderRefreshComplete();
                if (object instanceof JSONObject) {
                    JSONObject groupsObject = ((JSONObject) object);
                    int statuscode = groupsObject.optInt("statuscode");
                    String message = groupsObject.optString("message");
                    // The list is emptied only when the reply is a JSONObject, so a non-JSON reply
                    // leaves the old rows and visibility state untouched.
                    anchorList.clear();
                    if (0 == statuscode) {
                        JSONObject dataObject = groupsObject.optJSONObject("data");
                        if (dataObject != null) {
                            JSONArray entitiesArray = dataObject.optJSONArray("entities");
                            if (entitiesArray != null && entitiesArray.length() > 0) {
                                ivClear.setVisibility(View.VISIBLE);
                                llNoData.setVisibility(View.GONE);
                                // Each date entity adds one header row and then its rooms. For
                                // example, two dates with 3 and 2 rooms give 1+3+1+2 = 7 rows,
                                // with the headers at positions 0 and 4.
                                for (int i = 0; i < entitiesArray.length(); i++) {
                                    JSONObject jsonObject = entitiesArray.optJSONObject(i);
                                    RecommendAnchorInfo anchor = new RecommendAnchorInfo();
                                    anchor.historyDate = jsonObject.optString("date");
                                    anchor.historyType = 1;
                                    anchorList.add(anchor);
                                    // jsonToBean receives this date's rooms array as it is, or
                                    // null when the entity has no rooms key.
                                    ArrayList<RecommendAnchorInfo> data = HistoryRecordBean.jsonToBean(jsonObject.optJSONArray("rooms"));
                                    anchorList.addAll(data);
                                }
                            } else {
                                ivClear.setVisibility(View.GONE);
                                llNoData.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a non-zero status the emptied list is redrawn, the no-data view is
                        // shown and the server message is toasted.
                        adapter.notifyDataSetChanged();
                        llNoData.setVisibility(View.VISIBLE);
                        Utils.showShortToast(message);
                    }
                }
            }
        });
    }

    @Override
    public void refresh(Object... obj) {
        // Every reply routed through the handler ends any pull-to-refresh in progress, even when
        // its map is null and nothing else happens.
        refreshView.onHeaderRefreshComplete();
        int key = (Integer) obj[0];
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> hashMap = (HashMap<Object, Object>) obj[1];
        if (hashMap != null) {
            int statuscode = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) hashMap.get(ApiEndpoints.messageKey);

            switch (key) {
                case 10052:
                    // Only replies whose status equals pendingCount or -770 change the row. The
                    // message is toasted whatever the status. Type 1 moves relation 0→2 and 1→3.
                    // Type 2 moves 3→1 and 2→0. Other relations stay as they are. For example, a
                    // row at relation 1 followed with type 1 becomes 3, and unfollowing it with
                    // type 2 brings it back to 1.
                    if (statuscode == ApiEndpoints.pendingCount || statuscode == -770) {
                        // The row and follow type were captured by updateFollowStatus when the
                        // request was sent and set by that request's handler before this call.
                        int curRelation = followTarget.getRelation();
                        int newRelation;
                        switch (followType) {
                            case 1:
                                if (curRelation == 1) {
                                    newRelation = 3;
                                } else if (curRelation == 0) {
                                    newRelation = 2;
                                } else {
                                    newRelation = curRelation;
                                }
                                break;
                            case 2:
                                if (curRelation == 3) {
                                    newRelation = 1;
                                } else if (curRelation == 2) {
                                    newRelation = 0;
                                } else {
                                    newRelation = curRelation;
                                }
                                break;
                            default:
                                newRelation = curRelation;
                        }
                        followTarget.setRelation(newRelation);
                        // The row object itself was changed, so redrawing is enough; no reload is
                        // needed.
                        adapter.notifyDataSetChanged();
                    }
                    Utils.showToast(HistoryRecordActivity.this, message);
                    break;
                default:
                    break;
            }
        }
    }

    private void showClearDialog() {
        // A new dialog is built on each tap. It cannot be cancelled, so it closes only through the
        // cancel button or when the clear request replies.
        clearDialog = new PopupDialog();
        clearDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_clear_record_dialog, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_clear_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_clear_confirm);
        // Both dialog buttons reuse this activity's onClick, which tells them apart from the
        // header buttons by view id.
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        // The dialog is 255 by 128 dp, converted to pixels, and centred on screen.
        clearDialog.show(this,view,1,Gravity.CENTER,DensityUtil.dpToPx(255),DensityUtil.dpToPx(128),R.style.anim_sclae_inout_style,R.style.full_dialog,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_history_back:
                finish();
                break;
            case R.id.tv_clear_record:
                showClearDialog();
                break;
            case R.id.tv_clear_cancel:
                // Only reachable while the dialog from showClearDialog is showing, because these
                // ids exist only in its inflated layout.
                clearDialog.dismiss();
                break;
            case R.id.tv_clear_confirm:
                // The dialog stays open until the delete request replies, and the reply handler
                // dismisses it.
                requestClearHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so reading anchorList and sending the task happen on the same
     * thread that builds the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryRecordEvent event) {
        switch (event.getType()) {
            case FOLLOW:
                // The values array is [type, target uid as a String, list position]. The uid is
                // parsed to an int before sending.
                int type1 = (int) event.getValues()[0];
                String fuid = (String) event.getValues()[1];
                int position = (int) event.getValues()[2];
                updateFollowStatus(type1, Integer.parseInt(fuid), position);
                break;
            default:
                break;
        }
    }

    /**
     * Set only inside the reply handler of updateFollowStatus, right before refresh() reads them.
     * They hold the row and type of whichever follow reply arrived last.
     */
    private int followType;
    private RecommendAnchorInfo followTarget;

    public void updateFollowStatus(int type, int fuid, int position) {
        // The reply reaches refresh() without the row or type, so this request's own handler sets
        // them just before.
        HashMap<Object, Object> map = new HashMap<>();
        // The task map carries the target uid and follow type. Key 10052 is the same key that
        // refresh() switches on.
        map.put("fuid", fuid);
        map.put("type", type);
        ServiceTask task = new ServiceTask(10052, map);
        // The row object is taken now, while the position still matches what was tapped. A later
        // reload replaces the list contents, and the position might then point elsewhere.
        final RecommendAnchorInfo target = anchorList.get(position);
        addTask(task, this, new Handler() {
            @Override
            public void handleMessage(Message message) {
                followTarget = target;
                followType = type;
                // Passes the message to the activity's shared handler, so the reply ends up in
                // refresh() with the fields above already set.
                handler.handleMessage(message);
            }
        });
    }

    // 清空历史记录
    private void requestClearHistory() {
        RequestParams params = new RequestParams();
        // The delete call sends no parameters and clears all history at once.
        String url = BaseHttpRequest.convertString("v2/homepage/viewHistory/del", 1);
        ResponseParser jsonObjectResponseParser = new ResponseParser(1);
        BaseHttpRequest httpRequest = new BaseHttpRequest(url, params, jsonObjectResponseParser, this);
        httpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object object) {
                refreshView.onHeaderRefreshComplete();
                // The confirm dialog is closed on any reply, whether the delete succeeded or not.
                clearDialog.dismiss();
                if (object instanceof JSONObject) {
                    JSONObject clearObject = ((JSONObject) object);
                    int statuscode = clearObject.optInt("statuscode");
                    String message = clearObject.optString("message");
                    if (0 == statuscode) {
                        // After a successful delete the list is fetched again, so the empty state
                        // and hidden clear button come from the server's reply.
                        requestHistory();
                    } else {
                        Utils.showShortToast(message);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the exit event when the activity is destroyed, then unregisters from EventBus so no
        // further follow events reach it.
        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("ViewRecord").withPage("Home").withAction("Exit").withType(EventType.Click).build());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull reloads the full history, and the header is stopped in requestHistory's callback.
        requestHistory();
    }

}
