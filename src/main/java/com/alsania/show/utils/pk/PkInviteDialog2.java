/*
 * Shows a full-screen bottom dialog for choosing an anchor to invite to a PK. When it is built, it
 * requests the public invite history and fills one list. The keyboard's search action requests
 * matching anchors for the typed keyword and fills a second list. Tapping invite in either list
 * calls sendInvite, which posts the invite with pkTime and the target roomId; the inviting flag
 * blocks overlapping requests. On success the dialog dismisses and calls listener.onInvite, and
 * the random-invite button hands off to listener.onRandomInvite.
 */
package com.alsania.show.utils.pk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.alsania.adapter.RoomPkInviteAdapter;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.RoomPkInviteBean;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播列表对话框
 */
public class PkInviteDialog2 extends Dialog {
    /**
     * The constructor overwrites the default of 5, and the value is sent as "time" in every
     * invite.
     */
    private int pkTime = 5;// pk时间
    private OnInviteListener listener;
    private LinearLayout searchResultLayout;
    private TextView noDataView;
    /**
     * This is true while an invite request is waiting for its reply, and sendInvite ignores taps
     * during that time.
     */
    private boolean inviting=false;

    public PkInviteDialog2(Context context, int pkTime, OnInviteListener listener) {
        super(context, R.style.dialog_transparent);
        this.pkTime = pkTime;
        this.listener = listener;
        setContentView(buildView());
        getWindow().setGravity(Gravity.BOTTOM);
        // Both dimensions are MATCH_PARENT, so the transparent-styled window covers the whole
        // screen even though gravity is BOTTOM.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private View buildView() {
        View view = View.inflate(getContext(), R.layout.room_specific_invite_pk_layout, null);
        // 根据 id 获取视图
        EditText et_search = (EditText) view.findViewById(R.id.et_search);
        TextView tv_invite_cancle = (TextView) view.findViewById(R.id.tv_invite_cancle);
        TextView tv_pk_type = (TextView) view.findViewById(R.id.tv_pk_type);
        searchResultLayout = (LinearLayout) view.findViewById(R.id.ll_search_pk_result);
        noDataView = (TextView) view.findViewById(R.id.tv_no_data);
        RecyclerView rv_search_pk_result = (RecyclerView) view.findViewById(R.id.rv_search_pk_result);
        // 禁止recyclerview上下滚动
        rv_search_pk_result.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        LinearLayout ll_room_pk_invite_no_record = (LinearLayout) view.findViewById(R.id.ll_room_pk_invite_no_record);
        TextView tv_show_tip = (TextView) view.findViewById(R.id.tv_show_tip);
        RecyclerView public_invite_recycler = (RecyclerView) view.findViewById(R.id.public_invite_recycler);
        // 禁止recyclerview上下滚动
        public_invite_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // 获取公聊邀请列表
        loadPublicInvites(public_invite_recycler, ll_room_pk_invite_no_record, tv_show_tip);
        // The history request is asynchronous, so these lines run first and set the starting
        // state: the history list is shown and the empty view and tip are hidden. The response
        // callback then replaces that state.
        ll_room_pk_invite_no_record.setVisibility(View.GONE);
        tv_show_tip.setVisibility(View.GONE);
        public_invite_recycler.setVisibility(View.VISIBLE);
        // Search results stay hidden until the first search action.
        searchResultLayout.setVisibility(View.GONE);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action, and any other action returns false so default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索事件
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS
                            );
                    // The text is sent untrimmed, and an empty box still sends a request with an
                    // empty keyword.
                    searchAnchors(et_search.getText().toString(), rv_search_pk_result, noDataView);
                    // The results area is shown at once, before the reply arrives. The callback
                    // then decides whether the list or the no-data text is visible.
                    searchResultLayout.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });
        // 取消按钮
        tv_invite_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only dismisses the dialog and notifies no listener.
                dismiss();
            }
        });
        // 随机邀请
        view.findViewById(R.id.tv_random_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so closing it after a random invite is left to
                // the listener.
                if (listener != null) {
                    listener.onRandomInvite();
                }
            }
        });
        return view;
    }

    // 获取公聊邀请列表
    private void loadPublicInvites(final RecyclerView public_invite_recycler,
                                   final LinearLayout ll_room_pk_invite_no_record,
                                   final TextView tv_show_tip) {
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        HashMap<Object, Object> hashMap = new HashMap<>();
        // pkType 3 is passed as a query parameter when the history URL is built.
        hashMap.put("pkType", 3);
        String url = ApiClient.getInstance().buildCoalesceUrl(ApiEndpoints.pkInvitedHistoryPath, hashMap);
        new BaseHttpRequest(url, params, parser, getContext()).
                sendGet(new RequestListener() {
                    @Override
                    public void onRequestFinish(BaseHttpRequest request, Object response) {
                        // A response that is not a JSONObject changes nothing, so the starting
                        // state set after the call in buildView stays.
                        if (response instanceof JSONObject) {
                            JSONObject json = (JSONObject) response;
                            int statusCode = json.optInt("statuscode");
                            // Success needs statuscode 0 and a non-null "data" object. Any other
                            // reply shows the no-record layout.
                            if (statusCode == 0 && json.optJSONObject("data") !=null) {
                                JSONArray jsonArray = json.optJSONObject("data").optJSONArray("entities");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    ArrayList<RoomPkInviteBean> anchorList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // getJSONObject throws when an element is not an object.
                                        // That entry is skipped and the rest are still listed; for
                                        // example, three entries whose second is a string give two
                                        // beans.
                                        try {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            RoomPkInviteBean bean = new RoomPkInviteBean();
                                            // Missing keys give defaults instead of failing: ""
                                            // for strings, 0 for roomId and false for onShow.
                                            bean.anchorLevelUrl = object.optString("anchorLevelUrl");
                                            bean.avatar = object.optString("avatar");
                                            bean.nickName = object.optString("nickName");
                                            bean.roomId = object.optInt("roomId");
                                            bean.onShow = object.optBoolean("onShow");
                                            anchorList.add(bean);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Each reply builds a new adapter that replaces any earlier
                                    // one. Every row's invite tap goes through sendInvite.
                                    RoomPkInviteAdapter adapter = new RoomPkInviteAdapter(getContext(),
                                            R.layout.item_pk_specific_invite_view,
                                            anchorList);
                                    adapter.setInviteListener(new RoomPkInviteAdapter.OnInviteListener() {
                                        @Override
                                        public void onInvite(RoomPkInviteBean bean) {
                                            sendInvite(bean);
                                        }
                                    });
                                    public_invite_recycler.setAdapter(adapter);
                                    ll_room_pk_invite_no_record.setVisibility(View.GONE);
                                    public_invite_recycler.setVisibility(View.VISIBLE);
                                    // The tip is shown only when at least one history entry is
                                    // listed.
                                    tv_show_tip.setVisibility(View.VISIBLE);
                                } else {
                                    ll_room_pk_invite_no_record.setVisibility(View.VISIBLE);
                                    public_invite_recycler.setVisibility(View.GONE);
                                    tv_show_tip.setVisibility(View.GONE);
                                }
                            } else {
                                ll_room_pk_invite_no_record.setVisibility(View.VISIBLE);
                                public_invite_recycler.setVisibility(View.GONE);
                                tv_show_tip.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    // 搜索主播
    private void searchAnchors(String searchName,
                               final RecyclerView public_invite_recycler,
                               final TextView tv_no_invite_record) {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("keyword", searchName);
        // The keyword is passed in the map used to build the search URL.
        String url = ApiClient.getInstance().buildUrlWithParams(ApiEndpoints.pkSearchPath, hashMap);
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        new BaseHttpRequest(url, params, parser, getContext()).
                sendGet(new RequestListener() {
                    @Override
                    public void onRequestFinish(BaseHttpRequest request, Object response) {
                        if (response instanceof JSONObject) {
                            JSONObject json = (JSONObject) response;
                            // The no-data text is shown first and is hidden again only when the
                            // reply has at least one entry.
                            tv_no_invite_record.setVisibility(View.VISIBLE);
                            int statusCode = json.optInt("statuscode");
                            if (statusCode == 0 && json.optJSONObject("data") !=null) {
                                JSONArray jsonArray = json.optJSONObject("data").optJSONArray("entities");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    ArrayList<RoomPkInviteBean> anchorList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            RoomPkInviteBean bean = new RoomPkInviteBean();
                                            bean.anchorLevelUrl = object.optString("anchorLevelUrl");
                                            bean.avatar = object.optString("avatar");
                                            bean.nickName = object.optString("nickName");
                                            bean.roomId = object.optInt("roomId");
                                            bean.onShow = object.optBoolean("onShow");
                                            anchorList.add(bean);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    RoomPkInviteAdapter adapter = new RoomPkInviteAdapter(getContext(),
                                            R.layout.item_pk_specific_invite_view,
                                            anchorList);
                                    adapter.setInviteListener(new RoomPkInviteAdapter.OnInviteListener() {
                                        @Override
                                        public void onInvite(RoomPkInviteBean bean) {
                                            sendInvite(bean);
                                        }
                                    });
                                    // The search adapter goes into the RecyclerView that buildView
                                    // passes in, rv_search_pk_result, not into the history list.
                                    public_invite_recycler.setAdapter(adapter);
                                    tv_no_invite_record.setVisibility(View.GONE);
                                    public_invite_recycler.setVisibility(View.VISIBLE);
                                } else {
                                    tv_no_invite_record.setVisibility(View.VISIBLE);
                                    public_invite_recycler.setVisibility(View.GONE);
                                }
                            } else {
                                tv_no_invite_record.setVisibility(View.VISIBLE);
                                public_invite_recycler.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    // 邀请连麦
    private void sendInvite(final RoomPkInviteBean roomPkInviteBean) {
        // A second tap while a request is in flight is dropped, so only one invite is sent at a
        // time.
        if (inviting) return;
        inviting = true;
        RequestParams requestParams = new RequestParams();
        // The body sends pkTime as "time", the target's roomId as "toRoomId", operateCode 1 and
        // pkTypeCode 3.
        requestParams.put("time", pkTime);
        requestParams.put("toRoomId", roomPkInviteBean.roomId);
        requestParams.put("operateCode", 1);//1邀请
        requestParams.put("pkTypeCode", 3);
        String invitePath = ApiEndpoints.pkInvitedOperatePath;
        String url = BaseHttpRequest.convertString(invitePath, 1);
        ResponseParser parser = new ResponseParser(1);
        new BaseHttpRequest(url, requestParams, parser, getContext())
                .sendJson(new RequestListener() {
                    @Override
                    public void onRequestFinish(BaseHttpRequest request, Object response) {
                        if (response instanceof JSONObject) {
                            JSONObject json = (JSONObject) response;
                            // Success means the value under ApiEndpoints.statusCodeKey equals
                            // ApiEndpoints.pendingCount. The dialog is then dismissed before the
                            // listener gets the chosen bean. Any other value shows the server's
                            // message as a toast.
                            if (json.optInt(ApiEndpoints.statusCodeKey) == ApiEndpoints.pendingCount) {
                                dismiss();
                                if (listener != null) {
                                    listener.onInvite(roomPkInviteBean);
                                }
                            } else {
                                ToastUtils.showShort(json.optString(ApiEndpoints.messageKey));
                            }
                        }
                        // Cleared for every reply, so the next tap can send a new invite.
                        inviting = false;
                    }
                });
    }

    /**
     * 选择连麦对象回调接口
     */
    public interface OnInviteListener {
        /**
         * 随机邀请
         */
        void onRandomInvite();

        /**
         * 邀请连麦回调
         */
        void onInvite(RoomPkInviteBean room);
    }
}
