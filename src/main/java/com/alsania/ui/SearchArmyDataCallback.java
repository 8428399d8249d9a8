/*
 * Casts the result to a HashMap and hands it to the search activity's onSearchResult; a result of
 * another type throws ClassCastException.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class SearchArmyDataCallback implements ResponseListener {

    final SearchArmyActivity activity;

    SearchArmyDataCallback(SearchArmyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseHttpRequest response, Object result) {
        HashMap localHashMap = (HashMap) result;
        this.activity.onSearchResult(localHashMap);
    }
}
