/*
 * Shows the administrators of one group and lets the user remove one or open the screen for adding
 * more. Each time the screen resumes, loadMembers fetches the group's members. handleMemberList
 * then keeps only the role-3 entries in members, hands that list to the adapter and fills the
 * limit text. A row's remove control calls removeAdministrator, which posts the uid and, on status
 * 0, deletes the matching row from members. Both paths end in updateAddEntry, which compares the
 * size of members against administratorLimit to decide whether the add entry is shown.
 */
package com.alsania.ui.army;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.domain.GetArmyMemberParse;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.bean.ChatManagerBean;
import com.alsania.im.adapter.ChatArmyAddAdapter;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatAddManageActivity extends BaseActivity {
    private Button btnNavLeft;
    private TextView titleView;
    private TextView addRemarkView;
    private TextView remarkTextView;
    private View dividerView;
    private RecyclerView recyclerView;
    private ChatArmyAddAdapter adapter;
    private ChatAddManageClickListener clickListener;
    private LoginResultInfo loginInfo;
    /**
     * Group id taken from the intent extra "id", 0 when the extra is absent; it is used in the
     * member URL and forwarded to the add screen.
     */
    private int groupId;
    /**
     * Maximum number of administrators, set only from a successful member response; it stays 0
     * until one arrives.
     */
    private int administratorLimit;
    /**
     * After a load this holds only administrators (role 3); the same list object is given to the
     * adapter, and removals edit it by index.
     */
    private ArrayList<ChatManagerBean> members = new ArrayList<>();
    private int memberCount = 0;
    private boolean refreshing = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            switch (msg.what) {

            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_add_manager);
        if (StatusBarUtils.isStatusBarColorSupported(this)) {
            int color = getResources().getColor(R.color.WhiteColor);
            StatusBarUtils.setStatusBarColor(this, color, 0);
        }
        groupId = getIntent().getIntExtra("id", 0);
        loginInfo = PrefsStore.loadLoginInfo(this);
        clickListener = new ChatAddManageClickListener();
        init();
    }

    @Override
    public void init() {
        btnNavLeft = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        addRemarkView = (TextView) findViewById(R.id.tv_add_remark);
        remarkTextView = (TextView) findViewById(R.id.tv_remark_3);
        dividerView = findViewById(R.id.view3);
        titleView.setText("群管理");
        titleView.setSelected(true);
        btnNavLeft.setOnClickListener(clickListener);
        addRemarkView.setOnClickListener(clickListener);
        initRecyclerView();
        // The adapter is built over members while it is still empty; rows appear once
        // handleMemberList fills the list and calls replaceAndNotify.
        adapter = new ChatArmyAddAdapter(this, R.layout.item_army_member_reduce, members);
        adapter.setShowDownSelect(new ChatArmyAddAdapter.ShowDownCount() {
            @Override
            public void showDown(int position) {
                // The uid is read from the adapter's data at click time; the row is found again by
                // this uid when the response arrives.
                removeAdministrator(adapter.getData().get(position).getUid());
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.replaceAndNotify(members);
    }

    public void initRecyclerView() {
        TextView tv = findViewById(com.sjmedia.R.id.tv_nav_title);
        // FILL_AND_STROKE with a 0.7 stroke width draws the title glyphs slightly heavier than a
        // plain fill would.
        tv.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        tv.getPaint().setStrokeWidth(0.7f);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means that after returning from the add screen, the list and
        // the add entry reflect any administrators added there.
        loadMembers();
        super.onResume();
    }

    private class ChatAddManageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.sjmedia.R.id.btn_nav_left) {
                finish();
            } else if (id == R.id.tv_add_remark) {
                // The group id is forwarded so the add screen works on the same group.
                Intent intent = new Intent(ChatAddManageActivity.this, ChatGroupManagerAddActivity.class);
                intent.putExtra("id", groupId);
                startActivity(intent);
            }
        }
    }

    /**
     * 移除管理员权限
     *
     * @param uid 群成员id
     */
    private void removeAdministrator(final long uid) {
        // The endpoint takes a JSON array of uids, here always a single one, with operate 2 for
        // this removal; the URL itself carries no query parameters.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(uid);
        RequestParams requestParams = new RequestParams();
        requestParams.put("uids", jsonArray);
        requestParams.put("operate", 2);
        HashMap<Object, Object> params = new HashMap<>();
        String url = ApiClient.getInstance().buildCoalesceUrl("v2/army/operate/administrator", params);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, this);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object result) {
                // Results that are not a JSONObject are ignored, so neither a toast nor
                // updateAddEntry runs for them.
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    String message = jsonObject.optString(ApiEndpoints.messageKey);
                    int code = jsonObject.optInt(ApiEndpoints.statusCodeKey);
                    // Only status 0 removes the row. The row is looked up again by uid when the
                    // response arrives, since earlier removals may have shifted positions.
                    if (code == 0) {
                        int index = -1;
                        for (int i = 0; i < members.size(); i++) {
                            if (members.get(i).getUid() == uid) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            members.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                        Utils.showShortToast("移除成功");
                    } else {
                        Utils.showShortToast(message);
                    }
                    // This runs after success and failure alike, so a removal that brings the
                    // count under the limit reveals the add entry again.
                    updateAddEntry();
                }
            }
        });


    }

    /**
     * 按管理员人数显示或隐藏添加入口
     */
    private void updateAddEntry() {
        // The entry hides once the count reaches the limit: with administratorLimit 3, two
        // administrators keep it visible and three hide it, since 3 > 2.
        if (members.size() > administratorLimit - 1) {
            addRemarkView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            addRemarkView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取群成员信息
     */
    private void loadMembers() {

        HashMap<Object, Object> params = new HashMap<>();
        // The current user's id is sent as the uid query parameter, and the group id goes in the
        // path.
        params.put("uid", loginInfo.getUserId());
        String url = ApiClient.getInstance().buildCoalesceUrl(String.format("v2/army/group/member/%s", groupId), params);
        GetArmyMemberParse parser = new GetArmyMemberParse();
        BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest httpRequest, Object result) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                handleMemberList(hashMap);
            }
        });

    }

    /**
     * 处理群成员信息
     *
     * @param hashMap 请求结果
     */
    private void handleMemberList(HashMap<Object, Object> hashMap) {
        if (hashMap != null) {
            // The parser's map must hold the status and, on success, administratorLimit as Integer
            // values, because these unboxing casts throw when an entry is missing.
            int code = (int) hashMap.get(ApiEndpoints.statusCodeKey);
            String msg = (String) hashMap.get(ApiEndpoints.messageKey);
            // A status equal to ApiEndpoints.pendingCount is treated as success here; any other
            // status only shows the server message.
            if (code == ApiEndpoints.pendingCount) {
                ArrayList<ChatManagerBean> arrayList = (ArrayList<ChatManagerBean>) hashMap.get("entity");
                // The limit is read before filtering, so the remark text and updateAddEntry both
                // use the value from this same response.
                administratorLimit = (int) hashMap.get("administratorLimit");
                remarkTextView.setText(String.format(getString(R.string.chat_group_manager_remark_3),
                        administratorLimit));

                // A missing entity list is treated as empty, which clears members and leaves the
                // add entry visible whenever the limit is above 0.
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                }
                // Clearing first replaces the list rather than appending to it, so repeated
                // resumes do not duplicate rows.
                members.clear();
                for (final ChatManagerBean item : arrayList) {
                    if (item.getRole() == 3) {// 只保留管理员
                        members.add(item);
                    }
                }
                updateAddEntry();
                adapter.replaceAndNotify(members);
            } else {
                Utils.showToast(this, msg);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void refresh(Object... vals) {

    }
}
