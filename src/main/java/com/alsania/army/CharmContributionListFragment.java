/*
 * Shows one room's ranking list, either charm (category 1) or contribution (category 2), with the
 * first three entries of the first page in a header podium and the rest in a paged ListView.
 * Loading starts from initView or setUserVisibleHint once the fragment is visible and its views
 * exist. It continues from the scroll listener when the last row is reached, and restarts on
 * pull-to-refresh. Each page goes through loadRank, whose reply feeds handleRankResponse; that
 * method fills topMembers and members, advances the paging cursor and redraws the header and
 * adapter. The loading and refreshPending flags keep at most one request in flight and queue a
 * refresh behind it.
 */
package com.alsania.army;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alsania.adapter.ShowMemberRankAdapter;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.config.ImageLoader2;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.ShowMember;
import com.alsania.show.event.UserProfileEvent;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.BadgeImageListener;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间里魅力值和贡献值列表
 */
public class CharmContributionListFragment extends BaseFragment implements View.OnClickListener, com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private int category;//0:没有意义  1：魅力值 2：贡献值
    /**
     * Paging cursor sent as "start". For charm it takes the server's nextIndex, and for
     * contribution it counts the entries received so far. A value of 0 marks the first page, whose
     * reply clears the old data.
     */
    private int pageStart = 0;
    private int pageSize = 20;
    private boolean hasMore = true;//标识是否还有更多的数据
    private boolean loading = false;//防止重复请求
    /**
     * Set when a refresh fires while a page is still loading; the reply handler then discards that
     * reply and reloads from the first page.
     */
    private boolean refreshPending = false;

    private View headerView;
    private ImageView firstAvatar, secondAvatar, thirdAvatar;
    private TextView firstContribution, secondContribution, thirdContribution;
    private TextView firstName, secondName, thirdName;
    private ImageView firstLevel, secondLevel, thirdLevel;
    /**
     * Filled only from indices 0 to 2 of a first-page reply; the header slots and their clicks
     * read it by index.
     */
    private List<ShowMember> topMembers = new ArrayList<>();
    /**
     * Backs the adapter, so each change must be followed by notifyDataSetChanged; it holds the
     * ranked entries except the header's top three.
     */
    private List<ShowMember> members = new ArrayList<>();
    private ShowMemberRankAdapter adapter;
    private AudioShowActivity roomActivity;
    /**
     * The id passed to newInstance, sent as the "type" query parameter; the room in the URL path
     * comes from the host activity instead.
     */
    private int targetId;

    /**
     * Can be set before initView runs, so initView checks it to start the first load itself.
     */
    private boolean isVisible = false;//Fragment 是否对用户可见（未被Hide）
    private int scrollState;


    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.layout_charm_contribution_list, null);
    }

    /**
     * Stores the two arguments initView reads back: "category" (1 charm, 2 contribution, and
     * values of 0 or below never load) and "id".
     */
    public static CharmContributionListFragment newInstance(int category, int roomId) {
        CharmContributionListFragment fragment = new CharmContributionListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        args.putInt("id", roomId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView() {
        category = getArguments().getInt("category");
        targetId = getArguments().getInt("id");
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setRefreshHeader(new DefaultPullToRefreshHeader(getBaseActivity(), 2695732));
        refreshLayout.setOnRefreshListener(this);

        listView = findViewById(R.id.common_list);
        adapter = new ShowMemberRankAdapter(requireContext(), members, category);
        listView.setAdapter(adapter);
        // Requires the host to be AudioShowActivity; loadRank reads the room id from it for every
        // request.
        roomActivity = (AudioShowActivity) getActivity();

        // The header takes list position 0, which the item click listener below relies on when
        // mapping positions to members.
        addHeader();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the podium header, whose slots have their own click handling in
                // onClick.
                if (position == 0) {
                    return;
                }
                // Row position p maps to members index p - 1, so position must not exceed
                // members.size(); with 17 members, position 17 opens members[16] and position 18
                // is ignored.
                if (members.size() < position) {
                    return;
                }
                EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(members.get(position - 1).getUid())));
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // onScroll also fires during layout while the list is idle; only an active scroll
                // can trigger paging.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                // The last row is on screen. loadRank itself drops the call when a page is loading
                // or hasMore is false, so repeated callbacks send at most one request.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    loadRank();
                }
            }
        });

        // Covers setUserVisibleHint(true) arriving before the views existed, when it could not
        // load.
        if (isVisible) {
            if (category == 1 || category == 2) {
                loadRank();
            }
        }


    }

    /**
     * Inflates the podium layout and keeps its avatar, name, value and badge views for
     * updateTopThree. It then adds the podium as the ListView's first row and routes its three
     * slots to onClick.
     */
    private void addHeader() {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        headerView = inflater.inflate(R.layout.layout_room_charm_contribution_header, null);
        firstAvatar = headerView.findViewById(R.id.iv_user_head1);
        secondAvatar = headerView.findViewById(R.id.iv_user_head2);
        thirdAvatar = headerView.findViewById(R.id.iv_user_head3);

        firstName = headerView.findViewById(R.id.tv_user_name1);
        secondName = headerView.findViewById(R.id.tv_user_name2);
        thirdName = headerView.findViewById(R.id.tv_user_name3);

        firstContribution = headerView.findViewById(R.id.tv_user_money1);
        secondContribution = headerView.findViewById(R.id.tv_user_money2);
        thirdContribution = headerView.findViewById(R.id.tv_user_money3);

        firstLevel = headerView.findViewById(R.id.tv_user_level1);
        secondLevel = headerView.findViewById(R.id.tv_user_level2);
        thirdLevel = headerView.findViewById(R.id.tv_user_level3);
        listView.addHeaderView(headerView);
        headerView.findViewById(R.id.ll_user1).setOnClickListener(this);
        headerView.findViewById(R.id.ll_user2).setOnClickListener(this);
        headerView.findViewById(R.id.ll_user3).setOnClickListener(this);
    }

    @Override
    public void updateMsgNum() {

    }


    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
        // Waits one second before reloading; the refresh header keeps spinning until a reply calls
        // finishRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Paging is reset inside the delayed task, just before the reload, so the response
                // handler takes its first-page branch and clears the old data. While a page is
                // loading, the reset waits for that reply.
                if (loading) {
                    refreshPending = true;
                    return;
                }
                pageStart = 0;
                hasMore = true;
                loadRank();
            }
        }, 1000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        // refreshLayout is null until initView has run, and in that case initView starts the load.
        // Each switch to visible calls loadRank, which continues from the current pageStart rather
        // than restarting.
        if (refreshLayout != null && isVisible && (category == 1 || category == 2)) {
            loadRank();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载魅力值或贡献值排行榜
     */
    public void loadRank() {
        // The guards run in order: an invalid category, a request in flight, no further pages or a
        // detached fragment each return without sending.
        if (category <= 0) return;
        if (loading) return;
        if (!hasMore) {
            return;
        }
        if (null == getContext()) return;

        // Set before sending and cleared in the reply callback, which keeps scroll, visibility and
        // refresh triggers from overlapping.
        loading = true;
        RequestParams rankParams = new RequestParams();
        HashMap<Object, Object> valueMap = new HashMap<Object, Object>();
        String rankUrl = "";
        // For example, the first contribution page sends type=id, start=0 and count=20 as query
        // parameters.
        valueMap.put("type", targetId);
        valueMap.put("start", pageStart);
        valueMap.put("count", pageSize);
        if (category == 1) {
            rankUrl = ApiClient.getInstance().buildUrlWithParams(String.format("v2/yrooms/%s/anchorrank", roomActivity.getRoomId()), valueMap);
        } else if (category == 2) {
            rankUrl = ApiClient.getInstance().buildUrlWithParams(String.format(Locale.CHINA, ApiEndpoints.ROOM_FANS_RANK, roomActivity.getRoomId()), valueMap);
        }
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(rankUrl, rankParams, parser, requireContext());
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                // A reply arriving after the fragment is detached is ignored entirely.
                if (!isAdded()) return;
                loading = false;
                // A refresh requested mid-load wins. This reply is thrown away, paging is reset
                // and a first-page request is sent, and finishRefresh waits for that second reply.
                if (refreshPending) {
                    refreshPending = false;
                    pageStart = 0;
                    hasMore = true;
                    loadRank();
                    return;
                }
                refreshLayout.finishRefresh();
                JSONObject response = (JSONObject) result;
                // A null result or a detached context skips parsing, but the refresh indicator has
                // already been stopped.
                if (null != response && getContext() != null) {
                    handleRankResponse(response);
                }
            }
        };
        request.sendGet(requestListener);
    }


    private void handleRankResponse(JSONObject response) {
        int statuscode = response.optInt("statuscode");
        String message = response.optString("message");
        JSONObject data = response.optJSONObject("data");
        // A nonzero statuscode or a missing data object shows the server's message as a toast and
        // leaves the lists and cursor unchanged.
        if (statuscode == 0 && data != null) {
            try {
                // pageStart still holds the value sent with this request, so 0 means this reply is
                // the first page and replaces earlier data.
                if (pageStart == 0) {
                    topMembers.clear();
                    members.clear();
                }
                List<ShowMember> addMembers = new ArrayList<>();
                //魅力值或贡献值
                JSONArray array = data.optJSONArray(category == 1 ? "rankings" : "fansRanks");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jObject = array.getJSONObject(i);
                        ShowMember member = ShowMember.charmJson2Bean(jObject, category);
                        addMembers.add(member);

                        // 选取前三名用户
                        if (pageStart == 0 && i < 3) {
                            topMembers.add(member);
                        } else {
                            members.add(member);
                        }
                    }
                }

                updateTopThree();


                // Charm paging follows the server cursor: a nonzero nextIndex becomes the next
                // start, and 0 ends paging after advancing by the count just received.
                if (category == 1) {
                    int nextIndex = data.optInt("nextIndex");
                    if (nextIndex != 0) {
                        pageStart = nextIndex;
                        hasMore = true;
                    } else {
                        if (!addMembers.isEmpty()) pageStart += addMembers.size();
                        hasMore = false;
                    }
                } else if (category == 2) {
                    // Contribution paging treats a short page as the last; with pageSize 20, pages
                    // of 20 then 7 leave pageStart at 27 and hasMore false.
                    if (addMembers.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    pageStart += addMembers.size();
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Utils.showToast(requireContext(), message);
        }
    }

    /**
     * 更新前三名
     */
    private void updateTopThree() {

        // Each call first resets all three names and hides all three value labels, so slots
        // without a member show the placeholder text.
        firstName.setText("虚位以待");
        secondName.setText("虚位以待");
        thirdName.setText("虚位以待");

        firstContribution.setVisibility(View.GONE);
        secondContribution.setVisibility(View.GONE);
        thirdContribution.setVisibility(View.GONE);

        if (topMembers.size() > 0) {
            ImageLoader2.loadCircle(requireContext(), topMembers.get(0).getAvatar(), firstAvatar);
            firstContribution.setVisibility(View.VISIBLE);
            firstName.setText(topMembers.get(0).getNickname());
            firstContribution.setText(topMembers.get(0).day_contribute + "贡献值");
            String text = topMembers.get(0).day_contribute + (category == 1 ? "魅力值" : "贡献值");
            // The label is the number followed by the unit for the category, and only the number's
            // characters are styled white and bold; a value of 1520 gives a span from 0 to 4.
            Utils.setColoredBoldText(firstContribution, "#ffffff", text, 0, String.valueOf(topMembers.get(0).day_contribute).length());
            ImageLoader.getInstance(requireContext()).displayShowImage(topMembers.get(0).credit_url, firstLevel, new BadgeImageListener(firstLevel, requireContext()));
        }

        if (topMembers.size() > 1) {
            ImageLoader2.loadCircle(requireContext(), topMembers.get(1).getAvatar(), secondAvatar);
            secondContribution.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(requireContext()).displayShowImage(topMembers.get(1).credit_url, secondLevel, new BadgeImageListener(secondLevel, requireContext()));
            secondName.setText(topMembers.get(1).getNickname());
            String text = topMembers.get(1).day_contribute + (category == 1 ? "魅力值" : "贡献值");
            Utils.setColoredBoldText(secondContribution, "#ffffff", text, 0, String.valueOf(topMembers.get(1).day_contribute).length());

        }

        if (topMembers.size() > 2) {
            ImageLoader2.loadCircle(requireContext(), topMembers.get(2).getAvatar(), thirdAvatar);
            thirdContribution.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(requireContext()).displayShowImage(topMembers.get(2).credit_url, thirdLevel, new BadgeImageListener(thirdLevel, requireContext()));
            thirdName.setText(topMembers.get(2).getNickname());
            String text = topMembers.get(2).day_contribute + (category == 1 ? "魅力值" : "贡献值");
            Utils.setColoredBoldText(thirdContribution, "#ffffff", text, 0, String.valueOf(topMembers.get(2).day_contribute).length());

        }

    }


    @Override
    public void onClick(View v) {

        // Each header slot opens the profile of the member at the same podium index, and a click
        // on an empty slot does nothing.
        if (v.getId() == R.id.ll_user1) {
            if (topMembers.size() > 0) {
                EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(topMembers.get(0).getUid())));
            }
        } else if (v.getId() == R.id.ll_user2) {
            if (topMembers.size() > 1) {
                EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(topMembers.get(1).getUid())));
            }
        } else if (v.getId() == R.id.ll_user3) {
            if (topMembers.size() > 2) {
                EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(topMembers.get(2).getUid())));
            }
        }
    }


}
