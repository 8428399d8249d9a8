/*
 * Shows a room's audience as a paged list, with admin, wand and guest counters above it.
 * loadAudience sends request 20005 through the hosting AudioShowActivity. handleResponse folds
 * each reply into audienceList, the counters and the parent tab's audience count, then redraws
 * through the adapter. The loading flag allows only one request at a time, while startIndex and
 * hasMore carry the paging position between calls; onFooterRefresh resets both to reload from the
 * first page. The fragment must live inside an AudioShowActivity and under an
 * AudioShowTabFragment, because both are cast without checks.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.auth.SsoHandler;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.AudienceItem;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudienceListFragment extends BaseFragment implements FooterRefreshListener {
    LinearLayout headerLayout;
    TextView adminCountView;
    TextView wandCountView;
    TextView guestCountView;

    AudioShowActivity activity;
    SsoHandler ssoHandler;
    Handler requestHandler;
    PullToRefreshView refreshView;
    ListView listView;
    private RoomListAdapter adapter;
    /**
     * Rows shown by the adapter: anchors from the first page, then users page by page, with at
     * most one visitor row kept at the end.
     */
    List audienceList = new ArrayList();
    /**
     * Sent as the request's type and compared with the reply's type, so replies for other list
     * types are dropped; the value 3 is also the only type that gets the visitor row.
     */
    int listType = 3;
    /**
     * Offset of the next page, counted in real users only; when it is zero, the next reply
     * replaces the whole list.
     */
    int startIndex;
    int loadCount;
    int pageSize = 20;
    /**
     * Set when a request goes out and cleared on any reply, so loadAudience ignores calls while
     * one is pending.
     */
    private boolean loading;
    private boolean hasMore = true;
    /**
     * One shared row reused for every page, so setGuestCount can relabel it in place.
     */
    private AudienceItem visitorItem;
    Context context;

    public AudienceListFragment() {
        requestHandler = new ShowHandler2(this);
    }

    @Override
    public void updateData() {
    }

    /**
     * Does nothing while a request is pending or after the last page was reached; skip and load
     * become startindex and recordnum, and the reply comes back tagged 20005 on requestHandler.
     */
    public void loadAudience(int roomId, int skip, int load) {
        if (!loading && hasMore) {
            loading = true;
            HashMap map = new HashMap();
            map.put("roomid", roomId);
            map.put("type", listType);
            map.put("startindex", skip);
            map.put("recordnum", load);
            ServiceRequest request = new ServiceRequest(20005, map);
            activity.addTask(request, context, requestHandler);
        }
    }

    /**
     * Expects values[0] to be the request tag and values[1] the reply map or null.
     */
    void handleResponse(Object... values) {
        // Cleared before the null check, so even an empty reply unlocks the next load and resets
        // the header.
        loading = false;
        refreshView.resetHeader();
        int tag = (Integer) values[0];
        HashMap response = (HashMap) values[1];
        if (response == null) {
            return;
        }
        // The status code is unboxed, so the reply map must contain it.
        int errorCode = (Integer) response.get(ApiEndpoints.statusCodeKey);
        String errorMsg = (String) response.get(ApiEndpoints.messageKey);
        switch (tag) {
            // 请求观众信息
            case 20005:
                int targetType = (Integer) response.get("type");
                if (targetType == listType) {
                    if (errorCode == 0) {
                        List anchors = (List) response.get("anchor");
                        List users = (List) response.get("user");
                        // The first page replaces everything, and anchors are added only here, so
                        // they stay at the top while later pages are appended.
                        if (startIndex == 0) {
                            audienceList.clear();
                            if (anchors != null) {
                                audienceList.addAll(anchors);
                            }
                        }
                        String avatar = (String) response.get("visitor_avatar");
                        String total = (String) response.get("vnum_plus_guest");
                        String guestNum = (String) response.get("guest");
                        // The guest label falls back to 0 when the reply has no guest number, so a
                        // null guest field gives the label for 0 guests.
                        String guestCount = "游客" + (TextUtils.isEmpty(guestNum) ? "0" : guestNum) + "人";
                        ((AudioShowTabFragment) getParentFragment()).setAudienceCount(String.valueOf(total), null);
                        // The third counter shows the vnum_plus_guest total, not the guest field;
                        // each count falls back to 0 when empty.
                        setCountTexts((String) response.get("admin_num"),
                                      (String) response.get("wand_num"),
                                      total);
                        if (users != null) {
                            // Taken before the visitor row is appended, so startIndex moves by
                            // server rows only: 20 users plus the visitor row advance it by 20.
                            int realCount = users.size();
                            if (targetType == 3 && !TextUtils.isEmpty(avatar)) {
                                if (visitorItem == null) {
                                    visitorItem = new AudienceItem();
                                }
                                visitorItem.setAvatarUrl(avatar);
                                visitorItem.setNickname(guestCount);
                                users.add(visitorItem);
                                // On later pages the old visitor row is still the last item, so it
                                // is dropped before the new page and its own visitor row are
                                // appended, keeping a single visitor row at the end.
                                if (startIndex != 0 && audienceList.size() > 0) {
                                    audienceList.remove(audienceList.size() - 1);
                                }
                            }
                            audienceList.addAll(users);
                            // A page shorter than 20 ends paging. startIndex grows by the real
                            // users only, not the visitor row.
                            if (users.size() < pageSize) {
                                hasMore = false;
                            } else {
                                // The size includes an appended visitor row, so 19 users plus that
                                // row make 20 and land here.
                                hasMore = true;
                            }
                            startIndex += realCount;
                        } else {
                            // A reply without a user list ends paging.
                            hasMore = false;
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-zero status shows the server's message and leaves the list
                        // unchanged.
                        Utils.showToast(context, errorMsg);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Paging restarts from offset zero, unless a request is still in flight.
        if (loading) {
            return;
        }
        startIndex = 0;
        hasMore = true;
        loadAudience(activity.getRoomId(), startIndex, pageSize);
    }

    /**
     * Only relabels when a visitor row exists; the same object sits in audienceList, so notifying
     * the adapter redraws it.
     */
    public void setGuestCount(String count) {
        if (visitorItem != null) {
            visitorItem.setNickname("游客" + count + "人");
            adapter.notifyDataSetChanged();
        }
    }

    public void stopRefreshing() {
        if (refreshView != null) {
            refreshView.startRefresh();
        }
    }

    @Override
    protected View createView() {
        return View.inflate(context, R.layout.show_stage_audience, null);
    }

    @Override
    protected void initViews() {
        // Without room info no view is bound, and every view field stays null.
        if (activity.roomInfo == null) {
            return;
        }
        headerLayout = (LinearLayout) findView(R.id.header_layout);
        adminCountView = (TextView) findView(R.id.admin_count_view);
        wandCountView = (TextView) findView(R.id.wand_count_view);
        guestCountView = (TextView) findView(R.id.guest_count_view);
        // Counters show 0 until the first reply arrives.
        adminCountView.setText(String.format(getString(R.string.admin_count_view), String.valueOf(0)));
        wandCountView.setText(String.format(getString(R.string.wand_count_view), String.valueOf(0)));
        guestCountView.setText(String.format(getString(R.string.guest_count_view), String.valueOf(0)));
        adminCountView.setOnClickListener(countClickListener);
        wandCountView.setOnClickListener(countClickListener);
        guestCountView.setOnClickListener(countClickListener);

        refreshView = (PullToRefreshView) findView(R.id.refreshView);
        refreshView.setMovePercent(0.6f);
        listView = (ListView) findView(R.id.lv_audience);

        adapter = new RoomListAdapter(this);
        listView.setAdapter(adapter);
        // Scrolling, item clicks and touches go to helper listeners that receive this fragment.
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnTouchListener(new ScrollTouchListener(this));

        // This fragment's onFooterRefresh is registered as the header listener, so pulling the
        // header reloads from offset zero.
        refreshView.setHeaderListener(this);
        refreshView.setHeaderTextColor("#5a5a5a");
        stopRefreshing();
    }

    View.OnClickListener countClickListener = new TabClickListener3(this);

    /**
     * Formats each counter with its string resource, using 0 for a null or empty count.
     */
    private void setCountTexts(String admin, String wand, String guest) {
        String adminCount = TextUtils.isEmpty(admin) ? "0" : admin;
        String wandCount = TextUtils.isEmpty(wand) ? "0" : wand;
        String guestCount = TextUtils.isEmpty(guest) ? "0" : guest;
        String adminCountText = String.format(getString(R.string.admin_count_view), adminCount);
        String wandCountText = String.format(getString(R.string.wand_count_view), wandCount);
        String guestCountText = String.format(getString(R.string.guest_count_view), guestCount);
        adminCountView.setText(adminCountText);
        wandCountView.setText(wandCountText);
        guestCountView.setText(guestCountText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cast without a check; the application context is what requests and
        // toasts use.
        activity = (AudioShowActivity) getActivity();
        context = activity.getApplicationContext();
        ssoHandler = activity.getSsoHandler();
    }

    @Override
    public void onDestroy() {
        requestHandler = null;
        super.onDestroy();
    }
}
