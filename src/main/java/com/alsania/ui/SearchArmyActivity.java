/*
 * Shows a paged list of army groups, first in browse mode and then in search mode once the right
 * nav button is pressed; searching stays true after that. requestArmies builds one request from
 * the shared fields searching, startIndex and the input text, and its reply flows into
 * onArmiesLoaded, which appends or replaces the list and decides whether more pages exist. The
 * pull-to-refresh header restarts from index 0, and scrolling to the footer fetches the next page
 * while hasMore is true. The flags loading and requestGeneration keep at most one reply applied at
 * a time.
 */
package com.alsania.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.ArmySearchAdapter;
import com.alsania.domain.GetSearchArmyParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.SearchArmyBean;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchArmyActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    private PullToRefreshView refreshView;
    private ArmySearchAdapter adapter;
    private View footerView;
    private int startIndex = 0;
    private int scrollState;
    private boolean hasMore = false;
    /**
     * Set when a request is sent and cleared by onArmiesLoaded or by onHeaderRefresh; while true,
     * requestArmies sends nothing.
     */
    private boolean loading = false;
    private LoginResultInfo loginInfo;
    private ArrayList<SearchArmyBean> armies = new ArrayList<SearchArmyBean>();
    private EditText searchInput;
    private TextView closeButton;
    private TextView resultTip, emptyTip;
    private boolean searching = false;
    private LoadMoreFooter loadMoreFooter;
    /**
     * Bumped on each header refresh; a reply is applied only if the value it captured at send time
     * still matches.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_army_layout);
        loginInfo = PrefsStore.loadLoginInfo(this);
        init();
    }

    @Override
    public void init() {
        findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
        findViewById(R.id.btn_nav_right).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.et_search_army);
        // The Enter key event is consumed here without starting a search; IME actions with a null
        // event fall through as unhandled, so a search starts only from the right nav button.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions deliver a null event
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        searchInput.setHorizontallyScrolling(true);
        closeButton = (TextView) findViewById(R.id.search_army_close);
        closeButton.setOnClickListener(this);
        resultTip = (TextView) findViewById(R.id.tv_search_army_tip);
        emptyTip = (TextView) findViewById(R.id.tv_search_no_army_tip);
        emptyTip.setVisibility(View.GONE);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        listView = (ListView) findViewById(R.id.lv_store_content);
        loadMoreFooter = new LoadMoreFooter(SearchArmyActivity.this);
        footerView = loadMoreFooter.getFooterView();
        listView.addFooterView(footerView);
        adapter = new ArmySearchAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        // Puts the header into its refreshing state as soon as the screen is built.
        refreshView.headerRefreshing();
    }

    /**
     * In search mode an empty keyword shows a toast and sends nothing. Only one request may be in
     * flight; calls made while loading are dropped, not queued, except that a header refresh
     * supersedes the request in flight and its reply is ignored.
     */
    private void requestArmies() {
        if (searching) {
            if (searchInput.getText().toString() == null || "".equals(searchInput.getText().toString())) {
                Utils.showShortToast(getResources().getString(R.string.input_keyword_text_search_tip));
                refreshView.onHeaderRefreshComplete();
                return;
            }
        }
        if (!loading) {
            loading = true;
            // A first page resets the footer to state 0, and a follow-on page (startIndex above 0)
            // uses state 1 while it loads.
            if (startIndex == 0) {
                loadMoreFooter.setState(0);
            } else {
                loadMoreFooter.setState(1);
            }
            RequestParams params = new RequestParams();
            params.put("uid", loginInfo.getUserId());
            params.put("startindex", startIndex);
            params.put("searchtext", searchInput.getText().toString().trim());
            // Browse mode asks for 10 records with searchtype 0, and search mode asks for 20 with
            // searchtype 1; the page-full check in onArmiesLoaded uses the same counts.
            if (!searching) {
                params.put("recordnum", 10);
                params.put("searchtype", 0);
            } else {
                params.put("recordnum", 20);
                params.put("searchtype", 1);
            }
            String uri = BaseHttpRequest.convertString("armyservice/armygroupinfo/searcharmygroup.do", 1);
            GetSearchArmyParser paser = new GetSearchArmyParser();
            BaseHttpRequest request = new BaseHttpRequest(uri, params, paser, this);
            // Example: a request goes out with generation 3, the user pulls to refresh and the
            // field becomes 4, so the first reply sees 3 != 4 and returns without touching
            // loading, startIndex or the list.
            final int generation = requestGeneration;
            request.sendJson(new RequestListener() {
                @Override
                public void onRequestFinish(BaseHttpRequest request, Object tag) {
                    if (generation != requestGeneration) {
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    HashMap<Object, Object> hashMap = (HashMap<Object, Object>) tag;
                    onArmiesLoaded(hashMap);
                }
            });
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting startIndex makes the reply clear the list, and clearing loading lets the new
        // request go out even if an older one is still in flight.
        startIndex = 0;
        requestGeneration++;
        loading = false;
        requestArmies();
    }

    @SuppressWarnings("unchecked")
    private void onArmiesLoaded(HashMap<Object, Object> hashMap) {
        // The header spinner is ended and loading cleared before the null check, so a null reply
        // still unblocks further requests but changes nothing else.
        refreshView.onHeaderRefreshComplete();
        loading = false;
        if (searching) {
            resultTip.setText(getResources().getString(R.string.search_result));
        } else {
            resultTip.setText(getResources().getString(R.string.hot_army));
        }
        emptyTip.setVisibility(View.GONE);
        resultTip.setVisibility(View.VISIBLE);
        if (hashMap != null) {
            int statusCode = ((Integer) hashMap.get(ApiEndpoints.statusCodeKey));
            String statusMessage = ((String) hashMap.get(ApiEndpoints.messageKey));
            // A status equal to ApiEndpoints.pendingCount is treated as a successful page.
            if (statusCode == ApiEndpoints.pendingCount) {
                ArrayList<SearchArmyBean> items = (ArrayList<SearchArmyBean>) hashMap.get("searchArmy");
                // startIndex has not been advanced yet, so 0 here means this reply is a first page
                // and replaces the list instead of extending it.
                if (startIndex == 0) {
                    armies.clear();
                }
                if (items != null && !items.isEmpty()) {
                    armies.addAll(items);
                    // A page counts as full only at the requested record count (10 browsing, 20
                    // searching). A shorter page ends paging.
                    if (items.size() >= (searching ? 20 : 10)) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    // Example in browse mode: a first page of 10 gives hasMore true and startIndex
                    // 10; a next page of 4 gives hasMore false, startIndex 14 and footer state 2.
                    startIndex += items.size();
                } else {
                    hasMore = false;
                }
                if (hasMore) {
                    loadMoreFooter.setState(0);
                } else {
                    loadMoreFooter.setState(2);
                }
                adapter.setArmies(armies);
            } else if (statusCode == -4100) {
                // Status -4100 shows the server message in the empty tip in place of the result
                // tip and empties the adapter.
                emptyTip.setText(statusMessage);
                emptyTip.setVisibility(View.VISIBLE);
                resultTip.setVisibility(View.GONE);
                armies.clear();
                adapter.setArmies(armies);
            } else {
                // Any other status only shows the message; the list and paging fields stay as they
                // were.
                Utils.showShortToast(statusMessage);
            }
        }
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sjmedia.R.id.btn_nav_left) {
            Utils.hideKeyboard(this);
            finish();
        } else if (id == R.id.btn_nav_right) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Switches to search mode from the first page; if a request is already loading,
            // requestArmies drops this call.
            searching = true;
            startIndex = 0;
            requestArmies();
        } else if (id == R.id.search_army_close) {
            // Only clears the text; the list and the mode stay unchanged.
            searchInput.setText("");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Ignores scroll callbacks that arrive while the list is idle, so paging is triggered only
        // by a user scroll.
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // Example: firstVisibleItem 5 and visibleItemCount 6 give index 10; with totalItemCount
        // 11, the footer view included, that is the last row, so the next page is requested.
        int lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        if (lastVisibleIndex == totalItemCount - 1) {
            if (hasMore && !loading) {
                requestArmies();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }
}
