/*
 * Lets the user pick members of the group from the intent extra "id" and submit them as
 * administrators. setupViews starts a member fetch that sends the current user's uid. The response
 * keeps only entries whose role is 1 and shows them in a vertical list with a nickname substring
 * filter. The adapter reports each selection change through its ShowDownCount callback, which
 * relabels the done button and copies the selection into selectedMembers. Tapping done closes the
 * screen when nothing is selected; otherwise it posts the selected uids with operate 1 to
 * v2/army/operate/administrator and closes when the reply's status is 0.
 */
package com.alsania.ui.army;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.alsania.im.adapter.ChatArmyKickOutAdapter;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：艺团后台=新增管理员
 */
public class ChatGroupManagerAddActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChatArmyKickOutAdapter adapter;
    /**
     * Role-1 members from the last successful response. It is the source for both the unfiltered
     * view and the nickname filter.
     */
    private ArrayList<ChatManagerBean> members = new ArrayList<>();
    private Button navLeftButton;
    private Button searchButton;
    private EditText searchEdit;
    private TextView titleView, doneView, searchCloseView;

    private int groupId;
    private LoginResultInfo loginInfo;
    private GroupManagerAddClickListener clickListener;
    /**
     * Rebuilt in full on every adapter selection callback, so it mirrors the adapter's current
     * selection. Only the done button reads it.
     */
    private List<ChatManagerBean> selectedMembers = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int what = msg.what;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_add_manager_list);
        if (StatusBarUtils.isSupported(this)) StatusBarUtils.setColor(this, getResources().getColor(R.color.WhiteColor), 0);
        // Taken from the intent extra "id", 0 when absent, and used in the member request path.
        groupId = getIntent().getIntExtra("id", 0);
        loginInfo = PrefsStore.loadLoginInfo(this);
        // Created before init, because init registers it on the back, done, search and clear
        // views.
        clickListener = new GroupManagerAddClickListener();
        init();
    }

    @Override
    public void init() {
        navLeftButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        searchButton = findViewById(R.id.btn_search);
        titleView = findViewById(com.sjmedia.R.id.tv_nav_title);
        doneView = findViewById(R.id.tv_nav_down);
        searchCloseView = findViewById(R.id.search_army_close);
        searchEdit = findViewById(R.id.et_search_army);
        titleView.setText("选择群成员");
        titleView.setSelected(true);
        navLeftButton.setOnClickListener(clickListener);
        doneView.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        searchCloseView.setOnClickListener(clickListener);
        setupViews();
        adapter = new ChatArmyKickOutAdapter(this, R.layout.item_army_kick_out, members);
        // The callback receives the whole current selection: three chosen gives "完成(3)", none
        // gives plain "完成".
        adapter.setShowDownSelect(new ChatArmyKickOutAdapter.ShowDownCount() {
            @Override
            public void showDown(List<ChatManagerBean> selects) {
                LogUtil.info("showDown", "showDown:" + selects.size());
                if (selects.size() == 0) {
                    doneView.setText("完成");
                } else {
                    doneView.setText("完成(" + selects.size() + ")");
                }
                // addAll copies the element references into this activity's own list, so later
                // changes to the list the adapter passed in do not reach it.
                selectedMembers.clear();
                selectedMembers.addAll(selects);
            }
        });
        recyclerView.setAdapter(adapter);
        // The list is empty at this point; the response handler fills it.
        adapter.replaceAndNotify(members);
    }

    @Override
    public void refresh(Object... params) {

    }

    private class GroupManagerAddClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.btn_search:
                    filterByNickName(searchEdit.getText().toString().trim());
                    break;
                case R.id.search_army_close:
                    searchEdit.setText("");
                    filterByNickName("");
                    break;
                case R.id.tv_nav_down:
                    // With nothing selected, done just closes the screen and sends no request.
                    if (selectedMembers.size() == 0) {
                        finish();
                    } else {
                        addAdministrators();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 描述：选择成员显示
     */
    public void setupViews() {
        TextView textView = findViewById(com.sjmedia.R.id.tv_nav_title);
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(0.7f);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The member fetch is started from here, so each call to setupViews issues a request.
        requestMembers();
    }

    /**
     * 描述：请求成员列表
     */
    private void requestMembers() {
        HashMap<Object, Object> params = new HashMap<>();
        // The current user's id is sent as the "uid" query parameter.
        params.put("uid", loginInfo.getUserId());
        String url = ApiClient.getInstance().buildCoalesceUrl(String.format("v2/army/group/member/%s", groupId), params);
        GetArmyMemberParse request = new GetArmyMemberParse();
        new BaseHttpRequest(url, null, request, this).sendGet(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> response = (HashMap<Object, Object>) result;
                handleMembersResponse(response);
            }
        });
    }

    /**
     * 描述：成员列表获取
     */
    private void handleMembersResponse(HashMap<Object, Object> response) {
        if (response != null) {
            int errorCode = (Integer) response.get(ApiEndpoints.statusCodeKey);
            String errorMessage = (String) response.get(ApiEndpoints.messageKey);
            if (errorCode == ApiEndpoints.pendingCount) {
                // A missing "entity" is treated as an empty list, so the screen shows no rows
                // rather than failing.
                ArrayList<ChatManagerBean> members = (ArrayList<ChatManagerBean>) response.get("entity");
                if (members == null)
                    members = new ArrayList<>();
                this.members.clear();
                for (ChatManagerBean chatManagerBean : members) {
                    // Only role 1 entries are kept; others appear neither in the list nor in
                    // filter results.
                    if (chatManagerBean.getRole() == 1) {
                        this.members.add(chatManagerBean);
                    }
                }
                adapter.replaceAndNotify(this.members);
            } else
                Utils.showToast(this, errorMessage);
        }
    }

    /**
     * 描述：按昵称筛选成员列表
     */
    public void filterByNickName(String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            adapter.replaceAndNotify(members);
        } else {
            // Filtering builds a separate list, so members stays intact for a later empty query.
            ArrayList<ChatManagerBean> chatAllBeans = new ArrayList<>();
            chatAllBeans.clear();
            for (ChatManagerBean chatAllBean : members) {
                // Case-sensitive substring match on the nickname via String.contains.
                if (chatAllBean.getNickName().contains(nickName)) {
                    chatAllBeans.add(chatAllBean);
                }
            }
            adapter.replaceAndNotify(chatAllBeans);
        }

    }

    /**
     * 描述：新增管理员
     */
    private void addAdministrators() {
        // The uids go into the JSON array in selection order, one entry per selected member.
        JSONArray uids = new JSONArray();
        for (ChatManagerBean member : selectedMembers) {
            uids.put(member.getUid());
        }
        RequestParams params = new RequestParams();
        params.put("uids", uids);
        // Along with the uid array, the request carries "operate" set to 1.
        params.put("operate", 1);
        HashMap<Object, Object> extendParams = new HashMap<>();
        // The path has no group id and no extra query parameters; only the request body names the
        // uids.
        String url = ApiClient.getInstance().buildCoalesceUrl("v2/army/operate/administrator", extendParams);
        ResponseParser responseParser = new ResponseParser(1);
        new BaseHttpRequest(url, params, responseParser, this).sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // A result that is not a JSONObject is ignored, leaving the screen open with no
                // message.
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    String message = jsonObject.optString(ApiEndpoints.messageKey);
                    int resultCode = jsonObject.optInt(ApiEndpoints.statusCodeKey);
                    // Success here is status 0, not ApiEndpoints.pendingCount as in the member
                    // fetch. On success the screen closes and shows "添加成功"; otherwise it shows the
                    // server's message.
                    if (resultCode == 0) {
                        finish();
                        Utils.showShortToast("添加成功");
                    } else {
                        Utils.showShortToast(message);
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
