/*
 * Shows a five-column grid of ChatManagerBean entries loaded from the managedRooms endpoint for
 * the id passed in the intent, and lets a tap on a cancel button send a manager-operate request
 * that drops the tapped entry. onCreate reads the id and the login info, then init wires the nav
 * bar and calls setupViews, which builds the grid and starts the first load before the adapter is
 * created. The managers list is shared: the adapter receives the same list object,
 * handleRoomsResult clears and refills it in place, and removeManager removes from it. When a
 * removal empties the list, the data is fetched again from the server.
 */
package com.alsania.ui.army;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.bean.ChatManagerBean;
import com.alsania.im.adapter.ChatArmyManagerAdapter;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.GeneralEmptyView;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatArmyGroupManagerActivity extends BaseActivity{

	private Button            backButton;
	private TextView          titleView;
	private GeneralEmptyView emptyView;
	/**
	 * One listener instance serves the back button and the item buttons; onClick tells them apart
	 * by view id.
	 */
	private GroupClickListener clickListener;
	private LoginResultInfo loginInfo;
	private RecyclerView recyclerView;
	private ChatArmyManagerAdapter adapter;
	private int pageIndex = 0;
	private boolean loading;
    /**
     * The adapter holds this same list object, so it is refilled in place instead of being
     * reassigned; a new list would not reach the adapter.
     */
    private ArrayList<ChatManagerBean> managers = new ArrayList<>();
	private int armyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_add_manager_list);
		if (StatusBarUtils.isSupported(this)) {
			StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.WhiteColor), 0);
		}
         Intent intent = getIntent();
         // Defaults to 0 when the "id" extra is missing. The value is used as the path segment of
         // the managedRooms URL and is also passed to the adapter.
         armyId = intent.getIntExtra("id",0);
		// Login info must be loaded before init, because the request started from setupViews reads
		// getUserId from it.
		loginInfo = PrefsStore.loadLoginInfo(this);
		clickListener = new GroupClickListener();
		init();
	}

	@Override
	public void init() {
		backButton = findViewById(com.sjmedia.R.id.btn_nav_left);
		titleView = findViewById(com.sjmedia.R.id.tv_nav_title);
		titleView.setText("移除成员");
		titleView.setSelected(true);
		backButton.setOnClickListener(clickListener);
		setupViews();
		// The adapter is created only after setupViews has already sent the load request. The
		// response callback then refills the list this adapter is bound to.
		adapter = new ChatArmyManagerAdapter(this,R.layout.item_army_manager_top,managers,armyId);
		recyclerView.setAdapter(adapter);
		adapter.replaceAndNotify(managers);
	}

	/**
	 * Applies a 0.7 fill-and-stroke to the title paint to thicken the title text. It then sets up
	 * a vertical grid and starts the server load.
	 */
	public void setupViews(){
		TextView titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
		TextPaint tp = titleView.getPaint();
		tp.setStyle(Paint.Style.FILL_AND_STROKE);
		tp.setStrokeWidth(0.7f);

		recyclerView = findViewById(R.id.recycler_view);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this,5);
		gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(gridLayoutManager);
		loadManagedRooms();
	}

	/**
	 * Posts type 2 with the current user id to the room's manager/operate path, with the room id
	 * taken from the bean. Only a requestId of 0 changes the list, but the returned message is
	 * shown in every case.
	 */
	private void removeManager(final PropShallBean propBean){
		HashMap<String, Object> map = new HashMap<>();
		map.put("uid", loginInfo.getUserId());
		map.put("type", 2);
		// 构造API URL
		ApiRequests.post(String.format("v2/yrooms/%s/manager/operate", propBean.getRoomid()), map).subscribe(new ResponseObserver() {
			@Override
			public void onResponseFinish(int requestId, String error, BaseResp resp) {
				if (requestId == 0) {
					//刷新
					managers.remove(propBean);
					adapter.notifyDataSetChanged();
					// If that removal left nothing to show, the list is reloaded from the server
					// instead of being left empty. Otherwise any empty view is hidden.
					if (managers.size() == 0){
						loadManagedRooms();
					} else {
                         if (emptyView != null) {
                             emptyView.setVisibility(View.GONE);
                         }
					}

				}
				Utils.showResultMessage(error);
			}
		});
	}

	/**
	 * Sends a GET for the rooms under armyId, with uid as a query parameter. GetPropShallParser
	 * turns the response into the map that handleRoomsResult reads.
	 */
	private void loadManagedRooms(){
		HashMap<Object, Object> map = new HashMap<>();
		map.put("uid", loginInfo.getUserId());
		// 构造API URL
		String url = ApiClient.getInstance().buildCoalesceUrl(
				String.format("v2/yrooms/users/%s/managedRooms", armyId),
				map);
		GetPropShallParser parser = new GetPropShallParser();
		BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this);
		request.sendGet(new RequestListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				// A null result is passed through unchanged, and handleRoomsResult returns
				// immediately on null.
				HashMap<Object, Object> jsonResult = (HashMap<Object, Object>) result;
				handleRoomsResult(jsonResult);
			}
		});
	}

	private void handleRoomsResult(HashMap<Object, Object> result) {
		//刷新list
		if (null == result)
			return;
		int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
		String message = (String) result.get(ApiEndpoints.messageKey);
		// Success is recognised only when the status equals ApiEndpoints.pendingCount. Any other
		// status shows the server message and leaves the grid as it is.
		if (code == ApiEndpoints.pendingCount) {
			@SuppressWarnings("unchecked")
			ArrayList<ChatManagerBean> lists = (ArrayList<ChatManagerBean>) result.get("entity");
			// A missing "entity" is treated as an empty list, so a successful response with no
			// data clears the grid.
			if (lists == null) {
				lists = new ArrayList<>();
			}
            managers.clear();
            managers.addAll(lists);
			adapter.replaceAndNotify(managers);
		} else {
			Utils.showToast(this, message);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Routes clicks by view id. Back closes the screen; either cancel-user button reads the
	 * PropShallBean from the clicked view's tag and passes it to removeManager.
	 */
	private class GroupClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case com.sjmedia.R.id.btn_nav_left:
					finish();
					break;
				case R.id.user_card_motoring_use1:
				case R.id.user_card_motoring_use2:
					PropShallBean use = (PropShallBean) v.getTag();
					break;
				case R.id.user_card_motoring_cancleuser1:
				case R.id.user_card_motoring_cancleuser2:
					PropShallBean cancle = (PropShallBean) v.getTag();
					removeManager(cancle);
					break;
				default:
					break;

			}
		}
	}

	@Override
	public void refresh(Object... params) {

	}

    /**
     * Forwards each message's what, obj and arg1 to refresh, whose body is empty in this class.
     */
    private Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		if (ChatArmyGroupManagerActivity.this.handler == null) {
    			return;
    		}
    		switch (msg.what){


    		}
    		ChatArmyGroupManagerActivity.this.refresh(msg.what, msg.obj, msg.arg1);
    	}
    };
}
