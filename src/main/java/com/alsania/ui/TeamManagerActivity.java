/*
 * Lists the members of one army group page by page and lets the viewer chat with, open, kick,
 * change the role of, or reward a member. loadMembers posts the group id, the viewer's uid and an
 * offset with a page size of 20. onMemberListResult appends the page, sets the title from the
 * returned team record and updates the footer, and scrolling to the end asks for the next page
 * while hasMore holds. Member buttons route through MemberActionListener. Role changes go through
 * updateArmyRole, whose success reloads the list, and the reward button records a target before
 * loadRewardList opens a bottom popup. The member and reward requests share isLoading, and
 * refreshPending replays a refresh that was asked for while a request ran.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.TeamManagerAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.GetArmyRewardParser;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetTeamManagerParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.TeamManagerBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PopupDialog;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.RewardListPopupView;

import java.util.ArrayList;
import java.util.HashMap;

public class TeamManagerActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshView.OnHeaderRefreshListener {

    TeamManagerAdapter adapter;
    private TextView titleView;
    private ListView listView;
    private PullToRefreshView refreshView;
    private View footerView;
    private LoadMoreFooter headerHelper;
    /**
     * True only when the last page returned a full 20 items; onScroll loads more only while it is
     * set.
     */
    private boolean hasMore = false;
    /**
     * Offset for the next page, which equals the number of members loaded since the last refresh;
     * onHeaderRefresh resets it to 0.
     */
    private int startIndex;
    private int scrollState;
    /**
     * Shared by the member-list and reward-list requests, so only one of them runs at a time. Role
     * updates ignore it.
     */
    private boolean isLoading = false;
    /**
     * Set when a pull arrives while a request runs. The next result handler clears it and starts
     * the refresh then.
     */
    private boolean refreshPending = false;
    private int armyGroupId;
    private ArrayList<TeamManagerBean> memberList = new ArrayList<TeamManagerBean>();
    private LoginResultInfo loginInfo;
    /**
     * The current user's own record from the latest member reply. The kick and role checks read
     * its armyRole, so they need a reply to have arrived first.
     */
    private TeamPersonBean teamPerson;
    /**
     * The last role operation requested (0, 1 or 3). It is sent as the armyRole value and later
     * picks the success toast.
     */
    private int operationType;
    /**
     * Target uid and nick name are captured when a reward button is pressed, then handed to the
     * reward popup once the list arrives.
     */
    private int targetUid;
    private String targetNickName;
    private MemberActionListener memberActionListener;
    private String armyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_manager_layout);
        loginInfo = PrefsStore.loadLoginInfo(this);
        // A missing "jid" extra leaves armyGroupId at 0.
        armyGroupId = getIntent().getIntExtra("jid", 0);
        armyName = getIntent().getStringExtra("name");
        init();
    }

    @Override
    public void refresh(Object... params) {
    }

    public void init() {
        View backButton = findViewById(com.sjmedia.R.id.btn_nav_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        listView = (ListView) findViewById(R.id.lv_store_content);
        headerHelper = new LoadMoreFooter(this);
        footerView = headerHelper.getView();
        // The footer is added before setAdapter, the order older Android versions require.
        listView.addFooterView(footerView);
        memberActionListener = new MemberActionListener();
        adapter = new TeamManagerAdapter(this, memberActionListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // The first page is loaded through the header refresh rather than by calling loadMembers
        // directly.
        refreshView.headerRefreshing();
    }

    private void loadRewardList() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams();
        params.put("armyGroupId", armyGroupId);
        params.put("startindex", 0);
        params.put("recordnum", 0);
        String url = BaseHttpRequest.convertString("armyservice/custarmygroupreward/custarmygrouprewardlist.do", 1);
        GetArmyRewardParser parser = new GetArmyRewardParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        RequestListener listener = new RequestListener() {
            public void onRequestFinish(BaseHttpRequest request, Object rspInfo) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) rspInfo;
                onRewardListResult(result);
            }
        };
        request.sendJson(listener);
    }

    protected void onRewardListResult(HashMap<Object, Object> result) {
        isLoading = false;
        // A refresh deferred during the reward request is started now. This handler still goes on
        // to show the popup.
        if (refreshPending) {
            refreshPending = false;
            onHeaderRefresh(refreshView);
        }
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String statusMsg = (String) result.get(ApiEndpoints.messageKey);
            // Success here means the status equals ApiEndpoints.pendingCount, whereas the role
            // update checks for 0.
            if (statusCode == ApiEndpoints.pendingCount) {
                ArrayList rewardList = (ArrayList) result.get("rewardlist");
                PopupDialog dialog = new PopupDialog();
                // The popup gets the raw reward list, the target captured at button time, the
                // viewer's uid and the group id.
                RewardListPopupView view = new RewardListPopupView(this, dialog, rewardList, targetNickName, targetUid, loginInfo.getUserId(), armyGroupId);
                // Shown anchored to the bottom, full width and wrapping its content height.
                dialog.show(this, view.getView(), 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            } else {
                Utils.showToast(this, statusMsg);
            }
        }
    }

    private void loadMembers() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Footer state 0 is used for a first-page load and 1 for a later page. The result handler
        // then sets 0 or 2 depending on hasMore.
        if (startIndex == 0) {
            headerHelper.setState(0);
        } else {
            headerHelper.setState(1);
        }
        RequestParams params = new RequestParams();
        params.put("armyGroupId", armyGroupId);
        params.put("uid", loginInfo.getUserId());
        params.put("startindex", startIndex);
        // The page size must match the 20 used in onMemberListResult to decide hasMore.
        params.put("recordnum", 20);
        String url = BaseHttpRequest.convertString("armyservice/armygroupmemberinfo/getArmyGroupMeberList.do", 1);
        GetTeamManagerParser parser = new GetTeamManagerParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        RequestListener listener = new RequestListener() {
            public void onRequestFinish(BaseHttpRequest request, Object rspInfo) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) rspInfo;
                onMemberListResult(result);
            }
        };
        request.sendJson(listener);
    }

    /**
     * Has no isLoading guard, so a role change can run while a list load is in flight.
     */
    private void updateArmyRole(int role, int memberUid, int operatorUid) {
        RequestParams params = new RequestParams();
        // A single member uid is sent under the "uids" key, and the operator is the logged-in
        // user.
        params.put("uids", memberUid);
        params.put("armyRole", role);
        params.put("disposeUid", operatorUid);
        String url = BaseHttpRequest.convertString("armyservice/armygroupmemberinfo/updatearmygroupmemberarmyrole.do", 1);
        GetBaseParser parser = new GetBaseParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        RequestListener listener = new RequestListener() {
            public void onRequestFinish(BaseHttpRequest request, Object rspInfo) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) rspInfo;
                onUpdateRoleResult(result);
            }
        };
        request.sendJson(listener);
    }

    private void onUpdateRoleResult(HashMap<Object, Object> result) {
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String statusMsg = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                if (operationType == 0) {
                    Utils.showToast(this, getResources().getString(R.string.delete_manaaer_army_succeed));
                } else if (operationType == 1) {
                    Utils.showToast(this, getResources().getString(R.string.add_manmager_army_succeed));
                } else if (operationType == 3) {
                    Utils.showToast(this, getResources().getString(R.string.kicker_army_succeed));
                }
                // On success the list is reloaded from offset 0. If a load is running,
                // onHeaderRefresh defers it through refreshPending.
                refreshView.headerRefreshing();
            } else {
                Utils.showToast(this, statusMsg);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull during any request is remembered, not dropped, and is replayed by whichever
        // result handler runs next.
        if (isLoading) {
            refreshPending = true;
            return;
        }
        startIndex = 0;
        loadMembers();
    }

    private void onMemberListResult(HashMap<Object, Object> result) {
        // The indicator and guard are reset before the deferred check, so the replayed
        // onHeaderRefresh can start a new load.
        refreshView.onHeaderRefreshComplete();
        isLoading = false;
        if (refreshPending) {
            refreshPending = false;
            onHeaderRefresh(refreshView);
            // This reply is discarded because the replayed refresh restarts from offset 0 and will
            // replace the list anyway.
            return;
        }
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String statusMsg = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                ArrayList<TeamManagerBean> items = (ArrayList<TeamManagerBean>) result.get("memberList");
                teamPerson = (TeamPersonBean) result.get("teamperson");
                // The title is built from the army name in the reply, not from the "name" extra. A
                // reply without "teamperson" would fail here.
                titleView.setText(teamPerson.getArmyName() + getResources().getString(R.string.family_users));
                // Only a first-page reply clears the list; later pages append.
                if (startIndex == 0) {
                    memberList.clear();
                }
                if (items != null && !items.isEmpty()) {
                    memberList.addAll(items);
                    // For example, pages of 20 and then 7 items give hasMore true and startIndex
                    // 20, then hasMore false and startIndex 27.
                    hasMore = items.size() >= 20 ? true : false;
                    startIndex += items.size();
                } else {
                    hasMore = false;
                }
                if (hasMore) {
                    headerHelper.setState(0);
                } else {
                    headerHelper.setState(2);
                }
                // The adapter receives the same memberList instance and the latest viewer record
                // on every page.
                adapter.setData(memberList, teamPerson);
            } else {
                Utils.showToast(this, statusMsg);
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sjmedia.R.id.btn_nav_left) {
            finish();
        }
    }

    public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only during a scroll gesture or fling, when the last visible position is the last
        // one in the adapter, counting the footer. With 20 members plus footer (total 21),
        // firstVisibleItem 11 and 10 visible give 20 == 20 and trigger a load.
        if (scrollState != SCROLL_STATE_IDLE) {
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                if (hasMore && !isLoading) {
                    loadMembers();
                }
            }
        }
    }

    public void onScrollStateChanged(AbsListView arg0, int arg1) {
        scrollState = arg1;
    }

    class MemberActionListener implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            // Each member button carries its TeamManagerBean as the tag. The message buttons open
            // a chat by the member's uid as a string.
            if (id == R.id.team_message_btn1 || id == R.id.team_message_btn2
                    || id == R.id.team_message_btn3) {
                TeamManagerBean teamPerson = (TeamManagerBean) v.getTag();
                ActivityLauncher.openChatWithUid(TeamManagerActivity.this, teamPerson.getUid() + "");
            } else if (id == R.id.team_home_btn1 || id == R.id.team_home_btn2
                    || id == R.id.team_home_btn3) {
                TeamManagerBean teamPerson = (TeamManagerBean) v.getTag();
                Intent intent = new Intent(TeamManagerActivity.this, CardActivity.class);
                // The card screen receives the member's uid under the "id" extra.
                intent.putExtra("id", teamPerson.getUid());
                startActivity(intent);
            } else if (id == R.id.team_kicked_btn1 || id == R.id.team_kicked_btn2) {
                TeamManagerBean teamPerson = (TeamManagerBean) v.getTag();
                // only the current user's roles 2 and 1 may kick members
                if (TeamManagerActivity.this.teamPerson.getArmyRole() != 2
                        && TeamManagerActivity.this.teamPerson.getArmyRole() != 1) {
                    return;
                }
                // The value 3 is sent as the armyRole and later selects the kick-success toast.
                operationType = 3;
                updateArmyRole(operationType, teamPerson.getUid(), loginInfo.getUserId());
            } else if (id == R.id.team_undo_btn1) {
                TeamManagerBean teamPerson = (TeamManagerBean) v.getTag();
                // Only a viewer with role 2 can toggle a member. Role 1 sends 0, role 0 sends 1,
                // and any other pair does nothing.
                if (TeamManagerActivity.this.teamPerson.getArmyRole() == 2
                        && teamPerson.getArmyRole() == 1) {
                    operationType = 0;
                    updateArmyRole(operationType, teamPerson.getUid(), loginInfo.getUserId());
                } else if (TeamManagerActivity.this.teamPerson.getArmyRole() == 2
                        && teamPerson.getArmyRole() == 0) {
                    operationType = 1;
                    updateArmyRole(operationType, teamPerson.getUid(), loginInfo.getUserId());
                }
            } else if (id == R.id.team_sendgift_btn1 || id == R.id.team_sendgift_btn4) {
                TeamManagerBean teamPerson = (TeamManagerBean) v.getTag();
                // The target is stored before the request because loadRewardList's reply builds
                // the popup from these fields.
                targetNickName = teamPerson.getNickName();
                targetUid = teamPerson.getUid();
                loadRewardList();
            } else if (id == R.id.rl_team_manager_id) {
                // toggle the tapped member's power panel and collapse all others
                int position = 0;
                // The row position comes from the Integer tag, falling back to the view id when no
                // tag is set.
                if (v.getTag() == null) {
                    position = v.getId();
                } else {
                    position = (Integer) v.getTag();
                }
                // Tapping an open row closes it and tapping a closed row opens it; every other row
                // is closed. With rows 0 to 2 and row 1 open, tapping 1 leaves all closed.
                for (int i = 0; i < memberList.size(); i++) {
                    TeamManagerBean bean = memberList.get(i);
                    if (position == i) {
                        if (bean.isShowPower()) {
                            bean.setShowPower(false);
                        } else {
                            bean.setShowPower(true);
                        }
                    } else {
                        bean.setShowPower(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
