/*
 * Lists the users related to one user id in a pull-to-refresh list that loads further pages as it
 * is scrolled, and lets each row follow or unfollow. Pages are fetched with an Rx request whose
 * reply appends to the shared members list and advances the start index. A header refresh cancels
 * any page in flight and restarts from zero. Follow actions go through the activity's task queue
 * and return via handler to onTaskResult, which rewrites the tapped row's relation value. Tapping
 * a row opens a live room when the user is live and the user's card otherwise.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsania.adapter.SearchResultAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.FriendAndFansInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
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

public class FriendFansFragment extends Fragment implements SearchResultAdapter.FollowListener, PullToRefreshView.OnHeaderRefreshListener {

    private SearchResultAdapter adapter;
    private ListView listView;
    private LoadMoreFooter footer;
    private View footerView;
    /**
     * Backing list shared with the adapter. It is cleared only when a first page arrives and is
     * appended to for later pages.
     */
    private List<FriendAndFansInfo.MembersDTO> members = new ArrayList<>();
    private LinearLayout emptyLayout;
    private TextView emptyText;
    /**
     * Start index for the next page request: 0 for a fresh load, then the hasNext value of the
     * last reply.
     */
    private int pageStartIndex = 0;
    /**
     * True while a page request is pending; loadMore skips while it is set, and requestRelation
     * sends nothing.
     */
    private boolean requesting = false;
    /**
     * Latest scroll state; onScroll loads more only while the list is moving.
     */
    private int scrollState;
    private boolean hasMore = true;
    private int hasNextFlag = 0;
    /**
     * Row and action of the last follow request, read by onTaskResult to update that row.
     */
    private int clickPosition;
    private int relationType;
    private BaseActivity taskActivity;
    private PullToRefreshView pullRefreshView;
    private int userId;
    private io.reactivex.observers.DisposableObserver pageObserver;
    /**
     * Delivers task replies with the task id in what and the reply map in obj. Once onDestroy
     * nulls the field, late messages are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            onTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Stores the user id under fuid, which onCreateView reads back.
     */
    public static FriendFansFragment newInstance(int userId) {
        FriendFansFragment fansFragment = new FriendFansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", userId);
        fansFragment.setArguments(bundle);
        return fansFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        cancelPageRequest();
        super.onDestroyView();
    }

    /**
     * Disposing stops a pending page from delivering into the list, and clearing the flag lets the
     * next loadMore run at once.
     */
    private void cancelPageRequest() {
        if (pageObserver != null) {
            pageObserver.dispose();
        }
        requesting = false;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            userId = getArguments().getInt("fuid");
        }

        View view = inflater.inflate(R.layout.fans_follow_layout, null, false);
        pullRefreshView = (PullToRefreshView) view.findViewById(R.id.follow_fans_refresh_view);
        pullRefreshView.setOnHeaderRefreshListener(this);
        emptyLayout = (LinearLayout) view.findViewById(R.id.follow_fans_ll_no_data);
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) view.findViewById(R.id.follow_fans_text_str);
        listView = (ListView) view.findViewById(R.id.follow_fans_lv);
        // The adapter is told whether the list belongs to the logged-in user.
        boolean isMyself = PrefsStore.getLoginInfo().getUserId()==userId;
        adapter = new SearchResultAdapter(taskActivity, isMyself, members, this);
        footer = new LoadMoreFooter(taskActivity);
        footerView = footer.getFooterView();
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendItemClickListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                FriendFansFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible position equals the last adapter position, which
                // counts the footer row, and the list is not idle. loadMore's own guards stop
                // repeated calls.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    loadMore();
                }
            }
        });

        // The first load starts 200 ms after the view is built, through the pull view's header
        // refresh.
        handler.postDelayed(() ->
                refreshList(), 200);
        return view;
    }

    private void refreshList() {
        pullRefreshView.headerRefreshing();
    }


    private void loadMore() {
        // Sends no request when the last reply reported no more pages or a request is already
        // pending. Footer state 0 is used for the first page and 1 for later pages.
        if (!hasMore || requesting) {
            return;
        }
        requesting = true;
        if (pageStartIndex == 0) {
            footer.setState(0);
        } else {
            footer.setState(1);
        }
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("startindex", pageStartIndex);
        pageParams.put("recordnum", 20);
        pageParams.put("type", 2);
        pageObserver = ApiRequests.get3(String.format(Locale.CHINA, "v2/users/following/followswithtop/%d", userId), pageParams)
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {


                    @Override
                    public void onNext(Object response) {
                        handleResponse((BaseResp) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the flag and the header are reset, so a later refresh or
                        // scroll can retry.
                        requesting = false;
                        pullRefreshView.onHeaderRefreshComplete();
                        updateFooter();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResponse(BaseResp resp) {
                        requesting = false;
                        // A non-zero status only shows the server message; paging state stays as
                        // it was apart from the cleared flag.
                        if (resp.status.statuscode == 0) {
                            FriendAndFansInfo result = resp.dataToDomain(FriendAndFansInfo.class);
                            if (result != null) {
                                // A first-page reply replaces the list and ends the header
                                // refresh. hasNext both flags more pages and gives the next start
                                // index, so a reply with hasNext 20 makes the next request start
                                // at 20 and 0 stops further loads. A null member list also stops
                                // paging, and an empty result swaps the list for the empty view.
                                if (pageStartIndex == 0) {
                                    members.clear();
                                    pullRefreshView.onHeaderRefreshComplete();
                                }
                                List<FriendAndFansInfo.MembersDTO> membersDTOList =result.getMembers();
                                hasNextFlag = result.getHasNext();
                                if (membersDTOList != null) {
                                    members.addAll(membersDTOList);
                                    hasMore = hasNextFlag != 0;
                                    pageStartIndex =hasNextFlag;
                                } else {
                                    hasMore = false;
                                }
                                if (members.size() == 0) {
                                    pullRefreshView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyText.setText(taskActivity.getResources().getString(R.string.fans_str_no_data));
                                } else {
                                    pullRefreshView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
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
     * Handles follow replies only. The header refresh is ended and the adapter redrawn even for a
     * null reply.
     */
    private void onTaskResult(Object... results) {
        pullRefreshView.onHeaderRefreshComplete();
        RequestDispatcher.removeRefreshable(taskActivity);

        int taskId = (int) results[0];
        HashMap<String, Object> result = (HashMap<String, Object>) results[1];

        if (result != null) {
            int statusCode = (int) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (taskId) {
                case 10052:
                    // For relationType 1 the row's relation moves 1 to 3 and 0 to 2; for
                    // relationType 2 it moves 3 to 1 and 2 to 0; other values stay. For example,
                    // relationType 1 on a row with relation 0 leaves it at 2. The server message
                    // is toasted whatever the status.
                    if (statusCode == ApiEndpoints.pendingCount || statusCode == -770) {
                        int relationTypeResult = members.get(clickPosition).getRelation();
                        if (relationType == 1) {
                            if (relationTypeResult == 1) {
                                relationTypeResult = 3;
                            } else if (relationTypeResult == 0) {
                                relationTypeResult = 2;
                            }
                        } else if (relationType == 2) {
                            if (relationTypeResult == 3) {
                                relationTypeResult = 1;
                            } else if (relationTypeResult == 2) {
                                relationTypeResult = 0;
                            }
                        }
                        members.get(clickPosition).setRelation(relationTypeResult);
                    }
                    Utils.showToast(taskActivity, message);
                default:
                    break;
            }
        }
        updateFooter();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A page still in flight is dropped, so the refresh is sent now.
        cancelPageRequest();
        pageStartIndex = 0;
        hasMore = true;
        loadMore();
    }

    /**
     * State 2 is used only when paging has ended and the list has rows, and 0 otherwise. This also
     * redraws the adapter, which shows any relation change.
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


    /**
     * Position and type are recorded even when the request is skipped because a page load is
     * pending.
     */
    public void requestRelation(int relationType, int fuid, int position) {
        clickPosition = position;
        this.relationType = relationType;

        if (!requesting) {
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", fuid);
            map.put("type", relationType);
            ServiceTask task = new ServiceTask(10052, map);
            taskActivity.addTask(task, taskActivity.getApplicationContext(), handler);
        }
    }

    @Override
    public void onFollow(int relationType, int fuid, int position) {
        requestRelation(relationType, fuid, position);

    }

    private class FriendItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position check excludes the footer row, which sits after the last member.
            if (members != null && members.size() > 0 && position < members.size()) {
                FriendAndFansInfo.MembersDTO membersDTO = members.get(position);
                // A user whose liveStatus is 1 opens their room; any other user opens their card.
                if (membersDTO.getLiveStatus() == 1) {
                    ActivityLauncher.openPullStreamOnRoute(getContext(),membersDTO.getRoomId(), AudioShowActivityUtil.UserRoute.FOLLOW_AND_FANS_ITEM.getValue());
                } else {

                    Intent intent = new Intent(taskActivity, CardActivity.class);
                    intent.putExtra("id", membersDTO.getUid());
                    startActivity(intent);
                }
            }
        }
    }
}
