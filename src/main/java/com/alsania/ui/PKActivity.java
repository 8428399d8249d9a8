/*
 * Shows a paged ranking list of people for one board category, gender and area, with a horizontal
 * gallery of category boards above it. Every load is request 1012 sent by requestBoards. refresh
 * appends the reply to the list, or replaces the list when startIndex is 0, and rebuilds the
 * gallery from the boards for the current gender. Pull-to-refresh, gallery selection and the
 * filter screen all restart paging through reloadFirstPage, while scrolling to the footer loads
 * the next page. The loading and reloadPending flags keep a single request in flight and defer a
 * first-page reload until the pending reply returns.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.BoardAdapter;
import com.alsania.adapter.PersonListAdapter;
import com.alsania.domain.AreaInfo;
import com.alsania.domain.Board;
import com.alsania.domain.BoardPerson;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.CursorUtil2;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PKActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, PullToRefreshView.OnHeaderRefreshListener {
	private Button btnBoardLeft;
	private Gallery titleGallery;
	private BoardAdapter categoryAdapter;
	private ListView boardListView;
	private PullToRefreshView refreshView;
	private List<BoardPerson> persons;
	private ArrayList<Board> menBoards, womenBoards, currentBoards;
	private PersonListAdapter personAdapter;
	// 加载更多
	private LoadMoreFooter loadingFooter;
	private View footerView;
	private int scrollState;
	// 加载更多end
	private int startIndex;
	private int pageSize;
	int gender; // 性别筛选
	private int category; // 分类
	private int type;
	/**
	 * hasMore false stops paging requests; loading is true while request 1012 is in flight;
	 * reloadPending marks a first-page reload that must wait for that reply.
	 */
	private boolean hasMore = true, loading = false, reloadPending = false;
	private int defaultArea;// 默认地区id
	private String homeArea;// 缓存的地区名
	private List<AreaInfo> areas;// 地区列表
	private int defaultCategory; // 默认分类
	Handler handler = new Handler();
	private LinearLayout genderButton;// 性别选择按钮
	private TextView cityText;// 地区名

	/**
	 * -1 means the user has not picked a board; it is set by onItemSelected and reset when the
	 * gender changes.
	 */
	private int selectedPosition = -1; // 上次选中的position

	/**
	 * The first successful reply after start, or after a gender change, adopts the server's
	 * default category.
	 */
	private boolean firstLoad = true;// 第一次请求默认的分类
	private int selectedAreaId; // 选择的城市id
	private int cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_layout);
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
	public void init() {
		startIndex = 0;
		// Pages hold 24 people; a shorter page marks the end of the list.
		pageSize = 24;
		// Gender 2 makes refresh pick the women's boards; 1 picks the men's.
		gender = 2;
		category = 0;// 默认分类
		type = 1;

		titleGallery = (Gallery) findViewById(R.id.gl_title);
		titleGallery.setOnItemSelectedListener(this);
		titleGallery.setOnItemClickListener(this);
		// Selection callbacks fire only once a fling settles, so the list is not reloaded for
		// every board passed along the way.
		titleGallery.setCallbackDuringFling(false);

		loadingFooter = new LoadMoreFooter(this);
		footerView = loadingFooter.getFooterView();

		btnBoardLeft = (Button) findViewById(R.id.btn_board_left);
		btnBoardLeft.setOnClickListener(clickListener);

		genderButton = (LinearLayout) findViewById(R.id.sex_btn);// 性别选择按钮
		cityText = (TextView) findViewById(R.id.tv_city_selected);// 地区名

		genderButton.setOnClickListener(clickListener);

		boardListView = (ListView) findViewById(R.id.lv_total_board);
		boardListView.setBackgroundColor(Color.parseColor("#00000000"));
		boardListView.setCacheColorHint(Color.parseColor("#00000000"));
		// The loading footer is added before the adapter is set.
		boardListView.addFooterView(footerView);
		persons = new ArrayList<BoardPerson>();
		personAdapter = new PersonListAdapter(this, persons);
		boardListView.setAdapter(personAdapter);
		boardListView.setOnScrollListener(new ScrollListener());
		// 自动加载更多end

		// 下拉刷新设置
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_board);
		refreshView.setOnHeaderRefreshListener(this);
		// The first load is started through the refresh header rather than by calling
		// reloadFirstPage directly.
		refreshView.headerRefreshing();
	}

	@Override
	public void refresh(Object... params) {
		// The in-flight flag and registration are cleared first, so a deferred reload can send its
		// request.
		loading = false;
		RequestDispatcher.removeRefreshable(this);
		if (reloadPending) {
			// A first-page reload was asked for while this reply was pending.
			reloadPending = false;
			reloadFirstPage();
			return;
		}
		int key = (Integer) params[0];
		HashMap<String, Object> data = (HashMap<String, Object>) params[1];
		if (null != data) {
			switch (key) {
			case 1012:
				int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
				String message = (String) data.get(ApiEndpoints.messageKey);
				// A reply counts as success when its status equals ApiEndpoints.pendingCount; any
				// other status only shows the message.
				if (ApiEndpoints.pendingCount == statusCode) {
					List<BoardPerson> list;
					// 地区id，地区列表，地区名，默认分类
					areas = (List<AreaInfo>) data.get("areas");
					homeArea = (String) data.get("home_area");
					defaultArea = (Integer) data.get("default_area");

					// Area data from every successful reply is stored in AreaCache, whichever
					// category the reply belongs to.
					AreaCache.setAreas(areas);
					AreaCache.setAreaId(defaultArea);
					AreaCache.setAreaName(homeArea);

					defaultCategory = (data.get("default_category") == null) ? 0 : (Integer) data.get("default_category");
					if (firstLoad) {
						category = defaultCategory;
						firstLoad = false;
					}

					// This return comes before updateViews, so the list adapter and footer are
					// left untouched for this reply.
					if (defaultCategory != category) // 如果默认分类与当前分类不同，则不更新
						return;

					// startIndex 0 means a first page, so the new people replace the old list
					// instead of being appended.
					if (startIndex == 0) {
						persons.clear();
					}

					// 请求当前分类的人
					list = (List<BoardPerson>) data.get("persons");

					// 男女分类
					menBoards = (ArrayList<Board>) data.get("boards_men");
					womenBoards = (ArrayList<Board>) data.get("boards_women");

					currentBoards = (gender == 1) ? menBoards : womenBoards;// 当前性别的分类

					if (null != currentBoards && !currentBoards.isEmpty()) {
						updateCategoryGallery();
					}

					if (null != list) {
						persons.addAll(list);
						// With 24 people returned, hasMore stays true and startIndex goes from 0
						// to 24; with 10, paging stops at 10.
						if (list.size() < pageSize) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						startIndex += list.size();
					} else {
						hasMore = false;
					}
				} else {
					Utils.showToast(getApplicationContext(), message);
				}
				break;
			}
		}
		// Also runs for a null reply or a failure status, so the refresh header is always
		// completed.
		updateViews();
	}

	private void updateCategoryGallery() {
		// 获取选择position
		int selectedPos = -1;
		// If several boards match, the last match is kept.
		for (Board board : currentBoards) {
			int boardGender = board.getGender();
			int boardCategory = board.getCategory();
			if (gender == boardGender && boardCategory == defaultCategory) {
				selectedPos = currentBoards.indexOf(board);
			}
		}

		if (null != categoryAdapter) {
			categoryAdapter.setBoards(currentBoards);
		} else {
			categoryAdapter = new BoardAdapter(currentBoards, PKActivity.this);
			titleGallery.setAdapter(categoryAdapter);
		}

		// A position the user chose earlier takes priority. Otherwise the selection is
		// size*1000+index, e.g. 5003 for index 3 of 5 boards. With no match, or a match at index 0,
		// it is size*1000, e.g. 5000 for 5 boards.
		if (selectedPosition != -1) {
			titleGallery.setSelection(selectedPosition);
		} else if (selectedPos != -1 && selectedPos != 0) {
			titleGallery.setSelection(currentBoards.size() * 1000 + selectedPos);
		} else {
			titleGallery.setSelection(currentBoards.size() * 1000);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		reloadFirstPage();
	}

	private void requestBoards(int category) {
		// Does nothing when the end has been reached or a request is already pending, so repeated
		// scroll triggers send only one request.
		if (hasMore && !loading) {
			loading = true;
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			data.put("type", type);
			data.put("category", category);
			data.put("gender", gender);
			data.put("startindex", startIndex);
			data.put("recordnum", pageSize);
			// 0 until the filter screen returns an area.
			data.put("area_id", selectedAreaId);
			data.put("city", cityId);
			ServiceTask task = new ServiceTask(1012, data);
			addTask(task, this);
		}
	}

	private void updateViews() {
		refreshView.onHeaderRefreshComplete();
		if (hasMore) {
			loadingFooter.setState(0);
		} else {
			loadingFooter.setState(2);
		}
		personAdapter.notifyDataSetChanged();
	}

	// 加载更多
	public class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Loading only triggers during user scrolling.
			if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// True when the last item, the footer, is visible; for example, first 20 plus 5
				// visible equals a total of 25.
				if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
					// loadMore is posted to run after the scroll callback; extra posts are
					// absorbed by the hasMore and loading checks.
					handler.post(new Runnable() {

						@Override
						public void run() {
							loadMore();
						}
					});
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			PKActivity.this.scrollState = scrollState;
		}
	}

	void loadMore() {
		if (!hasMore) {
			return;
		}
		// State 1 shows loading; updateViews later sets 0 if more pages remain or 2 at the end.
		loadingFooter.setState(1);
		requestBoards(category);
	}

	private void reloadFirstPage() {
		// Paging is reset before anything else, so even a deferred reload starts from the first
		// page.
		startIndex = 0;
		hasMore = true;
		loadingFooter.setState(0);
		if (loading) {
			// The pending reply is discarded in refresh(), which then asks for the first page.
			reloadPending = true;
			return;
		}
		requestBoards(category);
	}

	// 加载更多end

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RequestDispatcher.removeRefreshable(this);
		// The person list is released when the screen is destroyed.
		CursorUtil2.releaseList(persons);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_board_left:
				finish();
				break;

			case R.id.sex_btn:// 弹出性别选择界面
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SiftActivity.class);
				intent.putExtra("gender", gender);
				intent.putExtra("area_id", selectedAreaId);
				intent.putExtra("area_name", cityText.getText());
				// The filter screen's answer comes back in onActivityResult with result code 333.
				startActivityForResult(intent, 5656);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5656 && resultCode == 333) {
			selectedAreaId = data.getIntExtra("area_id", 0);
			int sex = data.getIntExtra("gender", 2);
			String cityStr = data.getStringExtra("area_name");
			cityText.setText(cityStr);
			// The same gender just reloads with the new area; a change of gender also resets the
			// selection, firstLoad and category.
			if (sex == 1) {// 男性勾选
				if (gender == 1) {// 之前一直男性
					refreshView.headerRefreshing();
				} else if (gender == 2) {
					gender = sex;
					selectedPosition = -1; // 重置选中position
					firstLoad = true;// 设置首次请求
					// Uses the first men's board when an earlier reply supplied one.
					category = (null != menBoards && !menBoards.isEmpty()) ? menBoards.get(0).getCategory() : category;
					refreshView.headerRefreshing();
				}
			} else if (sex == 2) {// 女性勾选
				if (gender == 1) {
					gender = sex;
					selectedPosition = -1; // 重置选中position
					firstLoad = true;// 设置首次请求
					// Falls back to the current category when no women's boards have been received
					// yet.
					category = (null != womenBoards && !womenBoards.isEmpty()) ? womenBoards.get(0).getCategory() : category;
					refreshView.headerRefreshing();

				} else if (gender == 2) {
					refreshView.headerRefreshing();
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
		Board board = categoryAdapter.getBoard(position);
		category = board.getCategory();
		// The list is cleared at once, so people from the previous category vanish before the new
		// page arrives.
		persons.clear();
		refreshView.headerRefreshing();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only highlights the tapped view; loading is driven by onItemSelected.
		view.setSelected(true);// 点击高亮
	}
}
