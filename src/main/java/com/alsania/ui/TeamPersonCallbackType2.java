/*
 * Passes the HashMap response to onActionResult with the fixed code 2, so the activity can tell
 * which request answered.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class TeamPersonCallbackType2 implements ResponseListener {
    final TeamPersonActivity activity;

    TeamPersonCallbackType2(TeamPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object result) {
        HashMap response = (HashMap) result;
        activity.onActionResult(response, 2);
    }
}
