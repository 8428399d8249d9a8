/*
 * Searches users by keyword and pages the results into a ListView, 20 at a time. A search starts
 * from the IME search action, the right nav button or a pull-to-refresh, each resetting startIndex
 * to 0, and scrolling to the footer loads the next page. searchUsers sends one task at a time, and
 * refresh, reached through the Handler, appends or replaces the users list and updates hasMore and
 * the footer. A first-page request made while another is loading is deferred through
 * restartPending and sent once the earlier reply arrives. Tapping a row opens that user's card.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.FriendSearchAdapter;
import com.alsania.domain.FriendInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchUserActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {

    private EditText searchInput;
    private TextView tabTitle;
    private PullToRefreshView refreshView;
    private ListView listView;
    private FriendSearchAdapter adapter;
    ArrayList<FriendInfo> users = new ArrayList<FriendInfo>();
    private View footerView;
    private LoadMoreFooter loadMoreFooter;
    /**
     * hasMore starts true so a scroll can page before any reply; restartPending records a
     * first-page search asked for while loading.
     */
    boolean hasMore = true, loading = false, restartPending = false;
    private int pageSize = 20, startIndex = 0;
    /**
     * Keyword of the current first page, reused for follow-on pages.
     */
    private String searchKeyword;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        init();
    }

    @Override
    public void init() {
        searchInput = (EditText) findViewById(R.id.et_search_key);
        searchInput.setHint(R.string.search_hint_user);
        tabTitle = (TextView) findViewById(R.id.tv_search_tab);
        findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
        findViewById(R.id.btn_nav_right).setOnClickListener(this);
        findViewById(R.id.search_edit_close).setOnClickListener(this);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_search);
        listView = (ListView) findViewById(R.id.lv_search_content);
        loadMoreFooter = new LoadMoreFooter(SearchUserActivity.this);
        footerView = loadMoreFooter.getFooterView();
        ((TextView) footerView.findViewById(R.id.tv_search_no_hint)).setText(R.string.search_not_find_user);
        listView.addFooterView(footerView);
        adapter = new FriendSearchAdapter(this, users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (users != null && users.size() > 0) {
                    // The footer row sits at position users.size(), so this check keeps a footer
                    // tap from indexing past the list.
                    if (position < users.size()) {
                        int fuid = users.get(position).getUid();
                        Intent intent = new Intent();
                        intent.putExtra("id", fuid);
                        intent.setClass(SearchUserActivity.this, CardActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Ignores scroll callbacks while the list is idle, so only a user scroll loads the
                // next page.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                int lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
                if (lastVisibleIndex == totalItemCount - 1) {
                    if (hasMore && !loading) {
                        searchUsers();
                    }
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    startIndex = 0;
                    searchUsers();
                    return true;
                }
                return false;
            }
        });
        refreshView.setOnHeaderRefreshListener(this);
    }

    void searchUsers() {
        // A new first-page search during a load is not dropped: it is remembered and sent from
        // refresh once the current reply arrives.
        if (loading && startIndex == 0) {
            restartPending = true;
            return;
        }
        if (!loading) {
            // Only a first page reads the box, trimmed; later pages reuse searchKeyword, so text
            // typed after a search does not change its paging.
            String keyword = startIndex == 0 ? searchInput.getText().toString().trim() : searchKeyword;
            if (TextUtils.isEmpty(keyword)) {
                Utils.showToastResId((Context) this, R.string.content_cannot_benull);
                // Ends the header spinner, since a refresh pulled with an empty keyword sends no
                // request.
                refreshView.onHeaderRefreshComplete();
                return;
            }
            searchKeyword = keyword;
            if (startIndex == 0) {
                loadMoreFooter.setState(0);
            } else {
                loadMoreFooter.setState(1);
            }
            // Set after the keyword check so an empty keyword never blocks later requests.
            loading = true;
            HashMap<Object, Object> param = new HashMap<Object, Object>();
            ServiceTask serviceTask = new ServiceTask(1007, param);
            param.put("recordnum", pageSize);
            param.put("startindex", startIndex);
            param.put("keyword", keyword);
            addTask(serviceTask, this, handler);
        }
    }

    @Override
    public void refresh(Object... obj) {
        // The header is completed and loading cleared before the tag is read, so even a reply that
        // is discarded unblocks the next request.
        refreshView.onHeaderRefreshComplete();
        loading = false;
        // The pending restart discards this reply entirely and sends a fresh first-page search
        // with the current box text.
        if (restartPending) {
            restartPending = false;
            searchUsers();
            return;
        }
        int tag = (Integer) obj[0];
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> httpResult = (HashMap<Object, Object>) obj[1];
        if (httpResult != null) {
            int statusCode = (Integer) httpResult.get(ApiEndpoints.statusCodeKey);
            String statusMessage = (String) httpResult.get(ApiEndpoints.messageKey);
            switch (tag) {
                case 1007:
                    if (statusCode == 0) {
                        tabTitle.setVisibility(View.VISIBLE);
                        tabTitle.setText("搜索结果");
                        @SuppressWarnings("unchecked")
                        List<FriendInfo> items = (List<FriendInfo>) httpResult.get("friends");
                        // startIndex is still 0 only for a first page, which replaces the list.
                        if (startIndex == 0) {
                            users.clear();
                        }
                        if (items == null || items.isEmpty()) {
                            hasMore = false;
                        } else {
                            users.addAll(items);
                            // Example: a page of 20 gives hasMore true and startIndex 20; a next
                            // page of 7 gives hasMore false, startIndex 27 and footer state 2.
                            if (items.size() < pageSize) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += items.size();
                        }
                        if (hasMore) {
                            loadMoreFooter.setState(0);
                        } else {
                            // With no users at all the title is hidden and the footer shows state
                            // 4, whose text was set in init.
                            if (users != null && users.size() > 0) {
                                loadMoreFooter.setState(2);
                            } else {
                                tabTitle.setVisibility(View.GONE);
                                loadMoreFooter.setState(4);
                            }
                        }
                        adapter.setFriends(users);
                    } else {
                        Utils.showToast(this, statusMessage);
                    }
                    break;
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Restarts from the first page; searchUsers reads the box and shows a toast if it is
        // empty.
        startIndex = 0;
        searchUsers();
    }

    @Override
    public void onClick(View v) {
        if (Utils.isDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == com.sjmedia.R.id.btn_nav_left) {
            Utils.hideKeyboard(this);
            onBackPressed();
        } else if (id == R.id.btn_nav_right) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            startIndex = 0;
            searchUsers();
        } else if (id == R.id.search_edit_close) {
            searchInput.setText("");
        }
    }
}
