/*
 * Pages a room PK contribution ranking from the server, 20 rows at a time, into one growing list
 * and reports progress through PkRegalCallback. refresh restarts at index 0 and loadMore continues
 * from startIndex. The loading flag allows one request at a time, and hasMore stops paging after a
 * short page. handleResponse clears the list for a first page, appends rows, advances startIndex,
 * then reports own rank, footer state and list change. For example, a 20-row page gives startIndex
 * 20 and more to load; a following 7-row page gives 27 and no more.
 */
package com.alsania.show.utils.pk.timer;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.domain.GetRoomPkRegalsParser;
import com.alsania.domain.PkRegalDialogBean;
import com.alsania.domain.PkRegalSelfBean;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PkRegalsModel {
    /**
     * Offset of the next row to request, which is the count of rows appended since the last
     * first-page response.
     */
    private int startIndex;
    private boolean hasMore = true;
    private boolean loading;
    /**
     * getRegals returns this same list and rows are appended to it in place, so an adapter given
     * it sees new pages.
     */
    private ArrayList<PkRegalDialogBean> regals = new ArrayList<>();
    private BaseActivity activity;
    private PkRegalCallback callback;

    private int roomId;
    private int pkId;

    public PkRegalsModel(BaseActivity activity, PkRegalCallback callback, int roomId, int pkId) {
        this.activity = activity;
        this.callback = callback;
        this.roomId = roomId;
        this.pkId = pkId;
    }

    public ArrayList<PkRegalDialogBean> getRegals() {
        return regals;
    }

    public void refresh() {
        // Ignored while a request is in flight, so startIndex is never reset under a pending page.
        if (loading) return;
        startIndex = 0;
        requestPage();
    }

    public void loadMore() {
        // hasMore stays true until a page comes back with fewer than 20 rows.
        if (!hasMore || loading) return;
        requestPage();
    }

    private void requestPage() {
        if (loading) return;
        loading = true;
        if (callback != null) {
            // Footer state 0 marks a first-page load and 1 a further page. After a successful
            // response, 0 means more pages remain and 2 means none do.
            callback.onFooterStateChanged(startIndex == 0 ? 0 : 1);
        }

        RequestParams params = new RequestParams();
        // A fixed locale keeps the %d formatting the same on every device. The count of 20 matches
        // the page-size check in handleResponse.
        String urlPath = String.format(Locale.CHINA, "v2/ygames/pkgame/%d/%d/contribute?startIndex=%d&count=20", roomId, pkId, startIndex);
        final String url = BaseHttpRequest.convertString(urlPath, 1);
        LogUtil.error("PkRegalsModel","贡献榜URL---"+url);
        GetRoomPkRegalsParser parser = new GetRoomPkRegalsParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object object) {
                // The parser's result is read as a map holding a status code, a message and the
                // ranking fields.
                handleResponse((HashMap<Object, Object>) object);
            }
        });
    }

    private void handleResponse(HashMap<Object, Object> error) {
        // The flag is cleared before the finishing check, so a response that is dropped does not
        // block later requests.
        loading = false;
        // If the activity is finishing or destroyed, the response is discarded without touching
        // the list or the callbacks.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (callback != null) {
            callback.hideLoading();
        }

        if (error != null) {
            // Status 0 is handled as success; any other code shows the server message as a toast.
            int result = (Integer) error.get(ApiEndpoints.statusCodeKey);
            String message = (String) error.get(ApiEndpoints.messageKey);
            switch (result) {
                case 0:
                    LogUtil.error("PkRegalsModel",error.toString());
                    List<PkRegalDialogBean> oneRegals = (List<PkRegalDialogBean>) error.get("contributeInfos");
                    // The list is cleared only when the first-page response arrives, so old rows
                    // stay visible during a refresh.
                    if (startIndex == 0) {
                        regals.clear();
                    }
                    if (oneRegals != null && !oneRegals.isEmpty()) {
                        regals.addAll(oneRegals);
                        startIndex += oneRegals.size();
                    }
                    //每次从服务器获取的数据小于20条 就表示没有更多的数据
                    hasMore = (oneRegals != null && oneRegals.size() >= 20);
                    PkRegalSelfBean PkRegalSelfBean = (PkRegalSelfBean) error.get("personal");
                    Object rankValueObj = error.get("rankValue");
                    // An absent rank value is reported as 0.
                    int rankValue = rankValueObj != null ? (int) rankValueObj : 0;

                    // The own rank is reported before the footer and list callbacks run.
                    this.callback.onSelfRankUpdated(PkRegalSelfBean, rankValue);

                    if (callback != null) {
                        callback.onFooterStateChanged(hasMore ? 0 : 2);
                    }
                    if (callback != null) {
                        callback.onListUpdated();
                    }
                    break;
                default:
                    // On failure, the list, startIndex and hasMore stay unchanged, so the next
                    // loadMore asks for the same index again.
                    Utils.showShortToast(message);
                    break;
            }
        }
    }
}
