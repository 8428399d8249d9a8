/*
 * Shows one family ranking board page by page. onCreate reads the board type, init builds the list
 * with a loading footer, and loadMore asks command 10104 for the next page from startIndex.
 * refresh adds each page and moves startIndex, and it ends paging once a page comes back shorter
 * than pageSize.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.MemberCardAdapter;
import com.alsania.model.Family;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 家族排行: the family board of the "board_type" extra (2 today's, 1 the total), paged as the list
 * scrolls (command 10104); a row opens that family.
 */
public class FamilyRankActivity extends BaseActivity {
    private MemberCardAdapter adapter;
    private LoadingViewHelper footerView;
    /**
     * Read from the "board_type" extra. A value of 2 picks today's title and any other value the
     * total title; the value is sent as it is with each request.
     */
    private int boardType;
    private boolean loading;
    private boolean hasMore = true;
    private int startIndex = 0;
    private int pageSize = 20;
    List families = new ArrayList<Family>();
    int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_rank);
        // Defaults to 1, the total board, when the extra is missing.
        boardType = getIntent().getIntExtra("board_type", 1);
        init();
        // init runs first because loadMore sets the state of the footer that init creates.
        loadMore();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.title_text)).setText(boardType == 2 ? R.string.family_rank_today : R.string.family_rank_total);
        findViewById(R.id.back_button).setOnClickListener(new FamilyRankCloseListener(this));
        ListView listView = (ListView) findViewById(R.id.rank_list);
        footerView = new LoadingViewHelper(this);
        listView.addFooterView(footerView.createView());
        adapter = new MemberCardAdapter(getApplicationContext(), families);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new FamilyRankScrollListener(this));
        listView.setOnItemClickListener(new FamilyRankItemClickListener(this));
    }

    /** The next page of the board, one request at a time and none after a short page. */
    final void loadMore() {
        if (!loading && hasMore) {
            loading = true;
            footerView.setState(startIndex == 0 ? 0 : 1);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("board_type", boardType);
            map.put("startindex", startIndex);
            map.put("recordnum", pageSize);
            addTask(new ServiceRequest(10104, map), this);
        }
    }

    @Override
    public void refresh(Object... params) {
        // Cleared for any reply, whatever its command, so paging can go on after a failed or empty
        // reply.
        loading = false;
        RequestDispatcher.removeListener(this);
        HashMap<String, Object> ret = (HashMap<String, Object>) params[1];
        // A null reply, or one for another command, changes no data, but the footer below is still
        // set.
        if (ret != null && ((Integer) params[0]).intValue() == 10104) {
            if (((Integer) ret.get(ApiEndpoints.statusCodeKey)).intValue() == 0) {
                // "familys" is the key under which the reply holds the board's rows.
                List list = (List) ret.get("familys");
                if (list != null) {
                    families.addAll(list);
                    startIndex += list.size();
                }
                // Example: 20 rows with pageSize 20 move startIndex to 20 and keep hasMore true;
                // 12 rows or none end paging.
                hasMore = list != null && list.size() >= pageSize;
            } else {
                Utils.showToast(getApplicationContext(), (String) ret.get(ApiEndpoints.messageKey));
            }
        }
        // Footer state 0 while pages remain, and 2 when paging has ended.
        footerView.setState(hasMore ? 0 : 2);
        adapter.notifyDataSetChanged();
    }
}
