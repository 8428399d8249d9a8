/*
 * Shows a pull-to-refresh list of rooms recommended for a given room, loaded in pages of 20 from
 * serv_get_refrooms.php. A header pull resets roomOffset and loads the first page; scrolling to
 * the last row loads the next page while more may exist. Each reply goes through onRoomsLoaded,
 * which updates the list, the paging state and the footer, and the loading flag keeps only one
 * request in flight. The context must be an Activity, as createView casts it.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alsania.adapter.RoomGridAdapter;
import com.alsania.domain.GetRoomListParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendRoomView implements View.OnClickListener,
        AbsListView.OnScrollListener,
        PullToRefreshView.OnHeaderRefreshListener{
    private Context context;
    private View rootView;
	private PullToRefreshView refreshView;
	private ListView listView;
	private LoadMoreFooter footerView;
    private ArrayList<ShowRoomInfo> rooms = new ArrayList<ShowRoomInfo>();
	/**
	 * Index of the next room to request. It grows by the size of each non-empty page and returns
	 * to 0 on refresh.
	 */
	private int roomOffset;
	/**
	 * True while the last page came back full. It starts false, so scrolling before any load only
	 * marks the footer as ended.
	 */
	private boolean hasMore;
	private boolean loading;
    private final int pageSize = 20;
	private int roomId;

    private RoomGridAdapter adapter;
	private int scrollState;
	private PopupDialog callback;
	public RecommendRoomView(Context context,PopupDialog callback,int roomId) {
		this.context = context;
		this.callback = callback;
		this.roomId = roomId;
	}
	
	/**
	 * 生成当前功能布局
	 */
	public View createView() {
		rootView= View.inflate(context, R.layout.show_recommand_dialog,null);
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.refresh_recommanded_view);
		listView = (ListView) rootView.findViewById(R.id.lv_recommanded);
		roomOffset=0;
		loading=false;
		footerView = new LoadMoreFooter((Activity)context);
		listView.addFooterView(footerView.getView());
		listView.setOnScrollListener(this);
		adapter=new RoomGridAdapter((Activity)context, new ArrayList<>());
		adapter.setFunctionType(3);
		listView.setAdapter(adapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.headerRefreshing();
		return rootView;
	}
	
	/**
	 * 单击收起事件
	 */
	@Override
	public void onClick(View view) {
		callback.dismiss();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only scrolling that the user drives triggers paging; the check uses the state saved by
		// onScrollStateChanged.
		if(scrollState!=SCROLL_STATE_IDLE){
			// Holds when the last visible row is the last row, footer included; for example 15 + 6
			// - 1 = 20 equals 21 - 1 when there are 21 rows.
			if((firstVisibleItem+visibleItemCount-1)==(totalItemCount-1)){
				if(hasMore&&!loading){
					loading=true;
					Tracker.getInstance().track(TrackEventBuilder.create()
							.withCategory("TreasureBox").withPage("ChangeRoomPage")
							.withAction("Room").withType(EventType.FlipUp).withParam("roomId", roomId)
							.build());
					loadRooms();
				}else if(!hasMore){
					footerView.setState(2);
				}
			}
		}
	}

	private void loadRooms(){
    	RequestParams params =new RequestParams();
    	// startindex and recordnum page the list, so an offset of 40 with 20 per page asks for the
    	// third page.
    	params.put("startindex", roomOffset);
    	params.put("recordnum", pageSize);
		params.put("roomid", roomId);
    	String url= BaseHttpRequest.convertString("serv_get_refrooms.php", 0);
    	GetRoomListParser parser=new GetRoomListParser();
    	new BaseHttpRequest(url,params,parser,context).sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest baseHttpRequest, Object data) {
				HashMap<Object, Object> hashMap=(HashMap<Object, Object>)data;
				onRoomsLoaded(hashMap);
			}
		});
	}
	
	/**
	 * 处理推荐房间列表结果
	 * @param hash 接口返回数据
	 */
	@SuppressWarnings("unchecked")
	protected void onRoomsLoaded(HashMap<Object, Object> hash){
		loading=false;
		refreshView.onHeaderRefreshComplete();
		if(hash!=null){
			int status_code=(Integer) hash.get(ApiEndpoints.statusCodeKey);
			String desc=(String) hash.get(ApiEndpoints.messageKey);
			if(status_code==0){
				ArrayList<ShowRoomInfo> list=(ArrayList<ShowRoomInfo>) hash.get("rooms");
				// A reply that arrives while roomOffset is 0 replaces the list instead of
				// appending to it.
				if(roomOffset==0){
					rooms.clear();
				}
				if(list!=null&&!list.isEmpty()){
					rooms.addAll(list);
					// A full page of 20 means more may follow; a page of 7 rooms sets hasMore to
					// false and moves the offset up by 7.
					hasMore=(list.size()>=pageSize);
					roomOffset+=list.size();
				}else{
					hasMore=false;
				}
				if(hasMore){
					// Footer state 0 is set while more pages may follow, and 2 once they have
					// ended.
					footerView.setState(0);
				}else{
					footerView.setState(2);
				}
				adapter.setRoomList(rooms,-1);
				adapter.notifyDataSetChanged();
			}else{
				Utils.showToast(context, desc);
				footerView.setState(2);
			}
		}else{
			// A null reply keeps roomOffset and hasMore, so the next scroll or pull requests the
			// same page again.
			if(hasMore){
				footerView.setState(0);
			}else{
				footerView.setState(2);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState=scrollState;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull during a running load is ignored, so page requests never overlap.
		if(!loading){
			loading=true;
			roomOffset=0;
			Tracker.getInstance().track(TrackEventBuilder.create()
					.withCategory("TreasureBox").withPage("ChangeRoomPage")
					.withAction("Room").withType(EventType.FlipDown).withParam("roomId", roomId)
					.build());
			loadRooms();
		}
	}

}
