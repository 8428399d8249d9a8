/*
 * Response listener for the recommendation request. It casts the reply to a HashMap and passes it
 * to GameFragment.updateRecommend, so the reply must be a HashMap or null.
 */
package com.alsania.fragment;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.ResponseListener;

import java.util.HashMap;

class RecommendCallback implements ResponseListener {
    final GameFragment owner;

    RecommendCallback(GameFragment gameFragment) {
        owner = gameFragment;
    }

    @Override
    public void onResponse(BaseHttpRequest request, Object response) {
        HashMap recommendInfo = (HashMap) response;
        owner.updateRecommend(recommendInfo);
    }
}
