/*
 * Builds the content of a popup that lists, ranked, the users who contributed most to a given
 * target, with up to four period tabs and paged loading. createView must run first: it casts the
 * Context to AudioShowActivity and Activity, reads the tab list from PrefsStore, wires the
 * listeners and starts a header refresh. onHeaderRefresh and a scroll to the list's end call
 * requestFans, whose response goes to onFansLoaded, which fills fansList and hands it to
 * FansAdapter. pageOffset, hasMore and loading gate paging, and requestSeq drops responses
 * superseded by a newer request.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.FansConsumeInfo;
import com.alsania.domain.GetFansConsumDataParser;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.FansRankBean;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansConsumeView implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener {
	public static HashMap<String, Object> cache= new HashMap<String, Object>();
	/**
	 * 本地context
	 */
	private Context context = null;
	/**
	 * 布局
	 */
	private View contentView = null;
	/**
	 * 贡献排行列表
	 */
	private ListView listView = null;
	/**
	 * 加载更多脚部
	 */
	private LoadMoreFooter footer = null;
	/**
	 * 上拉加载的起始位置
	 */
	private int pageOffset = 0;
	/**
	 * 本地存储贡献排行的集合
	 */
	private ArrayList<FansConsumeInfo> fansList = null;
	/**
	 * 贡献排行每次请求的数量
	 */
	private final int pageSize = 20;
	/**
	 * 上拉加载的开关，true时还有上拉数据，否则没有上拉加载数据
	 */
	private boolean hasMore = false;
	/**
	 * 判断是否加载数据
	 */
	private boolean loading = false;
	/**
	 * Sequence of the latest request; responses of older requests are dropped.
	 */
	private int requestSeq = 0;
	private AudioShowActivity activity = null;
	/**
	 * Formatted into ApiEndpoints.fansRankPath for every request.
	 */
	private int targetId;
	/**
	 * Last value from onScrollStateChanged. onScroll loads more only while this is not idle, so
	 * scroll callbacks that arrive while the list is still are ignored.
	 */
	private int scrollState;

	private FansAdapter adapter;
	private PullToRefreshView refreshView = null;
	/**
	 * Dismissed after a row opens CardActivity.
	 */
	private PopupDialog listener = null;
	/**
	 * Tab definitions from loadPeriods, in order. Indexes 0 to 3 back currentTab, weeklyTab,
	 * monthlyTab and totalTab.
	 */
	private ArrayList<FansRankBean> periods = new ArrayList<FansRankBean>();
	private TextView currentTab = null, weeklyTab = null, monthlyTab = null,
			totalTab = null;
	/**
	 * Id of the selected tab's period, sent as the type parameter. It stays null if no periods
	 * were loaded.
	 */
	private String period = null;
	private RelativeLayout currentLayout = null, weeklyLayout = null,
			monthlyLayout = null, totalLayout = null;

	/**
	 * Only stores its arguments; the view itself is built by createView.
	 */
	public FansConsumeView(Context context, int targetId, PopupDialog listener) {
		this.context = context;
		this.targetId = targetId;
		this.fansList = new ArrayList<FansConsumeInfo>();
		this.listener = listener;
	}

	public View createView() {
		// The context must be an AudioShowActivity. It is also cast to Activity for the footer
		// below, and onClick and onItemClick read its room id.
		activity = (AudioShowActivity) context;
		// Runs before the tabs are looked up, because updateTabs below needs periods filled.
		loadPeriods();
		contentView = View.inflate(context, R.layout.show_consumption_dialog,
				null);
		currentTab = (TextView) contentView.findViewById(R.id.tv_current_list);
		weeklyTab = (TextView) contentView.findViewById(R.id.tv_weekly_list);
		monthlyTab = (TextView) contentView.findViewById(R.id.tv_monthly_list);
		totalTab = (TextView) contentView.findViewById(R.id.tv_total_list);

		totalTab.setVisibility(View.VISIBLE);

		currentLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_current_list);
		weeklyLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_weekly_list);
		monthlyLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_monthly_list);
		totalLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_total_list);
		// With no periods, all four tab layouts are hidden, and updateTabs then matches no case.
		if (periods != null && periods.size() == 0) {
			setTabsVisible(false, false, false, false);
		}
		updateTabs();
		if (!periods.isEmpty()) {
			period = periods.get(0).getPeriod();
		}
		refreshView = (PullToRefreshView) contentView
				.findViewById(R.id.refresh_consum);

		listView = (ListView) contentView.findViewById(R.id.lv_consum);

		// Reset so that a second createView starts from the first page.
		pageOffset = 0;
		loading = false;
		currentTab.setOnClickListener(this);
		weeklyTab.setOnClickListener(this);
		monthlyTab.setOnClickListener(this);
		totalTab.setOnClickListener(this);
		adapter = new FansAdapter(context);
		// The adapter keeps a reference to fansList itself. onFansLoaded edits that list in place,
		// then calls setItems again to refresh the cached count.
		adapter.setItems(fansList);

		footer = new LoadMoreFooter((Activity) context);
		// The footer is added before setAdapter, which older Android releases require. As the last
		// list row, it also counts in the end-of-list check in onScroll.
		listView.addFooterView(footer.getView());
		listView.setOnScrollListener(this);

		listView.setAdapter(adapter);
		refreshView.setOnHeaderRefreshListener(this);
		listView.setOnItemClickListener(this);
		// Asks the PullToRefreshView, whose header listener is set just above, to begin
		// refreshing.
		refreshView.headerRefreshing();
		return contentView;
	}

	/**
	 * 装载排行列表项目
	 * 
	 * @Title: loadPeriods
	 */
	private void loadPeriods() {
		// Only the JSONArray constructor can throw below, because the opt methods do not.
		// Malformed text therefore leaves periods empty and hides every tab.
		String json = PrefsStore.getSwitchNum();
		if (json != null && json.length() > 0) {
			try {
				JSONArray array = new JSONArray(json);
				int len = array.length();
				if (len > 0) {
					JSONObject entry;
					for (int i = 0; i < len; i++) {
						entry = array.optJSONObject(i);
						FansRankBean item = new FansRankBean();
						// The id becomes the period sent as the request's type; descr becomes the
						// tab label.
						item.setPeriod(entry.optString("id"));
						item.setDescr(entry.optString("descr"));
						periods.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新贡献排行标签项目
	 * 
	 * @Title: updateTabs
	 */
	private void updateTabs() {
		// Sizes above four match no case and leave the tabs as the layout defines them.
		switch (periods.size()) {
		case 1:
			setTabsVisible(true, false, false, false);
			currentTab.setText(periods.get(0).getDescr());
			break;
		case 2:
			setTabsVisible(true, true, false, false);
			currentTab.setText(periods.get(0).getDescr());
			weeklyTab.setText(periods.get(1).getDescr());
			break;
		case 3:
			setTabsVisible(true, true, true, false);
			currentTab.setText(periods.get(0).getDescr());
			weeklyTab.setText(periods.get(1).getDescr());
			monthlyTab.setText(periods.get(2).getDescr());
			break;
		case 4:
			setTabsVisible(true, true, true, true);
			currentTab.setText(periods.get(0).getDescr());
			weeklyTab.setText(periods.get(1).getDescr());
			monthlyTab.setText(periods.get(2).getDescr());
			totalTab.setText(periods.get(3).getDescr());
			break;
		}
	}

	/**
	 * 设置标签显示
	 * 
	 * @Title: setTabsVisible
	 */
	private void setTabsVisible(boolean al, boolean bl, boolean cl, boolean dl) {
		// al to dl map to the current, weekly, monthly and total layouts. GONE removes a tab from
		// the layout entirely.
		if (al) {
			currentLayout.setVisibility(View.VISIBLE);
		} else {
			currentLayout.setVisibility(View.GONE);
		}

		if (bl) {
			weeklyLayout.setVisibility(View.VISIBLE);
		} else {
			weeklyLayout.setVisibility(View.GONE);
		}

		if (cl) {
			monthlyLayout.setVisibility(View.VISIBLE);
		} else {
			monthlyLayout.setVisibility(View.GONE);
		}

		if (dl) {
			totalLayout.setVisibility(View.VISIBLE);
		} else {
			totalLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * When the bitmap arrives, sizes a badge to 15 dp high, keeps its aspect ratio and adds a 6 dp
	 * left margin. In mode 1 it instead draws the bitmap rounded to the view's current size.
	 */
	private class BadgeImageListener implements ImageLoader.ImageListener {
		private ImageView imageView;
		private LinearLayout.LayoutParams layoutParams;
		/**
		 * 0：勋章，1：头像
		 */
		private int mode = 0;

		public BadgeImageListener(ImageView imageView) {
			this.imageView = imageView;
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			// A null response, or one without a bitmap, changes nothing.
			if (response != null && response.getBitmap() != null) {
				if (mode == 1) {
					imageView
							.setImageBitmap(Utils
									.createRoundBitmap(
											response.getBitmap(),
											30,
											imageView.getWidth(), imageView.getHeight()));
				} else {
					// Example: a 60 x 20 bitmap gives 15 * 60 / 20 = 45, so the badge is 45 dp
					// wide by 15 dp high. Integer division drops fractions, so 50 x 20 gives 37
					// dp, not 37.5.
					layoutParams.height = DensityUtil.dpToPx(context, 15);
					layoutParams.width = DensityUtil.dpToPx(context,
							15 * response.getBitmap().getWidth()
									/ response.getBitmap().getHeight());
					layoutParams.leftMargin = DensityUtil.dpToPx(context, 6);
					imageView.setLayoutParams(layoutParams);
					imageView.setImageBitmap(response.getBitmap());
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}

	/**
	 * setItems caches the row count, so after the list changes a caller must call setItems again
	 * before notifyDataSetChanged, as onFansLoaded does. getItem and getItemId return the
	 * position, not the row data.
	 */
	public class FansAdapter extends BaseAdapter {

		private Context context;
		private int count = 0;
		private ArrayList<FansConsumeInfo> items;

		// 根据上下文构建Adapter
		public FansAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			return count;
		}

		public void setItems(ArrayList<FansConsumeInfo> items) {
			this.items = items;
			this.count = items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Rows are recycled through the ViewHolder kept in the tag. Every branch below must
			// set each view's state for the new row, or the view keeps the previous row's values.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.consum_list_item_layout, parent, false);
				holder.rankView = (TextView) convertView
						.findViewById(R.id.tv_fans_rank_ranking);
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				holder.consumView = (TextView) convertView
						.findViewById(R.id.tv_consum_num);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.iv_fans_avatar_img);
				holder.roleView = (ImageView) convertView
						.findViewById(R.id.iv_role);
				holder.nobleView = (ImageView) convertView
						.findViewById(R.id.iv_noble);
				holder.levelView = (ImageView) convertView
						.findViewById(R.id.iv_level);
				holder.vipView = (ImageView) convertView
						.findViewById(R.id.iv_vip);
				holder.treasureView = (ImageView) convertView
						.findViewById(R.id.iv_treasure);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FansConsumeInfo info = items.get(position);
			// The top three positions show a medal drawable with no text. From position 3 on, the
			// rank is position + 1, so position 3 reads 4.
			switch (position) {
			case 0:
				holder.rankView.setBackgroundResource(R.drawable.rank_champion);
				holder.rankView.setText("");
				break;
			case 1:
				holder.rankView.setBackgroundResource(R.drawable.rank_second_place);
				holder.rankView.setText("");
				break;
			case 2:
				holder.rankView.setBackgroundResource(R.drawable.rank_third_place);
				holder.rankView.setText("");
				break;
			default:
				// Clears a medal left over from a recycled top-three row.
				holder.rankView.setBackgroundDrawable(null);
				holder.rankView.setText(String.valueOf(position + 1));
			}
			ImageLoader.getInstance(FansConsumeView.this.context).displayImage(info.getAvatar(), holder.avatarView,
					new ScaledImageListener(holder.avatarView));
			holder.nicknameView.setText(info.getNickName());
			// A URL that is empty or the literal text "null" hides its badge; the four badges
			// below follow the same rule.
			if (TextUtils.isEmpty(info.getCredit_url())
					|| info.getCredit_url().equals("null")) {
				holder.treasureView.setVisibility(View.GONE);
			} else {
				holder.treasureView.setVisibility(View.VISIBLE);
				// Each bind creates a new BadgeImageListener, which sizes this badge when its
				// image arrives.
				ImageLoader.getInstance(FansConsumeView.this.context).displayShowImage(
						info.getCredit_url(), holder.treasureView, new BadgeImageListener(
								holder.treasureView));
			}
			if (TextUtils.isEmpty(info.getRole_url())
					|| info.getRole_url().equals("null")) {
				holder.roleView.setVisibility(View.GONE);
			} else {
				holder.roleView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(FansConsumeView.this.context).displayShowImage(
						info.getRole_url(), holder.roleView, new BadgeImageListener(
								holder.roleView));
			}
			if (TextUtils.isEmpty(info.getNoble_url())
					|| info.getNoble_url().equals("null")) {
				holder.nobleView.setVisibility(View.GONE);
			} else {
				holder.nobleView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(FansConsumeView.this.context).displayShowImage(
						info.getNoble_url(), holder.nobleView, new BadgeImageListener(
								holder.nobleView));
			}
			if (TextUtils.isEmpty(info.getWand_url())
					|| info.getWand_url().equals("null")) {
				holder.levelView.setVisibility(View.GONE);
			} else {
				holder.levelView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(FansConsumeView.this.context).displayShowImage(
						info.getWand_url(), holder.levelView, new BadgeImageListener(
								holder.levelView));
			}
			if (TextUtils.isEmpty(info.getVip_url())
					|| info.getVip_url().equals("null")) {
				holder.vipView.setVisibility(View.GONE);
			} else {
				holder.vipView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance(FansConsumeView.this.context).displayShowImage(
						info.getVip_url(), holder.vipView, new BadgeImageListener(
								holder.vipView));
			}
			holder.consumView.setText(info.getContribute());
			return convertView;
		}

	

		public class ViewHolder {
			TextView rankView;
			TextView nicknameView;
			TextView consumView;
			ImageView avatarView;
			ImageView roleView;
			ImageView nobleView;
			ImageView levelView;
			ImageView vipView;
			ImageView treasureView;
		}
	}

	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads only during a user scroll or fling, when the last visible row is the last row,
		// which is the footer. Example: first 5, visible 10 and total 15 give 5 + 10 - 1 = 14,
		// which equals 15 - 1.
		if (scrollState != SCROLL_STATE_IDLE) {
			if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
				// loading blocks a second request while one is in flight. It is set before
				// requestFans and cleared in onFansLoaded.
				if (hasMore && !loading) {
					loading = true;
					this.requestFans();
				} else if (!hasMore) {
					footer.setState(2);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Any load still in flight is superseded, and its result is dropped. pageOffset 0 makes
		// the result replace the list instead of appending.
		loading = true;
		pageOffset = 0;
		// Scrolls back to the first row so the replaced list is shown from its top.
		listView.setSelection(0);
		requestFans();
	}

	/**
	 * The start, count and type query values are read from pageOffset, pageSize and period at call
	 * time, so callers must set those first.
	 */
	private void requestFans() {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("start", pageOffset);
		params.put("count", pageSize);
		params.put("type", period);
		// Locale.CHINA fixes the number format of targetId in the path, independent of the device
		// locale.
		String path = String.format(Locale.CHINA, ApiEndpoints.fansRankPath, targetId);
		String url = ApiClient.getInstance().buildUrlWithParams(path, params);
		RequestParams rp = new RequestParams();
		GetFansConsumDataParser parser = new GetFansConsumDataParser();
		BaseHttpRequest req = new BaseHttpRequest(url, rp, parser, context);
		// Each request takes the next sequence number. Example: page request 3 is in flight and a
		// refresh sends 4. When 3's response arrives, it finds 3 != 4 and is dropped, so its rows
		// never join the new list.
		final int seq = ++requestSeq;
		req.sendGet(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				// A dropped response leaves loading true, but the newer request that replaced it
				// clears loading when it finishes.
				if (seq != requestSeq) {
					return;
				}
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> hashMap = (HashMap<Object, Object>) object;
				onFansLoaded(hashMap);
			}
		});
	}

	protected void onFansLoaded(HashMap<Object, Object> hashMap) {
		// Runs for every accepted response, so the header spinner stops and paging reopens even on
		// failure.
		loading = false;
		refreshView.onHeaderRefreshComplete();
		// A null map leaves the list unchanged and only sets the footer: state 0 while more pages
		// remain, 2 when none do.
		if (hashMap == null) {
			if (hasMore) {
				footer.setState(0);
			} else {
				footer.setState(2);
			}
			return;
		}
		int code = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
		String msg = (String) hashMap.get(ApiEndpoints.messageKey);
		if (code == 0) {
			@SuppressWarnings("unchecked")
			ArrayList<FansConsumeInfo> datas = (ArrayList<FansConsumeInfo>) hashMap
					.get("fansRanks");
			// hasNext is both the flag and the next offset: a non-zero value means more pages and
			// becomes the next start, and 0 means the last page was reached.
			int hasnext = (Integer) hashMap.get("hasNext");

			// Offset 0 means a refresh or a tab switch, so the new page replaces the list instead
			// of being appended.
			if (pageOffset == 0) {
				fansList.clear();
			}
			// An empty page ends paging but leaves pageOffset unchanged.
			if (datas == null || datas.isEmpty()) {
				hasMore = false;
			} else {
				fansList.addAll(datas);
				hasMore=hasnext!=0;
				// Example: the first page sends start 0. A hasNext of 20 sets hasMore true and
				// start 20 for the next scroll to the end; a hasNext of 0 stops paging.
				pageOffset=hasnext;
			}
            if(hasMore){
            	footer.setState(0);
            }else{
            	footer.setState(2);
            }
			adapter.setItems(fansList);
			adapter.notifyDataSetChanged();
		} else {
			// On a non-zero code, the list, paging state and footer stay as they were; only the
			// message is shown.
			Utils.showShortToast(msg);
		}

	}


	

	@Override
	public void onClick(View v) {
		// Each tab logs a view event, restyles the tabs, switches the period and starts a header
		// refresh. The tracked type is fixed per tab, whatever label descr gave it.
		switch (v.getId()) {
		case R.id.tv_current_list:
			Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("FollowingPage")
					.withAction("FanList").withType(EventType.View).withParam("roomId", activity.getRoomId())
					.withParam("type","Daily").build());
			resetTabStyles();
			currentTab.setBackgroundResource(R.drawable.room_vermicelli_bg);
			currentTab.setTextColor(0xffffffff);
			// A tab's layout is shown only when periods reaches its index, so this get, and those
			// at indexes 1 to 3 below, is valid from a visible tab.
			period = periods.get(0).getPeriod();
			refreshView.headerRefreshing();
			break;
		case R.id.tv_weekly_list:
			Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("FollowingPage")
					.withAction("FanList").withType(EventType.View).withParam("roomId", activity.getRoomId())
					.withParam("type","Weekly").build());
			resetTabStyles();
			weeklyTab.setBackgroundResource(R.drawable.room_vermicelli_bg);
			weeklyTab.setTextColor(0xffffffff);
			period = periods.get(1).getPeriod();
			refreshView.headerRefreshing();
			break;
		case R.id.tv_monthly_list:
			Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("FollowingPage")
					.withAction("FanList").withType(EventType.View).withParam("roomId", activity.getRoomId())
					.withParam("type","Monthly").build());
			resetTabStyles();
			monthlyTab.setBackgroundResource(R.drawable.room_vermicelli_bg);
			monthlyTab.setTextColor(0xffffffff);
			period = periods.get(2).getPeriod();
			refreshView.headerRefreshing();
			break;
		case R.id.tv_total_list:
			Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("FollowingPage")
					.withAction("FanList").withType(EventType.View).withParam("roomId", activity.getRoomId())
					.withParam("type","Total").build());
			resetTabStyles();
			totalTab.setBackgroundResource(R.drawable.room_vermicelli_bg);
			totalTab.setTextColor(0xffffffff);
			period = periods.get(3).getPeriod();
			refreshView.headerRefreshing();
			break;
		}
	}
    /**
     * 重置标签样式
     * @Title: resetTabStyles 
     */
	private void resetTabStyles() {
		// Clears every tab first, so only the tab set afterwards in onClick is highlighted.
		currentTab.setBackgroundColor(context.getResources().getColor(com.sjmedia.R.color.transparent));
		currentTab.setTextColor(Color.parseColor("#616161"));
		weeklyTab.setBackgroundColor(context.getResources().getColor(com.sjmedia.R.color.transparent));
		weeklyTab.setTextColor(Color.parseColor("#616161"));
		monthlyTab.setBackgroundColor(context.getResources().getColor(com.sjmedia.R.color.transparent));
		monthlyTab.setTextColor(Color.parseColor("#616161"));
		totalTab.setBackgroundColor(context.getResources().getColor(com.sjmedia.R.color.transparent));
		totalTab.setTextColor(Color.parseColor("#616161"));
	}
     /**
      * 点击查看个人信息
      */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row's position equals fansList.size(), so this check keeps a footer click
		// from opening a card.
		if (position < fansList.size()) {
			FansConsumeInfo data = fansList.get(position);
			Intent intent = new Intent(context, CardActivity.class);
			intent.putExtra("id", data.getUid());
			Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("FollowingPage")
					.withAction("User").withType(EventType.Click).withParam("roomId", activity.getRoomId())
					.withParam("user", data.getUid()).build());
			context.startActivity(intent);
			// Closes the popup once the card activity has been started.
			listener.dismiss();
		}

	}

}
