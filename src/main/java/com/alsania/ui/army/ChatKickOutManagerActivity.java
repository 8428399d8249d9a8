package com.alsania.ui.army;

import android.content.Intent;
import android.graphics.Color;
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

import com.alsania.domain.GetArmyMemberParse;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.bean.ChatManagerBean;
import com.alsania.im.adapter.ChatArmyKickOutAdapter;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatKickOutManagerActivity extends BaseActivity {
   
	private TextView titleView;
	private Button navLeftButton;
    
    private ArrayList<ChatManagerBean> members = new ArrayList<>();
    private ChatArmyKickOutAdapter adapter;

    private RecyclerView recyclerView;

    private LoginResultInfo loginInfo;
    private int pageIndex = 0;
    private boolean isLoading = false;
    private TextView searchButton;
    private TextView clearSearchButton;
    private TextView confirmButton;
    private EditText searchEdit;
    private int armyId;
    private int role;
    private ChatKickOutClickListener clickListener;
    private List<ChatManagerBean> selectedMembers = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ChatKickOutManagerActivity.this.handler == null) {
                return;
            }
            ChatKickOutManagerActivity.this.refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kick_out_list);
        if (StatusBarUtils.isStatusBarSupported(this)) {
            StatusBarUtils.setStatusBarColor(this, this.getResources().getColor(R.color.WhiteColor), 0);
        }
        Intent intent = getIntent();
        armyId = intent.getIntExtra("id", 0);
        role = intent.getIntExtra("role", 0);
        loginInfo = PrefsStore.loadLoginInfo(this);
        clickListener = new ChatKickOutClickListener();
        init();
    }

    @Override
    public void init() {
        navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        searchButton = (TextView)findViewById(R.id.tv_join_in_army);
        clearSearchButton = (TextView)findViewById(R.id.search_army_close);
        confirmButton = (TextView) findViewById(R.id.tv_nav_down);
        searchEdit = (EditText) findViewById(R.id.et_search_army);
        titleView.setText("移除成员");
        titleView.setSelected(true);
        navLeftButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        clearSearchButton.setOnClickListener(clickListener);
        setupViews();


        adapter = new ChatArmyKickOutAdapter(this,R.layout.item_army_kick_out, members);
        adapter.setShowDownSelect(new ChatArmyKickOutAdapter.ShowDownCount() {
            @Override
            public void showDown(List<ChatManagerBean> listCheck) {
                LogUtil.info("showDown", "showDown:" + listCheck.size());
                if (listCheck.size() == 0) {
                    confirmButton.setText("完成");
                } else {
                    confirmButton.setText("完成(" + listCheck.size() + ")");
                }
                selectedMembers.clear();
                selectedMembers.addAll(listCheck);
            }

        });
        recyclerView.setAdapter(adapter);
        adapter.replaceAndNotify(members);
    }

    public void setupViews() {

        TextView navTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        navTitle.getPaint().setStrokeWidth(0.7f);
        navTitle.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置为一个线性布局方式
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // 竖直显示：VERTICAL
        //水平显示：HORIZONTAL
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // 绑定布局管理器
        recyclerView.setLayoutManager(layoutManager);

        searchButton.setOnClickListener(clickListener);

        requestMembers();
     }


   public void filterMembers(String key){

        if(TextUtils.isEmpty(key)){
            adapter.replaceAndNotify(members);
        }else{

            ArrayList<ChatManagerBean> tempList = new ArrayList<>();

            tempList.clear();
            for(ChatManagerBean member : members){
                if(member.getNickName().contains(key)){
                    tempList.add(member);
                }
            }
            adapter.replaceAndNotify(tempList);
        }

   }

    private void requestMembers() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("uid", loginInfo.getUserId());
        String url = ApiClient.getInstance().buildCoalesceUrl(String.format("v2/army/group/member/%s", armyId), params);
        GetArmyMemberParse parse = new GetArmyMemberParse();
        BaseHttpRequest request = new BaseHttpRequest(url, null, parse, ChatKickOutManagerActivity.this);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest req, Object result) {
                HashMap<Object, Object> resultMap = (HashMap<Object, Object>) result;
                onMembersLoaded(resultMap);
            }
        });
    }

    /**移除选中的成员*/
    private void kickOutMembers(){

        JSONArray jsArr = new JSONArray();
        for(ChatManagerBean member : selectedMembers){
            jsArr.put(member.getUid());
        }
        RequestParams params = new RequestParams();
        params.put("uids",jsArr);

        HashMap<Object, Object> params1 = new HashMap<Object, Object>();
        String url = ApiClient.getInstance().buildCoalesceUrl("v2/army/kickout", params1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, ChatKickOutManagerActivity.this);
        request.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest req, Object result) {
                if(result instanceof JSONObject){
                    JSONObject jsRes = (JSONObject)result;
                    String msg = jsRes.optString(ApiEndpoints.messageKey);
                    int code = jsRes.optInt(ApiEndpoints.statusCodeKey);
                    if(code == 0){
                        Utils.showShortToast("移除成功");
                        finish();
                    }else{
                        Utils.showShortToast(msg);
                    }
                }
            }
        });
    }

    private void onMembersLoaded(HashMap<Object, Object> resultMap) {
        if (resultMap != null) {
            int statusCode = (Integer) resultMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) resultMap.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                ArrayList<ChatManagerBean> applyers = (ArrayList<ChatManagerBean>) resultMap.get("entity");
                if (applyers==null) {
                    applyers = new ArrayList<>();
                }
                members.clear();
                if (role == 2) {
                    for (ChatManagerBean member : applyers) {
                        if (member.getRole() != 2) {
                            members.add(member);
                        }
                    }
                }else {
                    for (ChatManagerBean member : applyers) {
                        if (member.getRole() != 2 && member.getRole() != 3) {
                            members.add(member);
                        }
                    }
                }
                adapter.replaceAndNotify(members);
            }else {
                Utils.showToast(ChatKickOutManagerActivity.this, message);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


     private class ChatKickOutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    ChatKickOutManagerActivity.this.finish();
                    break;
                case R.id.tv_join_in_army:

                    filterMembers(searchEdit.getText().toString().trim());
                    break;
                case R.id.search_army_close:
                    searchEdit.setText("");
                    filterMembers("");
                    break;
                case R.id.tv_nav_down:
                    String members = "";
                    if(selectedMembers.size() == 0){
                        finish();
                        return;
                    }
                    for (int i = 0; i < selectedMembers.size(); i++) {
                        if (i < selectedMembers.size() - 1) {
                            members += selectedMembers.get(i).getNickName() + ",";
                        } else {
                            members += selectedMembers.get(i).getNickName();
                        }
                    }

                    String message = ChatKickOutManagerActivity.this.getString(R.string.dismiss_army_dialog_note_kickout);
                    String sureMessage = ChatKickOutManagerActivity.this.getString(R.string.dismiss_sure_note_kickout);
                    String rightButtonText = ChatKickOutManagerActivity.this.getString(R.string.dismiss_army_dialog_right_button_text);
                    message = String.format(message,members);
                    Utils.createPopupWindowSimple(ChatKickOutManagerActivity.this, null, message, sureMessage, Color.parseColor("#a3a3a3"), rightButtonText, Color.parseColor("#fc705a"), new UserActionListener() {
                        @Override
                        public void userAction(boolean useful) {
                            if (useful) {
                                kickOutMembers();
                            }
                        }
                    });

                    break;
            }
        }
    }

    @Override
    public void refresh(Object... params) {

    }
}
