/*
 * A response listener that casts the result to a HashMap and passes it to handleAwardList. A
 * non-null result of another type throws ClassCastException.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class TaskAwardAccessCallback implements ResponseListener {
    final TaskAwardActivity activity;

    TaskAwardAccessCallback(TaskAwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object result) {
        HashMap response = (HashMap) result;
        activity.handleAwardList(response);
    }
}
