/*
 * Shows a popup listing the user's army income for one month, paged in blocks of 20, with a total
 * in a header text. show builds the views, defaults to the current month and starts a header
 * refresh after 200 ms. onHeaderRefresh and a month pick both cancel the pending request, reset
 * paging and call loadIncome, while scrolling to the footer loads further pages. loading, hasMore
 * and startIndex are shared by these paths, so one request runs at a time and each page starts
 * where the last one ended.
 */
package com.alsania.show.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.adapter.army.ArmyIncomeAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.army.ArmyIncomeListModel;
import com.alsania.domain.army.ArmyIncomeModel;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PopupDialog;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.timepick.CustomNewDatePicker;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;

import io.reactivex.observers.DisposableObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ArmyIncomeDialog implements PullToRefreshView.OnHeaderRefreshListener{
	private Activity activity;
	private PopupDialog dialog;
	private ArmyIncomeClickListener clickListener;
	private LoginResultInfo userInfo;
	private PullToRefreshView refreshView;
	private ListView listView;
	private ArmyIncomeAdapter adapter;
	private LoadMoreFooter loadMoreView;
	private View footerView;
	private int userId;
	/**
	 * Offset of the next page. Zero marks a fresh load that replaces the list instead of appending
	 * to it.
	 */
	private int startIndex = 0;
	private boolean hasMore = true;
	private int scrollState;
	private int pendingCount = 0;
	private List<ArmyIncomeModel> incomeList= new ArrayList<>();
	private TextView timeText;
	private TextView incomeText;
	private int year;
	private int month;
	private boolean loading;
	/**
	 * Observer of the latest request, kept so a refresh or a month change can dispose it before
	 * starting over.
	 */
	private DisposableObserver<BaseResp> incomeObserver;
	
	public ArmyIncomeDialog(Activity activity){
		this.activity = activity;
		userInfo = PrefsStore.loadLoginInfo(activity);
		clickListener = new ArmyIncomeClickListener();
	}
	/**
	 * Runs on the looper of the thread that built the dialog. Any message it receives ends the
	 * loading state and the header refresh.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if (handler == null) {
                return;
            }
            onRefreshDone(msg.what, msg.obj, msg.arg1);
		}
	};
	/**
	 * Ignores its arguments. It only clears loading and stops the header spinner.
	 */
	private void onRefreshDone(Object...args){
		loading = false;
		refreshView.onHeaderRefreshComplete();
	}
	public void show(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = new PopupDialog();
		View view = View.inflate(activity, R.layout.army_my_income_layout, null);
		
		ImageView close = (ImageView) view.findViewById(R.id.iv_close);
		refreshView = (PullToRefreshView)view.findViewById(R.id.follow_fans_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		listView = (ListView)view.findViewById(R.id.follow_fans_lv);
		timeText = (TextView) view.findViewById(R.id.tv_my_income_time);
		incomeText = (TextView)view.findViewById(R.id.tv_my_income);
		adapter = new ArmyIncomeAdapter(activity, incomeList);
		userId = userInfo.getUserId();
		
		loadMoreView = new LoadMoreFooter(activity);
		footerView = loadMoreView.getView();
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH)+1;
		timeText.setText(year+"年"+month+"月");
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				ArmyIncomeDialog.this.scrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads when the last visible row is the last item, footer included, and the list
				// is not idle, so a layout pass alone does not load.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
					loadIncome();
				}
			}
		});
		
		close.setOnClickListener(clickListener);
		timeText.setOnClickListener(clickListener);
		dialog.show(activity, view, 1.0f, Gravity.CENTER, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
		handler.postDelayed(()->refreshHeader(), 200);
	}
	private void refreshHeader(){
		refreshView.headerRefreshing();
	}
	/**
	 * Disposing stops the old request's callbacks, so a late page from a previous month cannot be
	 * appended. Clearing loading lets loadIncome start again at once.
	 */
	private void cancelIncomeLoad(){
		if (incomeObserver != null) {
			incomeObserver.dispose();
		}
		loading = false;
	}

	/**
	 * Builds the month parameter as year followed by a two-digit month, padding months below 10
	 * with a zero.
	 */
	public String getMonthString(){
		String month_str = "";
		if(month>=10){
			month_str = year+""+month;
		}else{
			month_str = year+"0"+month;
		}
		return month_str;
	}
	/**
	 * Does nothing while a request runs or after a short page. The first page keeps the footer
	 * hidden, since the header spinner shows progress; later pages show the loading footer.
	 */
	private void loadIncome(){
		if (!hasMore ||loading)
            return;
		loading = true;
		// footer state: 0 hidden, 1 loading, 2 no more
		if (startIndex == 0) {
            loadMoreView.setState(0);
        } else {
            loadMoreView.setState(1);
        }
		Map<String, Object> params = new HashMap<>();
		params.put("startIndex", startIndex);
		params.put("recordNum", 20);
        params.put("month", getMonthString());
		// The user id goes into the path, and Locale.CHINA fixes how its digits are formatted. An
		// error only ends the loading state, leaving startIndex unchanged so the same page can be
		// asked for again.
		ApiRequests.get3(String.format(Locale.CHINA, "v2/army/income/info/%d", Integer.valueOf(userId)), params)
				.subscribe(incomeObserver = new DisposableObserver<BaseResp>() {
					@Override
					public void onError(Throwable e) {
						onRefreshDone();
					}

					@Override
					public void onNext(BaseResp data) {
						handleIncomeResponse(data);
					}

					@Override
					public void onComplete() {

					}
				});
	}
	/**
	 * A fresh load clears the list before adding rows. A page of fewer than 20 rows, or with no
	 * list at all, ends paging, and startIndex grows by the rows received: 20 and then 7 give 27
	 * and no more pages. The list is hidden while it holds no rows, and the total text is updated
	 * on every successful page. A null model changes nothing but the loading flag.
	 */
	private void handleIncomeResponse(BaseResp data){
		loading = false;
		if (data.status.statuscode == 0) {
			ArmyIncomeListModel model = data.dataToDomain(ArmyIncomeListModel.class);
			if(model!=null){
				incomeText.setText("红包："+model.getIncomeTotal()+"秀币");
				if (startIndex == 0) {
					incomeList.clear();
					refreshView.onHeaderRefreshComplete();
				}
				List<ArmyIncomeModel> list = model.getEntities();
				if (list != null) {
					incomeList.addAll(list);
					hasMore = list.size() >= 20;
					startIndex += list.size();
				} else {
					hasMore = false;
				}
				if (incomeList.size() == 0) {
					refreshView.setVisibility(View.GONE);
				} else {
					refreshView.setVisibility(View.VISIBLE);
				}
				updateFooter();
			}
		} else {
			refreshView.onHeaderRefreshComplete();
			Utils.showShortToast(data.status.message);
		}
	}
	/**
	 * Shows the end marker only when paging has ended and the list holds rows. An empty result, or
	 * more pages still to come, keeps the footer hidden.
	 */
	private void updateFooter() {
		if (hasMore) {
			loadMoreView.setState(0);
		} else {
			if(incomeList.size()>0){
				loadMoreView.setState(2);
			}else{
				loadMoreView.setState(0);
			}
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Pull-down reload: drops the running request and restarts from the first page of the selected
	 * month.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		cancelIncomeLoad();
		startIndex = 0;
        hasMore = true;
        loadIncome();
	}
	class ArmyIncomeClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_close:
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				break;
			case R.id.tv_my_income_time:
				showMonthPicker();
				break;
			}
			
		}
		
	}
	/**
	 * The picker shows only year and month, ranging up to now, and day and time are discarded from
	 * the pick. A pick updates the label and reloads the list from the first page.
	 */
	private void showMonthPicker(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		String date = dateFormat.format(calendar.getTime());
		CustomNewDatePicker dateTimePicker = new CustomNewDatePicker(activity, new CustomNewDatePicker.DateSelectListener() {
			@Override
			public void onDateSelected(Calendar callback) {
				Calendar newCalender = Calendar.getInstance();
				newCalender.setTime(callback.getTime()); 
				year = newCalender.get(Calendar.YEAR);
				month = newCalender.get(Calendar.MONTH)+1;
				timeText.setText(year+"年"+month+"月");
				cancelIncomeLoad();
				startIndex = 0;
				hasMore = true;
				loadIncome();
				LogUtil.info("CustomNewDatePicker","CustomNewDatePicker:"+year+","+month);
			}
		}, "1970-01-01 00:00", date);
		dateTimePicker.setCanShowTime(false);
		dateTimePicker.setScrollLoop(false);
		dateTimePicker.setCanShowDay(false);
		dateTimePicker.setSelectedDate(date);
	}
}
