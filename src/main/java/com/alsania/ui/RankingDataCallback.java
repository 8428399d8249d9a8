/*
 * Clears the ranking fragment's loading flag, then casts the result to a HashMap and passes it to
 * handleResult; a non-map result throws ClassCastException.
 */
package com.alsania.ui;

import java.util.HashMap;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

class RankingDataCallback implements ResponseListener {

    final RankingListFragment fragment;

    RankingDataCallback(RankingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseHttpRequest response, Object result) {
        this.fragment.loading = false;
        HashMap map = (HashMap) result;
        this.fragment.handleResult(map);
    }
}
