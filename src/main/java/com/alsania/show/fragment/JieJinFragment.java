/*
 * Lists the users under one kind of room restriction and lets the user lift it for a row. tabId
 * from the arguments picks which server array is shown (2 kicked, 1 silenced, 4 blocked) and which
 * type is sent when lifting. setRoomAndLoad sets the room and fetches the list; its reply writes
 * to the adapter and list built in initView, so it must be called after the view exists. Loading
 * and lifting share the loading flag, so only one request runs at a time.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.adapter.JieJinAdapter;
import com.alsania.army.BaseFragment;
import com.alsania.domain.JieJinBean;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.R;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JieJinFragment extends BaseFragment{

    private RecyclerView recyclerView;
    private int tabId;
    private int roomId;
    private Context context;
    private JieJinAdapter adapter;
    private ArrayList<JieJinBean> jieJinList;
    /**
     * Set when a request starts and cleared as soon as its reply callback runs, whatever the
     * result.
     */
    private boolean loading = false;

    public static JieJinFragment newInstance(int tabId) {
        JieJinFragment fragment = new JieJinFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabId",tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is replaced by the context passed to setRoomAndLoad, which both requests and the
        // dialog then use.
        context = getContext();
        tabId = getArguments().getInt("tabId");
    }

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.fragment_jiejin, null);
    }

    @Override
    protected void initView() {
        jieJinList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.jiejin_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new JieJinAdapter(R.layout.layout_jiejin_item, jieJinList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if(Utils.isDoubleClick())
                    return;
                if(jieJinList.size()<=i)
                    return;
                if(view.getId()==R.id.tv_relieve){
                    JieJinBean jieJinBean = jieJinList.get(i);
                    if(jieJinBean.isRelieve())
                        return;
                    showRelieveDialog(tabId, jieJinBean.getUid(), i);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateMsgNum() {

    }

    /**
     * The room id must be set here before loading, because both request URLs are formatted with
     * it.
     */
    public void setRoomAndLoad(int roomId, Context context){
        this.roomId = roomId;
        this.context = context;
        loadList();
    }

    /**
     * A second call while a request is in flight is ignored rather than queued.
     */
    private void loadList(){
        if(loading)
            return;
        loading = true;
        HashMap<Object, Object> head = new HashMap<>();
        head.put("type", tabId);
        ResponseParser parser = new ResponseParser(1);
        String requestURL = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, ApiEndpoints.attackRecordPath, roomId), head);
        BaseHttpRequest httpR = new BaseHttpRequest(requestURL,null, parser, context);
        httpR.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                loading = false;
                if(response instanceof JSONObject){
                    JSONObject jsonObject = (JSONObject)response;
                    int statuscode = jsonObject.optInt("statuscode");
                    String message = jsonObject.optString("message");
                    if(statuscode==0 && jsonObject.optJSONObject("data")!=null){
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        JSONArray kickOffList = jsonObject1.optJSONArray("kickOffList");
                        JSONArray blackList = jsonObject1.optJSONArray("blackList");
                        JSONArray silentList = jsonObject1.optJSONArray("silentList");
                        // Only the array that matches tabId is used; a missing or empty array
                        // clears the list, and any other tabId leaves the list unchanged.
                        if(tabId==2){
                            if(kickOffList!=null && kickOffList.length()>0){
                                jieJinList.clear();
                                jieJinList.addAll(JieJinBean.jsonArray2Bean(kickOffList));
                                adapter.notifyDataSetChanged();
                            }else{
                                jieJinList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }else if(tabId==1){
                            if(silentList!=null && silentList.length()>0){
                                jieJinList.clear();
                                jieJinList.addAll(JieJinBean.jsonArray2Bean(silentList));
                                adapter.notifyDataSetChanged();
                            }else{
                                jieJinList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }else if(tabId==4){
                            if(blackList!=null && blackList.length()>0){
                                jieJinList.clear();
                                jieJinList.addAll(JieJinBean.jsonArray2Bean(blackList));
                                adapter.notifyDataSetChanged();
                            }else{
                                jieJinList.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        Utils.showShortToast(message);
                    }
                }
            }
        });
    }

    /**
     * Sends type and fuid as JSON to the cancel path for this room; on success the row at pos is
     * marked relieved in place without reloading the list.
     */
    private void relieveUser(int type, int fuid, int pos){
        if(loading)
            return;
        loading = true;
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("fuid", fuid);
        String requestURL = ApiClient.getInstance().buildUrl(
                String.format(Locale.CHINA, ApiEndpoints.attackCancelPath, roomId));
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest httpR = new BaseHttpRequest(requestURL, params, parser, context);
        httpR.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                loading = false;
                if(response instanceof JSONObject){
                    JSONObject jsonObject = (JSONObject)response;
                    int statuscode = jsonObject.optInt("statuscode");
                    String message = jsonObject.optString("message");
                    if(statuscode==0 && jsonObject.optJSONObject("data")!=null) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        boolean success = jsonObject1.optBoolean("success");
                        // A zero status with success false still shows the server message, the
                        // same as a failed status.
                        if(success){
                            JieJinBean jieJinBean = jieJinList.get(pos);
                            jieJinBean.setRelieve(true);
                            adapter.notifyDataSetChanged();
                        }else{
                            Utils.showShortToast(message);
                        }
                    }else{
                        Utils.showShortToast(message);
                    }
                }
            }
        });
    }

    /**
     * The title and text are chosen by type: 1 and 2 each have their own, and every other value
     * uses the block text; the lift request is sent when the listener reports false.
     */
    private void showRelieveDialog(final int type, final int uid, final int position){
        String dialogMsg;
        String dialogTitle;
        if (type == 1) {
            dialogTitle = "解除禁言";
            dialogMsg = "确定解除用户被禁言状态?";
        } else if(type == 2) {
            dialogTitle = "解除踢人";
            dialogMsg = "确定解除用户被踢状态?";
        }else {
            dialogTitle = "解除拉黑";
            dialogMsg = "确定解除用户拉黑状态?";
        }
        Utils.createPopupWindow(context, dialogTitle,
                dialogMsg, getString(R.string.negative),
                getResources().getColor(R.color.custom_dialog_negative),
                getString(R.string.positive), getResources().getColor(com.sjmedia.R.color.custom_dialog_positive),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean action) {
                        if (!action) {
                            relieveUser(tabId, uid, position);
                        }
                    }
                }, true);
    }
}
