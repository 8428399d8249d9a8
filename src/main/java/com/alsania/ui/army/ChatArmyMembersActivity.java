/*
 * Shows the members of the group whose id arrives in the intent extra "id" as a five-column grid,
 * fetched once from v2/army/group/member/{id}, with a nickname filter. onCreate reads the id and
 * login info and creates the shared click listener before init, because init and setupViews
 * register that listener on views. init binds the views, builds the adapter on the shared members
 * list and starts the request. handleMembersResponse refills that list in place and puts the count
 * in the title. filterByNickName derives a filtered list from it without changing it, and an empty
 * query restores the full list.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.domain.GetArmyMemberParse;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.bean.ChatManagerBean;
import com.alsania.im.adapter.ChatArmyManagerAdapter;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：艺团后台=群成员
 */
public class ChatArmyMembersActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChatArmyManagerAdapter adapter;
    /**
     * Full, unfiltered member list. It is the list object given to the adapter's constructor, and
     * handleMembersResponse refills it in place rather than reassigning it.
     */
    private ArrayList<ChatManagerBean> members = new ArrayList<>();
    private TextView searchButton, searchCloseView;
    private Button navLeftButton;
    private TextView titleView;
    private boolean loaded = false;
    /**
     * Taken from the intent extra "id", 0 when absent, and formatted into the request path.
     */
    private int groupId;
    private LoginResultInfo loginInfo;
    private MembersClickListener clickListener;
    private EditText searchEdit;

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
        setContentView(R.layout.activity_group_member_detail);
        if (StatusBarUtils.isSupported(this)) StatusBarUtils.setColor(this, getResources().getColor(R.color.WhiteColor), 0);
        groupId = getIntent().getIntExtra("id", 0);
        loginInfo = PrefsStore.loadLoginInfo(this);
        clickListener = new MembersClickListener();
        init();
    }

    @Override
    public void init() {
        navLeftButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = findViewById(com.sjmedia.R.id.tv_nav_title);
        searchButton = findViewById(R.id.btn_search);
        searchCloseView = findViewById(R.id.search_army_close);
        searchEdit = findViewById(R.id.et_search_army);
        titleView.setText("群成员");
        titleView.setSelected(true);
        navLeftButton.setOnClickListener(clickListener);
        searchCloseView.setOnClickListener(clickListener);
        // Must run before the adapter is created because it assigns recyclerView; it also
        // registers the search button, which the line above has already looked up.
        setupViews();
        adapter = new ChatArmyManagerAdapter(this, R.layout.item_army_manager_top, members, groupId);
        recyclerView.setAdapter(adapter);
        // The list is still empty here; rows appear only once the member request's response
        // arrives.
        adapter.replaceAndNotify(members);
        requestMembers();
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * One listener instance serves the back button, the search button and the clear icon,
     * dispatching on the clicked view's id.
     */
    private class MembersClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.btn_search:
                    // The query is trimmed, so one made only of spaces counts as empty and shows
                    // the full list.
                    filterByNickName(searchEdit.getText().toString().trim());
                    break;
                case R.id.search_army_close:
                    // Clearing the text alone would leave the filtered rows, so the full list is
                    // restored explicitly.
                    searchEdit.setText("");
                    filterByNickName("");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 描述：设置布局显示
     */
    public void setupViews() {
        TextView textView = findViewById(com.sjmedia.R.id.tv_nav_title);
        // Fill-and-stroke with a 0.7 px stroke thickens the title glyphs.
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(0.7f);
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        searchButton.setOnClickListener(clickListener);
    }

    /**
     * 描述：按昵称筛选成员列表
     */
    public void filterByNickName(String nickName) {
        // TextUtils.isEmpty is true for both null and "", and either shows all members.
        if (TextUtils.isEmpty(nickName)) {
            adapter.replaceAndNotify(members);
        } else {
            ArrayList<ChatManagerBean> chatAllBeans = new ArrayList<>();
            chatAllBeans.clear();
            for (ChatManagerBean chatAllBean : members) {
                // Case-sensitive substring match via String.contains: the query "an" keeps "Dan"
                // but not "DAN".
                if (chatAllBean.getNickName().contains(nickName)) {
                    chatAllBeans.add(chatAllBean);
                }
            }
            adapter.replaceAndNotify(chatAllBeans);
        }

    }

    /**
     * 描述：请求成员列表
     */
    private void requestMembers() {
        HashMap<Object, Object> params = new HashMap<>();
        // No query parameters are added; a groupId of 12 gives the path v2/army/group/member/12.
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
     * 描述：成员列表显示
     */
    private void handleMembersResponse(HashMap<Object, Object> response) {
        // A null response is ignored, so the grid and title keep their current state.
        if (response != null) {
            int errorCode = (Integer) response.get(ApiEndpoints.statusCodeKey);
            String errorMessage = (String) response.get(ApiEndpoints.messageKey);
            // Members are read from "entity" only when the status equals
            // ApiEndpoints.pendingCount; any other status shows the server's message as a toast.
            if (errorCode == ApiEndpoints.pendingCount) {
                ArrayList<ChatManagerBean> members = (ArrayList<ChatManagerBean>) response.get("entity");
                if (members == null)
                    members = new ArrayList<>();
                // The title carries the unfiltered total, e.g. 8 members gives "群成员(8)".
                titleView.setText("群成员(" + members.size() + ")");
                // Clearing and refilling keeps the same list object that the adapter was built
                // with and that filterByNickName reads.
                this.members.clear();
                this.members.addAll(members);
                adapter.replaceAndNotify(this.members);
            } else
                Utils.showToast(this, errorMessage);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
