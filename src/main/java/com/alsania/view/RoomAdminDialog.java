/*
 * Builds a vertical list of a room's admins and lets the user revoke one of them. createView
 * inflates the list, wires the row clicks and fetches the first 20 admins with a GET request.
 * Tapping a row's relieve control asks for confirmation, then posts the revoke and marks that row
 * as relieved instead of removing it. Both requests share the loading flag, so only one runs at a
 * time.
 */
package com.alsania.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.adapter.JieJinAdapter;
import com.alsania.domain.JieJinBean;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.ResponseParser;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomAdminDialog {
    private Context context;
    private ArrayList<JieJinBean> adminList;
    private JieJinAdapter adminAdapter;
    /**
     * Shared by loadAdminList and relieveAdmin; a second request while either is running is
     * dropped, not queued.
     */
    private boolean loading = false;
    private int roomId = 0;
    private RecyclerView recyclerView;

    public RoomAdminDialog(Context context, int roomId) {
        this.context = context;
        this.roomId = roomId;
    }

    /**
     * Each call builds a new list and adapter and starts a fresh fetch, replacing those from any
     * earlier call.
     */
    public View createView() {
        View view = View.inflate(context, R.layout.show_room_admin_dialog, null);
        adminList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.jiejin_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adminAdapter = new JieJinAdapter(R.layout.layout_jiejin_item, adminList);
        adminAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are ignored.
                if (Utils.isDoubleClick())
                    return;
                // A position at or past the end of the list, which can happen after the list is
                // replaced, is ignored.
                if (adminList.size() <= position)
                    return;
                if (view.getId() == R.id.tv_relieve) {
                    JieJinBean info = adminList.get(position);
                    if (info.isRelieve())//已经解除
                        return;
                    confirmRelieve(info.getUid(), position);
                }
            }

        });
        recyclerView.setAdapter(adminAdapter);
        loadAdminList();//获取房管用户列表
        return view;
    }

    //获取房管用户列表
    private void loadAdminList() {
        if (loading) return;
        loading = true;
        // Only one page is fetched, 20 records from index 0, with no paging after it.
        int startIndex = 0;
        int limit = 20;
        int requestCode = 1;
        HashMap<Object, Object> params = new HashMap<>();
        params.put("accessToken", PrefsStore.loadLoginInfo(context).getSessionId());
        params.put("startIndex", startIndex);
        params.put("recordNum", limit);
        ResponseParser parser = new ResponseParser(requestCode);
        // roomId is formatted into the endpoint path.
        String path = String.format(ApiEndpoints.roomManagersPath, roomId);
        String url = ApiClient.getInstance().buildCoalesceUrl(path, params);
        new BaseHttpRequest(url, null, parser, context)
                .sendGet(new RequestListener() {
                    @Override
                    public void onRequestFinish(BaseHttpRequest request, Object result) {
                        // Cleared before any early return so that a failed or unexpected response
                        // does not block later requests.
                        loading = false;
                        // A result that is not a JSON object ends the call without any message.
                        if (!(result instanceof JSONObject))
                            return;
                        JSONObject responseObj = (JSONObject) result;
                        int code = responseObj.optInt("statuscode");
                        String message = responseObj.optString("message");
                        JSONObject dataObj = responseObj.optJSONObject("data");
                        // On success a non-empty array replaces the list and an empty or missing
                        // one clears it; the toast below shows only for a nonzero code or missing
                        // data.
                        if (code == 0 && dataObj != null) {
                            JSONArray array = dataObj.optJSONArray("roomManagerList");
                            if (array != null && array.length() > 0) {
                                adminList.clear();
                                adminList.addAll(JieJinBean.jsonNewArray2Bean(array));
                                adminAdapter.notifyDataSetChanged();
                                return;
                            }
                            adminList.clear();
                            adminAdapter.notifyDataSetChanged();
                            return;
                        }
                        Utils.showShortToast(message);
                    }
                });
    }

    //显示解除房管弹窗
    private void confirmRelieve(int uid, int position) {
        String title = "";
        String message = "确定解除用户的管理员权限?";
        Utils.createPopupWindow(context,
                title,
                message,
                context.getString(R.string.negative),
                context.getResources().getColor(R.color.custom_dialog_negative),
                context.getString(R.string.positive),
                context.getResources().getColor(com.sjmedia.R.color.custom_dialog_positive),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean isCanceled) {
                        if (!isCanceled) {//确定解除房管
                            relieveAdmin(uid, position);
                        }
                    }
                }, true);
    }

    //解除房管人员
    @SuppressWarnings("unchecked")
    private void relieveAdmin(int uid, int position) {
        // Dropped while the list is still loading, since the flag is shared with loadAdminList.
        if (loading) return;
        loading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", 2);
        ApiRequests.post(String.format("v2/yrooms/%s/manager/operate", roomId), params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int statusCode, String message, BaseResp baseResp) {
                        loading = false;
                        if (statusCode == 0) {
                            // The position captured at tap time is marked relieved in place; the
                            // row stays in the list, and later taps on it return early.
                            adminList.get(position).setRelieve(true);
                            adminAdapter.notifyDataSetChanged();
                        }
                        // The server message is shown after both success and failure.
                        Utils.showTipToast(message);
                    }
                });
    }
}
