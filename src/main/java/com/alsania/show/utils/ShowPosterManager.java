/*
 * Loads the room's posters and splits them between a banner manager and a normal carousel view,
 * both created together and kept in step by the theme and visibility setters. loadPosters fetches
 * the list, and showPosters sends items with has_banner equal to 1 to the banner. The rest go to
 * the carousel, along with a rotation time that defaults to 90 seconds. getView must be called to
 * inflate the carousel before any posters arrive, while attachTo places only the banner.
 * showPostersFromJson either reloads from the server or hands a posters object straight to the
 * banner.
 */
package com.alsania.show.utils;

import android.view.View;
import android.widget.FrameLayout;

import com.alsania.domain.GetShowPosterParser;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.ui.show.AudioShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ShowPosterManager {

    private PosterBannerManager bannerPoster;
    private NormalPosterView normalPoster;
    private AudioShowActivity activity;

    public ShowPosterManager(AudioShowActivity activity) {
        this.activity = activity;
        bannerPoster = new PosterBannerManager(activity);
        normalPoster = new NormalPosterView(this.activity);
    }

    public void setWhiteTheme(boolean white){
        bannerPoster.setWhiteTheme(white);
        normalPoster.setWhiteStyle(white);
    }
    /**
     * Only the banner is attached here; the carousel's view is obtained through getView and placed
     * by the caller.
     */
    public void attachTo(FrameLayout parent){
        bannerPoster.attachTo(parent);
    }

    /**
     * Each call inflates a new carousel root, and the carousel then keeps the latest one. It must
     * run before setVisible or any loaded posters reach it.
     */
    public View getView(){
        return normalPoster.inflateView();
    }

    public void setVisible(boolean visible){
        normalPoster.setVisible(visible);
        bannerPoster.setBannerVisible(visible);
    }

    public void loadPosters(){
        RequestParams params = new RequestParams();
        // Locale.CHINA fixes how the room id is formatted into the path, whatever the device
        // locale.
        String url= BaseHttpRequest.convertString(String.format(Locale.CHINA, ApiEndpoints.roomPosterPath, activity.getRoomId()), 1);
        GetShowPosterParser itemParser = new GetShowPosterParser();
        BaseHttpRequest showPosterRequest = new BaseHttpRequest(url, params, itemParser, activity);
        showPosterRequest.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object data) {
                // Results arriving after the activity is finishing are dropped, so no poster views
                // are touched.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                HashMap<Object, Object> dataMap = (HashMap<Object, Object>) data;
                showPosters(dataMap);
            }
        });
    }

    private void showPosters(HashMap<Object, Object> dataMap){
        // A null map or a non-zero status is ignored, and the current posters stay.
        if (dataMap == null || (Integer) dataMap.get(ApiEndpoints.statusCodeKey) != 0) {
            return;
        }
        ArrayList<ShowPosterInfo> showPosterInfoInfoArrayList = (ArrayList<ShowPosterInfo>) dataMap.get("posters");
        int switchTime = (int) dataMap.get("take_turn_time");
        // A zero rotation time falls back to 90 seconds, which the carousel turns into 90000 ms.
        if(switchTime==0){
            switchTime = 90;
        }

        if (showPosterInfoInfoArrayList!=null){
            // 普通海报的条件是 has_banner 不为 1，即不是横幅。
            boolean showNormal = false;
            ArrayList<ShowPosterInfo> normalArray = new ArrayList<>();
            ArrayList<ShowPosterInfo> bannerArray = new ArrayList<>();
            for (int i = 0; i < showPosterInfoInfoArrayList.size(); i++) {
                if (showPosterInfoInfoArrayList.get(i).getHas_banner()==1){
                    bannerArray.add(showPosterInfoInfoArrayList.get(i));
                }else {
                    normalArray.add(showPosterInfoInfoArrayList.get(i));
                }
            }

            // With no normal posters, the carousel is not called and keeps whatever it showed
            // before; the banner below gets its list even when it is empty.
            showNormal |= normalArray.size()>0;
            if (showNormal) {
                normalPoster.showPosters(normalArray, switchTime);
            }
            bannerPoster.setPosters(bannerArray, switchTime);
        }
    }

    /**
     * Passes one image and link directly to the banner, with no request.
     */
    public void setBannerInfo(String imageUrl, String refHtml){
        bannerPoster.refreshBanner(imageUrl, refHtml);
    }

    /**
     * A true hasGamePoster reloads everything from the server. Otherwise only the banner is
     * updated, from the "posters" object, which is null when absent.
     */
    public void showPostersFromJson(JSONObject object){
        boolean hasGamePoster = object.optBoolean("hasGamePoster");
        if (hasGamePoster) {
            loadPosters();
        } else {
            JSONObject picJson = object.optJSONObject("posters");
            bannerPoster.onPostsChanged(picJson);
        }
    }
}
