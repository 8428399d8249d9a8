/*
 * Shows the discussion of one event and lets the user post to it. loadMore asks request 10048 for
 * a page starting at the number of messages already held, and onSecondActionClick posts the
 * trimmed text with 10049. Both replies reach refresh, which, after a successful post, clears the
 * box and reloads from the first page. DiscussClickListener and DiscussScrollListener receive this
 * activity and use its package-private methods and fields.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.model.MessageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The discussion of one activity (event) "aid" named "aname": its messages, paged through
 * request 10048, and a box to post one (10049). The first action opens the rules ("ruleUrl"),
 * the second posts the typed message, the third reloads.
 */
public class ActivityDiscussActivity extends BaseActivity {
    List<MessageInfo> messages = new ArrayList<MessageInfo>();
    int scrollState;
    boolean hasMore = true;
    /**
     * isLoading blocks overlapping 10048 requests, and refresh clears it when that reply arrives.
     */
    boolean isLoading;
    int lastMessageId;
    private int aid;
    private String ruleUrl;
    private int pageSize = 20;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_act);
        aid = getIntent().getIntExtra("aid", 0);
        ruleUrl = getIntent().getStringExtra("ruleUrl");
        init();
        ((TextView) findViewById(R.id.tv_nav_title)).setText(getIntent().getStringExtra("aname"));
        loadMore();
    }

    @Override
    public void init() {
        // All four views share one listener instance.
        DiscussClickListener listener = new DiscussClickListener(this);
        findViewById(R.id.discuss_click_listener_item).setOnClickListener(listener);
        findViewById(R.id.discuss_click_listener_item_7f).setOnClickListener(listener);
        findViewById(R.id.discuss_click_listener_item_83).setOnClickListener(listener);
        findViewById(R.id.discuss_click_listener_item_85).setOnClickListener(listener);
        input = (EditText) findViewById(R.id.discuss_input);
        ListView listView = (ListView) findViewById(R.id.discuss_list);
        listView.setOnScrollListener(new DiscussScrollListener(this));
    }

    /** The rules page of the activity. */
    void onFirstActionClick() {
        // Nothing opens when the intent carried no rules url.
        if (TextUtils.isEmpty(ruleUrl)) {
            return;
        }
        Intent intent = new Intent(this, HtmlDisplayActivity.class);
        intent.putExtra("title", getIntent().getStringExtra("aname"));
        intent.putExtra("url", ruleUrl);
        startActivity(intent);
    }

    /** Posts the typed message. */
    void onSecondActionClick() {
        String note = input.getText().toString().trim();
        // The text is trimmed, so a note of only spaces is refused.
        if (note.length() == 0) {
            Utils.showToast(this, getString(R.string.content_cannot_benull));
            return;
        }
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("aid", aid);
        params.put("note", note);
        addTask(new ServiceRequest(10049, params), this);
    }

    /** Reloads from the first page. */
    void onThirdActionClick() {
        // Clearing the list is what moves the next startindex back to 0, because loadMore takes
        // the offset from messages.size().
        messages.clear();
        // hasMore is reset for the scroll listener; loadMore itself checks only isLoading.
        hasMore = true;
        loadMore();
    }

    void loadMore() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("aid", aid);
        // The offset is the count held: with 40 messages loaded, startindex is 40.
        params.put("startindex", messages.size());
        params.put("recordnum", pageSize);
        addTask(new ServiceRequest(10048, params), this);
    }

    @Override
    public void refresh(Object... params) {
        RequestDispatcher.removeActivity(this);
        int what = (Integer) params[0];
        HashMap result = (HashMap) params[1];
        // isLoading is cleared before the null check, so a failed request does not block paging.
        if (what == 10048) {
            isLoading = false;
        }
        // A reply with no status code is dropped, just like a null one.
        if (result == null || result.get(ApiEndpoints.statusCodeKey) == null) {
            return;
        }
        int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
        if (status != 0) {
            Utils.showToast(this, (String) result.get(ApiEndpoints.messageKey));
        } else if (what == 10049) {
            input.setText("");
            onThirdActionClick();
        } else if (what == 10048) {
            // The reply carries its data object only; no message list is parsed from it.
            hasMore = false;
        }
    }
}
