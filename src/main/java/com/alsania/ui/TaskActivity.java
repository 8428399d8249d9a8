/*
 * Shows the task center list. requestTasks sends request 10081 with the current user's id, and
 * refresh stores the returned list in tasks and passes it to the TaskListAdapter2 through
 * handleResult. A reply to request 10082 opens a dialog with a task's title, description and two
 * optional images. init posts a TaskRunnable on the handler with a 200 ms delay. A receiver for
 * the "com.alsania.sharefinish" broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.alsania.ui;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.TaskListAdapter2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务中心
 */
@SuppressWarnings("rawtypes")
public class TaskActivity extends BaseActivity implements View.OnClickListener, FooterRefreshListener {

    /**
     * Shared with the adapter, with addTask and with the delayed TaskRunnable.
     */
    Handler handler = new TaskRefreshHandler(this);
    TaskListAdapter2 taskAdapter;
    PullToRefreshView refreshView;
    private ListView listView;
    private View footerView;
    /**
     * Null until a successful 10081 reply, so the adapter is first built with null.
     */
    private ArrayList tasks;

    /**
     * Set first in onCreate; registerShareReceiver and init both read it, so they must run after
     * that assignment.
     */
    BaseActivity context;
    private TaskShareReceiver shareReceiver;

    private void registerShareReceiver() {
        shareReceiver = new TaskShareReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.sharefinish");
        // Registration here is paired with unregisterReceiver in onDestroy.
        context.registerReceiver(shareReceiver, intentFilter);
    }

    /**
     * 处理返回结果
     *
     * @param requestCode 请求码
     * @param statusMap   状态map
     */
    private void handleResult(int requestCode, HashMap statusMap) {
        switch (requestCode) {
            case 10081:
                // Resets the pull header for every 10081 reply, whatever its status.
                refreshView.resetHeader();
                // init always creates the adapter, so this normally takes the setTasks branch.
                if (taskAdapter == null) {
                    taskAdapter = new TaskListAdapter2(context, tasks, handler);
                    listView.setAdapter(taskAdapter);
                } else {
                    taskAdapter.setTasks(tasks);
                }
                break;
            case 10082:
                showTaskDialog(statusMap);
                break;
        }
    }

    /**
     * 显示任务进度dialog
     *
     * @param statusMap
     */
    private void showTaskDialog(HashMap statusMap) {
        String title, icon, detail, detailIcon;
        int statusCode;
        title = (String) statusMap.get("title"); // 任务标题
        icon = (String) statusMap.get("icon"); // 任务图标
        detail = (String) statusMap.get("detail"); // 任务描述
        detailIcon = (String) statusMap.get("detail_icon"); // 任务详情图标
        statusCode = (Integer) statusMap.get("status_code"); // 任务状态码

        ImageLoader imageLoader = ImageLoader.getInstance(this);
        Dialog dialog = new Dialog(context, R.style.dialog);
        View view = View.inflate(context, R.layout.dialog_info, null);
        View confirmButton = view.findViewById(R.id.confirm_recharge);
        confirmButton.setOnClickListener(new TaskDialogConfirmListener(this, dialog));
        TextView titleView = ((TextView) view.findViewById(R.id.title_tv));
        TextView descView = ((TextView) view.findViewById(R.id.message_tv));
        ImageView descBanner = ((ImageView) view.findViewById(R.id.iv_task_info));
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
        titleView.setText(title);

        // 描述
        descView.setText(detail);
        // A missing icon URL hides the view instead of leaving an empty image.
        if (!TextUtils.isEmpty(icon)) {
            imageLoader.displayImage(icon, iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detailIcon)) {
            imageLoader.displayImage(detailIcon, descBanner);
        } else {
            descBanner.setVisibility(View.GONE);
        }

        // 显示dialog
        view.setMinimumWidth(dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 请求任务列表
     */
    private void requestTasks() {
        HashMap params = new HashMap();
        // The user id is read from UserManager at each request, not cached.
        params.put("fuid", UserManager.getUserInfo(context).getUserId());
        ServiceRequest listRequest = new ServiceRequest(10081, params);
        context.addTask(listRequest, context, handler);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        requestTasks();
    }


    @Override
    public void init() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        TextView titleView = ((TextView) findViewById(R.id.title));
        titleView.setText(R.string.task_center);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh);
        listView = (ListView) findViewById(R.id.lv_task);
        // The loading footer stays until a non-empty task list arrives.
        footerView = new LoadingViewHelper(context).createView();
        listView.addFooterView(footerView);
        // tasks is still null here; setTasks supplies the list later.
        taskAdapter = new TaskListAdapter2(context, tasks, handler);
        listView.setAdapter(taskAdapter);
        listView.setOnItemClickListener(new TaskItemClickListener(this)); // 列表项点击
        refreshView.setHeaderListener(this); // 刷新监听
        handler.postDelayed(new TaskRunnable(this), 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        registerShareReceiver();
        setContentView(R.layout.task_layout);
        init();
    }


    @Override
    public void onDestroy() {
        handler = null;
        // Matches the registration in registerShareReceiver.
        context.unregisterReceiver(shareReceiver);
        super.onDestroy();
    }


    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... obj) {
        // The progress dialog is dismissed for every reply before the null check.
        Utils.dismissProgress(context);
        int requestCode = (Integer) obj[0];
        int statusCode;
        String message;
        HashMap  statusMap = (HashMap) obj[1];
        if(statusMap == null) return ;
        switch (requestCode) {
            case 10081:
                statusCode = (Integer) statusMap.get(ApiEndpoints.statusCodeKey);
                message = (String) statusMap.get(ApiEndpoints.messageKey);
                if (ApiEndpoints.unusedCounter == statusCode) {
                    tasks = (ArrayList) statusMap.get("tasks");
                    // An empty list or an error leaves the loading footer in place.
                    if (tasks != null && !tasks.isEmpty()) {
                        listView.removeFooterView(footerView);
                    }
                } else {
                    Utils.showToast(context, message);
                }
                // Called on success and failure alike, so the header resets; on failure tasks
                // keeps its previous value.
                handleResult(10081, null);
                break;
            case 10082:
                statusCode = (Integer) statusMap.get(ApiEndpoints.statusCodeKey);
                message = (String) statusMap.get(ApiEndpoints.messageKey);
                if (ApiEndpoints.unusedCounter == statusCode) {
                    // The task dialog opens only for a successful status; otherwise just the
                    // message is shown.
                    handleResult(10082, statusMap);
                } else {
                    Utils.showToast(context, message);
                }
                break;
        }
    }


}
