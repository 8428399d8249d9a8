/*
 * Searches families by keyword and lists the results page by page, with a loading footer under the
 * list. The click listener sets the keyword and resets paging, then searchFamilies requests the
 * page at startIndex. refresh appends the reply to families, advances startIndex and decides
 * hasMore. The scroll listener asks for the next page when the last row is reached, and the item
 * listener opens a family's home page.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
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
 * 家族搜索
 */
public class SearchFamilyActivity extends BaseActivity {
    private ListView listView;
    private MemberCardAdapter adapter;
    private LoadingViewHelper footerView;
    
    private Button searchButton;
    EditText keywordEdit;
    
 	/**
 	 * Set while a page request is pending, so repeated scroll events send no duplicates. refresh
 	 * clears it.
 	 */
 	private boolean loading;
    boolean hasMore = true;
    /**
     * Offset of the next page. It equals the number of rows received since the last reset to 0.
     */
    int startIndex = 0;
    private int pageSize = 20;
    String keyword;
    /**
     * The same list object is handed to the adapter, so changes show after notifyDataSetChanged.
     */
    List families = new ArrayList<Family>();
    int scrollState;
    
    private SearchFamilyClickListener clickListener;
    
    /**
     * 更新底部下拉区域
     */
    private void updateFooterState() {
		// Footer state 0 while more pages remain, 2 once the end is reached.
		if (hasMore) {
			footerView.setState(0);
		} else {
			footerView.setState(2);
		}
		adapter.notifyDataSetChanged();
	}
    
    /**
     * 搜索家族
     */
    final void searchFamilies(String keyword) {
		// Both flags must allow the call. The keyword parameter is sent, not the field.
		if (!loading && hasMore) {
			loading = true;
			// The first page uses footer state 0 and later pages use state 1.
			if (startIndex == 0) {
				footerView.setState(0);
			} else {
				footerView.setState(1);
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("keyword", keyword);
			map.put("startindex", startIndex);
			map.put("recordnum", pageSize);
			ServiceRequest request = new ServiceRequest(10105,
					map);
			addTask(request, this);
			Utils.showProgressDialog(this);
		}
	}
    
    @Override
    public void init() {
    	clickListener = new SearchFamilyClickListener(this);
    	TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.search_family);
		Button backButton = (Button)findViewById(R.id.back_button);
		searchButton = (Button)findViewById(R.id.search_button);
		backButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		keywordEdit = (EditText) findViewById(R.id.keyword_edit);
		listView = (ListView) findViewById(R.id.search_list_view);
		footerView = new LoadingViewHelper(this);
		// The footer is added before the adapter, so it sits after the last family and counts in
		// totalItemCount.
		listView.addFooterView(footerView.createView());
		adapter = new MemberCardAdapter(getApplicationContext(), families);
		listView.setAdapter(adapter);
	    listView.setOnScrollListener(new SearchFamilyScrollListener(this));
	    listView.setOnItemClickListener(new SearchFamilyItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_family);
		init();    	
    }

    @Override
    protected void onResume() {
		super.onResume();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }

    @Override
    public void refresh(Object... params) {
		loading = false;
		RequestDispatcher.removeListener(this);
		Utils.dismissProgressDialog();
		int actionId = ((Integer) params[0]).intValue();
		HashMap<String, Object> ret = (HashMap<String, Object>) params[1];
		if (ret != null) {
			switch (actionId) {
			case 10105:
				int state = ((Integer) ret.get(
						ApiEndpoints.statusCodeKey)).intValue();
				String message = (String) ret.get(ApiEndpoints.messageKey);
				if (state == 0) {
					List list = (List) ret.get("familys");
					// A reply for the first page replaces the earlier results.
					if (startIndex == 0) {
						families.clear();
					}
					if (list != null && list.size() > 0) {
						families.addAll(list);
						startIndex += list.size();
						// A short page ends paging. With pageSize 20, pages of 20 and then 7 give
						// startIndex 20 and then 27, and hasMore becomes false after the second.
						if (list.size() < pageSize) {
							hasMore = false;
						} else {
							hasMore = true;
						}
					} else {
						hasMore = false;
					}
				} else {
					// On error the list, offset and hasMore stay as they were.
					Utils.showToast(getApplicationContext(), message);
				}
				updateFooterState();
				break;
			default:
				break;
			}
		}
    }

}
