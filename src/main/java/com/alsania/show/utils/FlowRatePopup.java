/*
 * Shows a drop-down popup that lists traffic levels for the current room, lets the user pick one
 * while the room's status is 0, and submits the pick. showPopup builds a fresh window and adapter
 * over the shared flowRateList, then calls loadFlowRates, whose reply reaches handleLoadResult.
 * handleLoadResult fills that list, stores the status and, when not started, preselects the first
 * level. Item taps and the submit button read the status and selectedFlowRate written there, and
 * submitFlowRate sends the chosen level; handleSubmitResult closes the popup on success. The
 * handlers touch views bound in showPopup, so they rely on it having run first.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.ad.DimenUtils;
import com.alsania.adapter.FlowRateAdapter;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetFlowRateParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.FlowRateBean;
import com.alsania.show.bean.FlowRateListBean;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FlowRatePopup {

    private Context context;
    private PopupWindow popupWindow;
    private AudioShowActivity activity;
    private LoginResultInfo loginInfo;
    /**
     * The adapter holds this same list instance, and handleLoadResult refills it in place, so the
     * field must not be reassigned.
     */
    private List<FlowRateListBean> flowRateList = new ArrayList<>();
    private FlowRateAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set by a row tap or by the not-started default in handleLoadResult; while it is null, submit
     * sends nothing.
     */
    private FlowRateListBean selectedFlowRate;
    private FlowRateClickListener clickListener;
    TextView submitButton, durationText, balanceText;
    /**
     * Server objStatus; row taps change the selection only while it is 0.
     */
    private int status;
    /**
     * Remaining hours from the server, shown only while status is 1.
     */
    private double leftHour;

    public FlowRatePopup(Context context, AudioShowActivity activity) {
        this.context = context;
        this.activity = activity;
        this.loginInfo = PrefsStore.loadLoginInfo(context);
        clickListener = new FlowRateClickListener();
    }

    public void showPopup(View v) {
        // The field is overwritten just below, so an open window is dismissed first; otherwise it
        // could no longer be reached to close it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow();
        View view = View.inflate(context, R.layout.layout_flow_rate, null);
        // Focusable plus outside-touchable with a non-null background lets a tap outside the
        // window or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        submitButton = view.findViewById(R.id.tv_title_bottom);
        durationText = view.findViewById(R.id.tv_title_end);
        balanceText = view.findViewById(R.id.tv_title_out);
        recyclerView = view.findViewById(R.id.recycler_view);
        submitButton.setOnClickListener(clickListener);

        LinearLayoutManager strategyAttributeLinearLayoutManager = new LinearLayoutManager(context);
        strategyAttributeLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(strategyAttributeLinearLayoutManager);
        // Rows are backed directly by flowRateList, so later in-place changes to that list show
        // after a notify.
        adapter = new FlowRateAdapter(R.layout.item_flow_rate, flowRateList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A running or finished order cannot be re-chosen; taps are ignored unless status
                // is 0.
                if(status !=0){
                    return;
                }
                // Single selection: every row is visited and only the tapped one is flagged.
                // Tapping position 2 of four rows, for example, leaves rows 0, 1 and 3 cleared,
                // and the duration text and submit styling follow row 2.
                for (int i = 0; i < FlowRatePopup.this.adapter.getData().size(); i++) {
                    if (position == i) {
                        ((FlowRateListBean) FlowRatePopup.this.adapter.getData().get(i)).setSelect(true);
                        selectedFlowRate = (FlowRateListBean) FlowRatePopup.this.adapter.getData().get(i);
                        durationText.setText("预计" + selectedFlowRate.getDurationHour() + "小时内完成");
                        submitButton.setBackground(activity.getDrawable(R.drawable.shape_flow_rate_select));
                        submitButton.setTextColor(Color.parseColor("#FFFFFF"));
                        submitButton.setText("开始加曝光");
                    } else {
                        ((FlowRateListBean) FlowRatePopup.this.adapter.getData().get(i)).setSelect(false);

                    }
                }
                // A full refresh is used because both the old and the new selected rows change.
                FlowRatePopup.this.adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        // The request is asynchronous, so rows usually fill in after the popup is already on
        // screen.
        loadFlowRates();
        // Anchored under v and shifted 10dp down.
        popupWindow.showAsDropDown(v, 0, DimenUtils.dp2px(activity, 10));
    }

    /**
     * One instance serves the popup's clickable views and branches on the view id.
     */
    class FlowRateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_mass_close) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } else if (id == R.id.tv_title_bottom) {
                // Nothing is sent until a level is selected.
                if (selectedFlowRate != null) {
                    submitFlowRate();
                }
            }
        }
    }

    /**
     * Precondition: selectedFlowRate is non-null, which onClick checks. The room id goes into the
     * path and the level goes in as a query parameter.
     */
    protected void submitFlowRate() {
        RequestParams mParams = new RequestParams();
        HashMap<Object, Object> params = new HashMap<>();
        params.put("trafficLevel", selectedFlowRate.getLevel());
        // For room 123 this yields "v2/recommend/traffic/add/123".
        String flowRateAddUrl = String.format(Locale.CHINA, "v2/recommend/traffic/add/%d", activity.getRoomId());
        String url = ApiClient.getInstance().buildUrlWithParams(flowRateAddUrl, params);
        GetBaseParser mParser = new GetBaseParser();
        BaseHttpRequest request = new BaseHttpRequest(url, mParams, mParser, context);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(final BaseHttpRequest mRequest,
                                        Object object) {
                // The listener receives the parser's output as an untyped object, cast here to the
                // result map.
                HashMap<Object, Object> result = (HashMap<Object, Object>) object;
                handleSubmitResult(result);
            }
        });
    }

    protected void loadFlowRates() {
        String path = String.format(Locale.CHINA, "v2/recommend/traffic/user/%d", activity.getRoomId());
        // Unlike submitFlowRate, this URL is built through BaseHttpRequest.convertString instead
        // of ApiClient.
        String getFlowRateUrl = BaseHttpRequest.convertString(path, 1);
        RequestParams mParams = new RequestParams();
        GetFlowRateParser mParser = new GetFlowRateParser();
        BaseHttpRequest request = new BaseHttpRequest(getFlowRateUrl, mParams, mParser, context);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(final BaseHttpRequest mRequest,
                                        Object object) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) object;
                handleLoadResult(result);
            }
        });
    }

    /**
     * A null result is ignored without feedback. A non-zero status code shows the server message
     * and leaves the list unchanged. On code 0 the map is expected to carry objStatus, leftHour
     * and levelConfigurations.
     */
    private void handleLoadResult(HashMap<Object, Object> result) {
        if (result != null) {
            int statusCode = (int) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                FlowRateBean flowRateBean = (FlowRateBean) result.get("permissionDetail");
                if(flowRateBean !=null){
                    balanceText.setText("余额:"+flowRateBean.getTrafficBalance());//余额
                }
                // Kept in a field so that later row taps can check it.
                status = (int) result.get("objStatus");
                leftHour = (double) result.get("leftHour");
                adapter.setSelectedPosition(status);
                ArrayList<FlowRateListBean> levelConfigurations = (ArrayList<FlowRateListBean>) result.get("levelConfigurations");
                //0: 未开始，1：加曝光中，2：已完成
                if(status == 1){
                    submitButton.setBackground(activity.getDrawable(R.drawable.shape_flow_rate_ing));
                    submitButton.setTextColor(Color.parseColor("#FFFFFF"));
                    submitButton.setText("进行中");
                    submitButton.setEnabled(false);
                    durationText.setText("预计" + leftHour + "小时内完成");
                }else if(status ==2){
                    submitButton.setText("已完成");
                    submitButton.setEnabled(false);
                    durationText.setVisibility(View.GONE);
                }else {
                    //未开始状态，默认选中第一项
                    submitButton.setText("未曝光");
                    submitButton.setEnabled(true);
                    // Not started: the first level is flagged before the list is swapped in, so it
                    // shows as selected when the rows refresh, and is what submit sends.
                    if(levelConfigurations.size()>0){
                        levelConfigurations.get(0).setSelect(true);
                        selectedFlowRate = levelConfigurations.get(0);
                        durationText.setText("预计" + levelConfigurations.get(0).getDurationHour() + "小时内完成");
                    }
                }
                // Clear plus addAll keeps the list instance the adapter was given.
                flowRateList.clear();
                flowRateList.addAll(levelConfigurations);
                adapter.notifyDataSetChanged();
            } else {
                Utils.showToast(context, message);
            }
        }
    }

    /**
     * On success a toast is shown and the popup closes. On failure the server message is shown and
     * the popup stays open, so the user can retry.
     */
    private void handleSubmitResult(HashMap<Object, Object> result) {
        if (result != null) {
            int statusCode = (int) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                Utils.showToast(context, "曝光成功");
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } else {
                Utils.showToast(context, message);
            }
        }
    }
}
