/*
 * Hosts one text-input screen whose behaviour depends on the "type" extra: 1 submits feedback, 2
 * hands the edited declaration back to the caller, 3 sends the declaration to the server, and 4
 * only sets a report title. init reads the intent, prefills the input, sets the title and
 * schedules the soft keyboard. AdviceClickListener captures the trimmed text into declaration and
 * branches on type. submitAdvice and the type 3 branch queue ServiceTask requests through addTask,
 * and refresh matches each reply by the same protocol code, shows a toast and, on success,
 * finishes.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 意见反馈
 */
public class AdviceActivity extends BaseActivity {
    /**
     * Also 3 (declaration sent to the server with aid) and 4 (report title only); it is set once
     * in init and read by the click listener.
     */
    int type;//0 什么都不做，1意见反馈，2宣言修改
    private EditText adviceInput;
    /**
     * Starts as the text passed in the intent and is overwritten with the trimmed input on every
     * click, so refresh returns the text as it was when confirm was pressed.
     */
    String declaration;
    /**
     * Intent extra defaulting to 0; sent only with the type 3 request.
     */
    private int aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, -1);
        StatusBarUtils.setDarkMode(this, false);
        setContentView(R.layout.setting_advice);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void init() {
        TextView tvTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        Button back = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        Button confirm = (Button) findViewById(R.id.btn_nav_right);
        confirm.setVisibility(View.VISIBLE);
        adviceInput = (EditText) findViewById(R.id.et_setting_advice);
        adviceInput.setFocusable(true);
        adviceInput.setFocusableInTouchMode(true);
        adviceInput.requestFocus();
        Intent i = getIntent();
        // Missing extras default to 0, so a plain launch gets type 0: no title is set and confirm
        // does nothing.
        type = i.getIntExtra("type", 0);
        aid = i.getIntExtra("aid", 0);
        declaration = i.getStringExtra("declaration");
        // A null declaration leaves the field empty.
        adviceInput.setText(declaration);
        switch (type) {
            case 1:
                tvTitle.setText(R.string.opinion_retroaction);
                break;
            case 2:
            case 3:
                tvTitle.setText(R.string.manifesto);
                break;
            case 4://举报
                tvTitle.setText(R.string.report);
                break;
        }
        // Height is 13dp in pixels and width is 5/3 of it with integer division; e.g. 39px high
        // gives 39*5/3 = 65px wide.
        confirm.getLayoutParams().height = DensityUtil.dpToPx(this, 13.0f);
        confirm.getLayoutParams().width = confirm.getLayoutParams().height * 5 / 3;
        confirm.setBackgroundResource(R.drawable.custom_navi_right_confirm);
        //延时弹出输入法
        ScheduledExecutorService imeExecutor = Executors.newSingleThreadScheduledExecutor();
        // The keyboard toggle runs 200 ms later on the executor's own thread, after the focus
        // request above has been made.
        imeExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //得到InputMethodManager的实例
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200, TimeUnit.MILLISECONDS);
        // shutdown still lets the already scheduled toggle run under the default policy, then ends
        // the single thread.
        imeExecutor.shutdown();
        AdviceClickListener clickListener = new AdviceClickListener();
        back.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
    }


    private class AdviceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Read before branching, so even the back button updates declaration; only types 2 and
            // 3 use it.
            declaration = adviceInput.getText().toString().trim();
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.btn_nav_right:
                    switch (type) {
                        case 1:
                            submitAdvice();
                            break;
                        case 2:
                            Intent intent = new Intent();
                            intent.putExtra("declaration", declaration);
                            // Type 2 makes no request: result code 500 hands the trimmed text
                            // straight back to the caller.
                            setResult(500, intent);
                            finish();
                            break;
                        case 3:
                            // Empty text is ignored silently, with no toast and no request;
                            // otherwise the progress dialog stays open until refresh dismisses it.
                            if (!TextUtils.isEmpty(declaration)) {
                                Utils.showProgressDialog(AdviceActivity.this);
                                HashMap<Object, Object> hashMapParam = new HashMap<Object, Object>();
                                hashMapParam.put("aid", aid);
                                hashMapParam.put("declaration", declaration);
                                ServiceTask paramsServiceTask = new ServiceTask(10060, hashMapParam);
                                addTask(paramsServiceTask, AdviceActivity.this);
                            }
                            break;
                    }
                    break;
            }
        }
    }


    /**
     * 提交意见反馈
     */
    void submitAdvice() {
        // Rereads the input, giving the same trimmed text the click listener has just stored in
        // declaration.
        String feedback = adviceInput.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            Utils.showToastResource( R.string.input_your_suggest);
            return;
        }
        HashMap<Object, Object> hashMapParam = new HashMap<Object, Object>();
        hashMapParam.put("note", feedback);
        // This request parameter is fixed at 1 and is separate from the activity's type field.
        hashMapParam.put("type", 1);
        ServiceTask paramsServiceTask = new ServiceTask(10031, hashMapParam);
        addTask(paramsServiceTask, this);
    }

    /**
     * 处理返回来的状态。必须重写
     */
    @Override
    public void refresh(Object... params) {
        // Dismissed first so the dialog closes for every reply, including one with a null map.
        Utils.dismissProgress(this);
        int protocol = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (map != null) {
            String message = (String) map.get(ApiEndpoints.messageKey);
            Integer statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            switch (protocol) {
                case 10031://意见反馈
                    // Status 0 means success for both protocols; a failed feedback keeps the
                    // screen open so the text can be sent again.
                    if (statusCode.intValue() == 0) {
                        Utils.showToastResource( R.string.feedback_uploaded_success);
                        finish();
                    } else {
                        Utils.showToastResource( R.string.feedback_uploaded_faild);
                    }
                    break;

                case 10060: //修改个人宣言
                    if (statusCode.intValue() == 0) {
                        Utils.showToastResId(this, R.string.change_success);
                        Intent intenedit = new Intent();
                        intenedit.putExtra("declaration", declaration);
                        // Result code 900 marks a server-confirmed change, unlike the local 500
                        // used by type 2.
                        setResult(900, intenedit);
                        finish();
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
            }
        }
        // Unregisters this activity after every reply, whether or not the map was null.
        RequestDispatcher.removeListener(this);
    }
}
