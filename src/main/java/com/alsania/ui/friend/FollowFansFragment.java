/*
 * Shows a paged, pull-to-refresh list of the users followed by the user passed to newInstance, and
 * lets the viewer change their follow relation from each row. A header refresh resets paging and
 * calls loadMembers, which fetches one page and, when the response matches the newest request,
 * replaces or appends members and sets hasMore and startIndex for the next page. Scrolling to the
 * last row while the list is moving asks for the next page. Follow taps from the adapter go
 * through onFollow and requestRelation to a ServiceTask; its result comes back on handler, and
 * handleResult rewrites the tapped row's relation. updateFooter redraws the footer and the list
 * after each outcome.
 */
package com.alsania.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.adapter.SearchResultAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.FriendAndFansInfo;
import com.alsania.domain.FriendAndFansInfo.MembersDTO;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FollowFansFragment extends Fragment implements SearchResultAdapter.FollowListener, PullToRefreshView.OnHeaderRefreshListener {
    private int userId;// 可以访问的用户uid
    /**
     * Last scroll state reported by the list; onScroll returns early while it is idle, so scroll
     * callbacks that arrive without user scrolling do not load a page.
     */
    private int scrollState;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private PullToRefreshView refreshView;
    private ListView listView;
    private SearchResultAdapter adapter;
    private List<MembersDTO> members = new ArrayList<>();
    private LoadMoreFooter footer;
    private View footerView;
    /**
     * Paging cursor sent as startindex; 0 means the first page, which clears members and ends the
     * header refresh. After each page it takes the response's hasNext value.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    private boolean hasMore = true;
    /**
     * Raw hasNext from the last response: nonzero means more pages, and the same number becomes
     * the next startIndex.
     */
    private int hasNext = 0;
    /**
     * Blocks overlapping page loads; it is cleared when a response or error for the newest request
     * arrives, or by onHeaderRefresh.
     */
    private boolean loading = false;
    /**
     * Incremented for each page request; each callback compares it with the seq it captured, so
     * responses to older requests are dropped.
     */
    private int requestSeq = 0;
    private BaseActivity activity;
    /**
     * relationType and position hold the most recent relation request, and handleResult reads them
     * when the result arrives; a second tap before that overwrites both.
     */
    private int relationType;
    private int position;

    /**
     * Stores uid under "fuid"; onCreateView reads it back, and userId stays 0 when there are no
     * arguments.
     */
    public static FollowFansFragment newInstance(int uid) {
        final FollowFansFragment fragment = new FollowFansFragment();
        final Bundle args = new Bundle();
        args.putInt("fuid", uid);// 可以访问的用户uid
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs what, obj and arg1 into an array for handleResult. onDestroy nulls this field, so
     * messages handled after that return without touching the views.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            Object[] param = new Object[3];
            param[0] = msg.what;
            param[1] = msg.obj;
            param[2] = msg.arg1;
            handleResult(param);
        }
    };

    @Override
    public void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity; it supplies the adapter context, the footer, the task
        // queue and resources.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getArguments() != null) {
            userId = getArguments().getInt("fuid");
        }

        View view = inflater.inflate(R.layout.fans_follow_layout, null, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.follow_fans_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.follow_fans_lv);
        noDataLayout = (LinearLayout) view.findViewById(R.id.follow_fans_ll_no_data);
        noDataLayout.setVisibility(View.GONE);
        noDataText = (TextView) view.findViewById(R.id.follow_fans_text_str);
        // True when the logged-in user is viewing their own list; the adapter receives it.
        boolean bYou = (PrefsStore.getLoginInfo().getUserId() == userId);
        adapter = new SearchResultAdapter(activity, bYou, members, this);

        footer = new LoadMoreFooter(activity);
        footerView = footer.getFooterView();
        // On ListView before API 19 a footer must be added before setAdapter, so this order must
        // stay.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                FollowFansFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                }
                // True when the last visible position is the last item, footer included: with 20
                // members plus the footer, total is 21, and first 15 with 6 visible gives 15 + 6 -
                // 1 = 20 = 21 - 1, which loads.
                if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    loadMembers();
                }
            }
        });

        // The first load starts 200 ms after the view is built, by putting the refresh view into
        // its header-refresh state instead of calling loadMembers directly.
        handler.postDelayed(() -> startRefresh(), (long) 200);
        return view;
    }

    private void startRefresh() {
        refreshView.headerRefreshing();
    }

    /**
     * Returns at once when no more pages are expected or a request is outstanding. Footer state 0
     * is used for the first page and 1 for later pages. The request always asks for 20 records of
     * type 1 for userId.
     */
    private void loadMembers() {
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        final int seq = ++requestSeq;
        if (startIndex == 0) {
            footer.setState(0);
        } else {
            footer.setState(1);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("startindex", startIndex);
        params.put("recordnum", 20);
        params.put("type", 1);
        int targetUid = userId;
        ApiRequests.get3(String.format(Locale.CHINA, "v2/users/following/followswithtop/%d", targetUid), params)
                .subscribe(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object baseResp) {
                handleResponse((BaseResp) baseResp);
            }

            @Override
            public void onError(Throwable ex) {
                // Only the newest request may clear loading; an error leaves members unchanged and
                // just ends the header refresh for a first page and redraws the footer.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                if (startIndex == 0) {
                    refreshView.onHeaderRefreshComplete();
                }
                updateFooter();
            }

            public void handleResponse(BaseResp resp) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                if (startIndex == 0) {
                    refreshView.onHeaderRefreshComplete();
                }
                // Status code 0 is success; other codes show the server message, with loading
                // already cleared but the footer not redrawn.
                if (resp.status.statuscode == 0) {
                    FriendAndFansInfo list = resp.dataToDomain(FriendAndFansInfo.class);
                    if (list != null) {
                        // Clearing only for startIndex 0 makes a refresh replace the list while
                        // later pages append.
                        if (startIndex == 0) {
                            members.clear();
                        }
                        List<MembersDTO> newMembers = list.getMembers();
                        hasNext = list.getHasNext();
                        if (newMembers != null) {
                            members.addAll(newMembers);
                            // hasNext 40 gives hasMore true and a next request with startindex 40;
                            // hasNext 0 gives hasMore false and startIndex 0. A null member list
                            // stops paging but leaves startIndex as it was.
                            hasMore = hasNext != 0;
                            startIndex = hasNext;
                        } else {
                            hasMore = false;
                        }
                        // With no rows, the whole refresh view is hidden and the no-data text
                        // shown in its place.
                        if (members.size() == 0) {
                            refreshView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(activity.getResources().getString(R.string.follow_str_no_data));
                        } else {
                            refreshView.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                        }
                        updateFooter();
                    }
                } else {
                    Utils.showMessage(resp.status.message);
                }
            }

        });
    }


    /**
     * params holds what, obj and arg1 from the handler. It does not touch the loading flag that
     * loadMembers uses.
     */
    private void handleResult(Object... params) {
        // Only task id 10052, the one requestRelation queues, is acted on. A status of
        // pendingCount or -770 counts as success and remaps the stored row's relation: type 2
        // turns 3 into 1 and 2 into 0, type 1 turns 1 into 3 and 0 into 2, other values stay. For
        // example, relation 1 with type 1 becomes 3. The message is shown as a toast whatever the
        // status.
        int result = -1;
        RequestDispatcher.onTaskFinished(activity);
        int success = (Integer) params[0];
        // A null info skips straight to updateFooter, which still redraws the list.
        HashMap<String, Object> info = (HashMap<String, Object>) params[1];
        if (info != null) {
            int statusCode = (Integer) info.get(ApiEndpoints.statusCodeKey);
            String msg = (String) info.get(ApiEndpoints.messageKey);
            switch (success) {
                case 10052:
                    if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                        result = members.get(position).getRelation();
                        switch (relationType) {
                            case 2:
                                if (result == 3)
                                    result = 1;
                                else if (result == 2)
                                    result = 0;
                                break;
                            case 1:
                                if (result == 1)
                                    result = 3;
                                else if (result == 0)
                                    result = 2;
                                break;
                        }
                        members.get(position).setRelation(result);
                    }
                    Utils.showToast(activity, msg);
                    break;
                default:
                    break;
            }
        }
        updateFooter();
    }

    /**
     * State 0 while more pages may come or when the list is empty, and 2 once paging has ended
     * with rows. The adapter is notified each time so member and relation changes appear.
     */
    private void updateFooter() {
        if (hasMore) {
            footer.setState(0);
        } else if (members.size() > 0) {
            footer.setState(2);
        } else {
            footer.setState(0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Clearing loading lets a refresh start even while a page request is outstanding; the new
        // requestSeq then makes the older response be ignored.
        startIndex = 0;
        hasMore = true;
        loading = false;
        loadMembers();
    }

    /**
     * Rows at or past members.size(), such as the footer, are ignored. A member with live status 1
     * opens their room after a tracking event; any other opens CardActivity with the member's uid
     * under "id".
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int itemIndex, long id) {
            if (members == null || members.size() <= 0 || itemIndex >= members.size())
                return;
            MembersDTO member = members.get(itemIndex);
            if (member.getLiveStatus() == 1) {
                // 点击LIVE进入房间
                Tracker.getInstance().track(TrackEventBuilder.create()
                        .withCategory("Me")
                        .withPage("Follow")
                        .withAction("Room")
                        .withType(EventType.Click)
                        .withParam("roomid", member.getRoomId())
                        .build());
                ActivityLauncher.openPullStreamOnRoute(getContext(), member.getRoomId(), AudioShowActivityUtil.UserRoute.FOLLOW_AND_FANS_ITEM.getValue());
            } else {
                Intent intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", member.getUid());
                startActivity(intent);
            }
        }

    }

    public void requestRelation(int type, int destid, int pos) {
        // position and type are stored before the loading check, so they change even when the
        // request is skipped during a page load.
        this.position = pos;
        this.relationType = type;
        if (loading)
            return;
        HashMap<Object, Object> param = new HashMap<>();
        param.put("fuid", destid);
        param.put("type", type);
        // Sends destid as "fuid" with the type under task id 10052, queued on the activity with
        // handler to receive the result.
        ServiceTask mTask = new ServiceTask(10052, param);
        activity.addTask(mTask, activity, handler);
    }


    @Override
    public void onFollow(int relation, int destId, int pos) {
        // Adapter callback; the relation argument is sent as the request type.
        requestRelation(relation, destId, pos);
    }
}
