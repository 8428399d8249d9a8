/*
 * A response listener that casts the result to a HashMap and passes it to updateAwards. A non-null
 * result of another type throws ClassCastException.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class TaskAwardDataCallback implements ResponseListener {
    final TaskAwardActivity activity;

    TaskAwardDataCallback(TaskAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object result) {
        HashMap response = (HashMap) result;
        activity.updateAwards(response);
    }
}
