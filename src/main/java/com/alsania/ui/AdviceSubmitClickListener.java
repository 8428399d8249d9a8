/*
 * Handles the title-bar buttons of AdviceActivity. Each click first stores the trimmed input text
 * in activity.declaration. The left button then closes the screen. The right button acts by
 * activity.type: type 1 submits advice, type 2 returns the text to the caller, and type 3 sends it
 * to the server with adId.
 */
package com.alsania.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsania.service.ServiceRequest;
import com.alsania.utils.Utils;

import java.util.HashMap;

class AdviceSubmitClickListener implements View.OnClickListener {
    final AdviceActivity activity;

    AdviceSubmitClickListener(AdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is read before the switch, so every branch, including the left button, sees the
        // latest trimmed input.
        activity.declaration = activity.inputField.getText().toString().trim();
        switch (v.getId()) {
            case R.id.title_left:
                activity.finish();
                break;
            case R.id.title_right:
                switch (activity.type) {
                    case 1:
                        //发送详细意见反馈请求数据
                        activity.submitAdvice();
                        break;
                    case 2:
                        Intent it = new Intent();
                        it.putExtra("declaration",
                                activity.declaration);
                        // Result code 500 with the "declaration" extra carries the text back to
                        // the activity that started this one.
                        activity.setResult(500, it);
                        activity.finish();
                        break;
                    case 3:
                        // Type 3 sends nothing on empty text, and the progress dialog appears only
                        // when request 10060 actually goes out.
                        if (!TextUtils.isEmpty(activity.declaration)) {
                            Utils.showProgressDialog(activity);
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("aid", activity.adId);
                            param.put("declaration", activity.declaration);
                            ServiceRequest request = new ServiceRequest(
                                    10060, param);
                            activity.addTask(request, activity);
                        }
                        break;
                }
                break;
        }
    }
}
