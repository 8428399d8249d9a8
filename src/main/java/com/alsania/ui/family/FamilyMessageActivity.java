/*
 * Shows a family's join applications page by page and acts on them. loadMore asks command 10107
 * for the next page from startIndex, and refresh adds each page and moves startIndex. The loading
 * and hasMore flags allow one page request at a time and stop after a short page. An accept from
 * auditApply and a delete sent from showDeleteDialog's listener come back through the same
 * refresh, which on success resets startIndex and loads again. The old rows are replaced only when
 * that first page arrives.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.FamilyMessageAdapter;
import com.alsania.model.ApplyMessage;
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
 * 家族消息: the join applications of the family in the "family_id" extra (command 10107), paged
 * as the list scrolls. A pending one is accepted from its row (10099); a long press deletes a
 * message (10108), after which the list loads again.
 */
public class FamilyMessageActivity extends BaseActivity {
    private FamilyMessageAdapter adapter;
    private LoadingViewHelper footerView;
    private boolean loading;
    private boolean hasMore = true;
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * 0 when the intent has no "family_id" extra.
     */
    int familyId;
    /**
     * The same list object is given to the adapter, so rows added or cleared here show once
     * notifyDataSetChanged runs.
     */
    List messages = new ArrayList<ApplyMessage>();
    int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_message);
        familyId = getIntent().getIntExtra("family_id", 0);
        init();
        loadMore();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.family_message_title);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.message_list);
        footerView = new LoadingViewHelper(this);
        listView.addFooterView(footerView.createView());
        adapter = new FamilyMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new FamilyMessageScrollListener(this));
        listView.setOnItemLongClickListener(new FamilyMessageLongClickListener(this));
    }

    final void loadMore() {
        if (!loading && hasMore) {
            loading = true;
            // Footer state 0 for the first page and 1 for later ones.
            footerView.setState(startIndex == 0 ? 0 : 1);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("family_id", familyId);
            map.put("startindex", startIndex);
            map.put("recordnum", pageSize);
            addTask(new ServiceRequest(10107, map), this);
        }
    }

    /** Asks before deleting; FamilyMessageDeleteListener sends the delete of the given kind. */
    final void showDeleteDialog(String title, int type, int position) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setPositiveButton(R.string.ok, new FamilyMessageDeleteListener(this, type, position))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Accepts the application with this id (command 10099, type 2). */
    public void auditApply(int applyId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The type is fixed at 2, so this method only ever sends the accept.
        map.put("type", 2);
        map.put("family_id", familyId);
        map.put("id", applyId);
        addTask(new ServiceRequest(10099, map), this);
        Utils.showProgressDialog(this);
    }

    @Override
    public void refresh(Object... params) {
        RequestDispatcher.removeListener(this);
        Utils.dismissProgressDialog();
        // params[0] is the command id of the reply, and params[1] is its map, which may be null.
        int actionId = ((Integer) params[0]).intValue();
        HashMap<String, Object> ret = (HashMap<String, Object>) params[1];
        if (actionId == 10107) {
            // Only a page reply clears loading; an accept or delete reply leaves it as it is.
            loading = false;
        }
        if (ret == null) {
            return;
        }
        // A nonzero status on any command only shows the server's message, so the list stays as it
        // is and nothing reloads.
        if (((Integer) ret.get(ApiEndpoints.statusCodeKey)).intValue() != 0) {
            Utils.showToast(getApplicationContext(), (String) ret.get(ApiEndpoints.messageKey));
        } else if (actionId == 10107) {
            List list = (List) ret.get("messages");
            // A start index of 0 marks a fresh load, which includes the reload after an accept or
            // delete, so the earlier rows are dropped here.
            if (startIndex == 0) {
                messages.clear();
            }
            if (list != null) {
                messages.addAll(list);
                startIndex += list.size();
            }
            // Example: with pageSize 20, a page of 20 keeps hasMore true, and a page of 5 or none
            // ends paging.
            hasMore = list != null && list.size() >= pageSize;
        } else {
            // An accepted or deleted message changes the list: load it again from the start.
            startIndex = 0;
            hasMore = true;
            loadMore();
        }
        // Footer state 0 while pages remain, and 2 when none do.
        footerView.setState(hasMore ? 0 : 2);
        adapter.notifyDataSetChanged();
    }
}
