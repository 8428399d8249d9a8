/*
 * Shows the signed-in user's bubble styles in a two-column grid and lets the user put one on or
 * take it off. onCreate reads the saved login and requests the bubble list for that user id. Only
 * a successful reply fills the shared bubbles list and then calls initViews, which binds the
 * views, the adapter and the click handlers, so nothing is wired until that reply arrives. Adapter
 * item actions go to changeBubbleStatus, which sends the new state and, on success, edits the same
 * bubbles entries in place and refreshes the adapter.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.adapter.BubbleAdapter;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PublicBubbleBean;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: PublicBubbleActivity
 * @Description: 气泡
 */
public class PublicBubbleActivity extends com.alsania.ui.BaseActivity {

    private Button navLeftButton,settingButton ;
    private BubbleAdapter adapter;
    private LoginResultInfo loginInfo;
    /**
     * Shared by loadBubbles, which refills it, the adapter, which is built over this same list,
     * and changeBubbleStatus, which edits entries by adapter position.
     */
    public ArrayList<PublicBubbleBean> bubbles = new ArrayList<>();
    private BubbleClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_bubble);
        StatusBarUtils.setStatusBarColor(this, StatusBarUtils.isLightMode(this) ? Color.WHITE : Color.BLACK, 0);
        // The saved login supplies the user id for the list URL, so it must be read before
        // loadBubbles runs.
        loginInfo = PrefsStore.loadLoginInfo(this);
        loadBubbles();
    }

    /**请求数据*/
    public void loadBubbles(){
        RequestParams params = new RequestParams();
        // The user id fills the path before convertString is applied; for example, user 42 gives
        // v2/users/bubble/list/42.
        String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, "v2/users/bubble/list/%d",loginInfo.getUserId()),1);
        BaseHttpRequest request = new BaseHttpRequest(url,params, new ResponseParser(1),this);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                if (response instanceof JSONObject){
                    JSONObject result = (JSONObject)response;
                    // A missing statuscode reads as -1, so a reply without one counts as a failure
                    // and leaves both the list and the views untouched.
                    int statuscode = result.optInt("statuscode",-1);
                    if (statuscode == 0 ){
                        JSONObject data = result.optJSONObject("data");
                        if (data != null){
                            JSONArray entities = data.optJSONArray("entities");
                            // The list is cleared only once a data object is present, so a failed
                            // or malformed reply keeps the previous entries, while an empty or
                            // missing entities array leaves the list empty.
                            bubbles.clear();
                            if (entities != null && entities.length() > 0 ){
                                for (int i=0;i<entities.length();i++){
                                    PublicBubbleBean bubbleBean = new PublicBubbleBean();
                                    JSONObject entity = entities.optJSONObject(i);
                                    bubbleBean.setName(entity.optString("name"));
                                    bubbleBean.setDescr(entity.optString("descr"));
                                    bubbleBean.setPreviewUrl(entity.optString("previewUrl"));
                                    // Missing numeric fields become 0 through optInt, and missing
                                    // text fields become empty strings through optString.
                                    bubbleBean.setDuration(entity.optInt("duration"));
                                    bubbleBean.setDeadline(entity.optInt("deadline"));
                                    bubbleBean.setStatus(entity.optInt("status"));
                                    bubbleBean.setAdminPropId(entity.optInt("adminPropId"));
                                    bubbles.add(bubbleBean);
                                }
                            }
                            // Views and listeners are bound only here, after a successful reply,
                            // and every reload builds a new listener and adapter over the same
                            // bubbles list.
                            initViews();
                        }
                    }
                }
            }
        });
    }
    /**绑定数据、点击事件*/
    public void initViews(){
        clickListener = new BubbleClickListener();
        //顶部
        navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        settingButton = (Button) findViewById(R.id.bubble_setting);
        TextView navTitleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        navTitleView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        navTitleView.getPaint().setStrokeWidth(0.7f);
        //数据
        RecyclerView recyclerView = findViewById(R.id.public_bubble_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new BubbleAdapter(this, R.layout.layout_public_bubble_item, bubbles);
        adapter.setOnItemActionListener(new BubbleAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(int action,int position, int adminPropId) {
                // Action 1 asks the server for status 0 and action 2 asks for status 1. Any other
                // action only shows the not-obtained message and sends no request.
                switch (action){
                    case 1:
                        changeBubbleStatus(adminPropId,0,position);
                        break;
                    case 2:
                        changeBubbleStatus(adminPropId,1,position);
                        break;
                    default:
                        Utils.showShortToast(ResourceConfig.getBubbleNotObtainedMessage());
                }
            }
        });
        // Width left over after two 160dp columns and a 15dp gap. For example, a 1080 px screen at
        // density 3 gives 1080 − 960 − 45 = 75.
        int totalPadding = Utils.getScreenWidth() - DensityUtil.dpToPx(160.0F) * 2 - DensityUtil.dpToPx(15.0F);
        recyclerView.setAdapter(adapter);
        // Only the left side gets half the leftover width; 75 becomes 37 after integer division,
        // which shifts the grid toward the centre.
        recyclerView.setPadding(totalPadding/2, 0, 0, 0);
        //事件
        navLeftButton.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
    }

    /**
     * Sends adminPropId and status as JSON and, on success, updates the local entry at position so
     * the grid changes without a reload. position must still index bubbles when the reply arrives,
     * because it is passed straight to get.
     */
    public void changeBubbleStatus(final int adminPropId , final int status , final int position){
        RequestParams params = new RequestParams();
        ResponseParser responseParser = new ResponseParser(1);
        params.put("adminPropId",adminPropId);
        params.put("status",status);
        String url = ApiClient.getInstance().buildUrl("v2/users/bubble/change");
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url,params,responseParser,this);
        baseHttpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                if (response instanceof JSONObject){
                    JSONObject result = (JSONObject) response;
                    int statuscode = result.optInt("statuscode");
                    String message = result.optString(ApiEndpoints.messageKey);
                    if (statuscode==0){
                        // A request status of 1 maps to local status 1. A request status of 0 maps
                        // to local status 2, after 2 has been cleared from every other bubble, so
                        // the chosen one is the only bubble left with it.
                        if (status==1){
                            bubbles.get(position).setStatus(1);
                            Utils.showShortToast(getString(R.string.public_bubble_off_success));
                        }else {
                            // This must run before the target is set to 2, or the reset would turn
                            // the new choice back to 1.
                            resetBubbleStatus(2);
                            bubbles.get(position).setStatus(2);
                            Utils.showShortToast(getString(R.string.public_bubble_wear_success));
                        }
                        // The whole data set is refreshed because resetBubbleStatus may have
                        // changed other rows as well.
                        adapter.notifyDataSetChanged();
                    }else {
                        // On failure the local data is left unchanged and the server's message is
                        // shown.
                        Utils.showShortToast(message);
                    }
                }
            }
        });
    }

    /**
     * Turns every bubble whose status equals the argument into status 1; for example, statuses [2,
     * 1, 2] with argument 2 become [1, 1, 1].
     */
    private void resetBubbleStatus(int status){
        for (PublicBubbleBean bean:bubbles){
            if (status==bean.getStatus()){
                bean.setStatus(1);
            }
        }
    }

    /**
     * Left empty, because view setup happens in initViews once loadBubbles succeeds.
     */
    @Override
    public void init() {

    }

    /**
     * Left empty, because replies here arrive through the RequestListener callbacks rather than
     * this hook.
     */
    @Override
    public void refresh(Object... params) {

    }

    /**
     * The back button finishes the screen, and the settings button opens
     * ShowPublicBubbleSettingActivity with the extra type set to 1.
     */
    private class BubbleClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Intent intent ;
            switch (view.getId()){
                case com.sjmedia.R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.bubble_setting:
                    intent = new Intent();
                    intent.setClass(PublicBubbleActivity.this,ShowPublicBubbleSettingActivity.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
