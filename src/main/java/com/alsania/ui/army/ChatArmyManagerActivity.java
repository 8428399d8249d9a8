/*
 * Group settings screen for one army. It shows the group name with online/total counts, the
 * announcement, up to nine members plus an extra trailing cell, and actions that depend on the
 * user's role. Each onResume sends three independent requests: member count, role info and
 * announcement. Members are fetched only after role info succeeds, because handleMembers and the
 * adapter depend on the role. Role 2 sees the manager entry and a disband button, role 4 gets no
 * bottom button, and other roles get a quit button. A successful disband or exit posts
 * UpdateArmyState on the default EventBus and closes the screen.
 */
package com.alsania.ui.army;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.request.ResponseParser;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.domain.ArmyAnnounceData;
import com.alsania.domain.ArmyRoleInfoBean;
import com.alsania.domain.GetArmyAnnounceParse;
import com.alsania.domain.GetArmyMemberParse;
import com.alsania.domain.GetNewInfoParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.bean.ChatManagerBean;
import com.alsania.domain.eventbus.UpdateArmyState;
import com.alsania.im.adapter.ChatArmyManagerAdapter;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 聊天-群聊
 * 
 */

public class ChatArmyManagerActivity extends BaseActivity{

	/**
	 * Read from the "armyId" extra, defaulting to 0. It fills every request path and every
	 * launched screen's "id" extra, and init compares it with the user id.
	 */
	private int armyId;
	private Button            backButton;
	private TextView          titleView;
	private TextView bottomButton;
	private ManagerClickListener clickListener;
	private LoginResultInfo loginInfo;
	private RecyclerView recyclerView;
	private ChatArmyManagerAdapter adapter;
	private TextView moreButton;
	private boolean refreshing;
    private ArrayList<ChatManagerBean> members = new ArrayList<>();
	private RelativeLayout announceLayout;
	private RelativeLayout managerLayout;
	private RelativeLayout detailLayout;
	private TextView announceView;
	/**
	 * Set to 1 in init when armyId equals the logged-in user's id; otherwise it stays 0.
	 */
	private int ownerFlag = 0;
	/**
	 * Overwritten by the "mArmyName" intent extra. It is used as the title prefix in
	 * showMemberCount and formatted into the disband confirmation message.
	 */
	private String armyName = "";
    /**
     * Stays null until handleRoleInfo succeeds. The announcement and bottom-button clicks return
     * early while it is null, and handleMembers reads it, which is why members load only after the
     * role arrives.
     */
    ArmyRoleInfoBean roleInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_manager);
		if (StatusBarUtils.isSupported(this)) {
			StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.WhiteColor), 0);
		}
         Intent intent = getIntent();
         armyId = intent.getIntExtra("armyId",0);
         armyName = intent.getStringExtra("mArmyName");
		 loginInfo = PrefsStore.loadLoginInfo(this);
		 clickListener = new ManagerClickListener();
		 init();
	}

	@Override
	public void init() {
		backButton = findViewById(com.sjmedia.R.id.btn_nav_left);
		titleView = findViewById(com.sjmedia.R.id.tv_nav_title);
	    bottomButton = findViewById(R.id.tv_bottom);
	    announceView = findViewById(R.id.tv_announce_setting);
		titleView.setText("管理员");
		titleView.setSelected(true);
		backButton.setOnClickListener(clickListener);
		bottomButton.setOnClickListener(clickListener);
		setupViews();

		if (armyId == loginInfo.getUserId()){ //群主
			ownerFlag = 1;
		}

		// The adapter receives the shared members list. handleMembers refills this list in place,
		// so it must not be replaced.
		adapter = new ChatArmyManagerAdapter(this,R.layout.item_army_manager_top,members,armyId);
		recyclerView.setAdapter(adapter);
		adapter.replaceAndNotify(members);
	}

	/**
	 * Reloading on every resume lets changes made in the announcement, manager or member screens
	 * show up on return. The three responses can arrive in any order.
	 */
	@Override
	protected void onResume() {
		loadMemberCount();
		loadRoleInfo();
		loadAnnouncement();
		super.onResume();
	}

	/**
	 * Requests the announcement for this army with detail=false. armyId is formatted with %d under
	 * Locale.CHINA so the digits stay ASCII.
	 */
	private void loadAnnouncement() {
		HashMap<Object, Object> map = new HashMap<>();
		map.put("detail", false);
		// 构造API URL
		String url = ApiClient.getInstance().buildCoalesceUrl(
				String.format(Locale.CHINA, "v2/army/group/announcement/%d",
						armyId),
				map);
		GetArmyAnnounceParse parser = new GetArmyAnnounceParse();
		// 创建Request对象
		BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this);
		//发送get请求
		request.sendGet(new RequestListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				HashMap<Object, Object> jsonResult = (HashMap<Object, Object>) result;
				handleAnnouncement(jsonResult);
			}
		});
	}

	private void handleAnnouncement(HashMap<Object, Object> jsonResult) {
		//设置数据
		if (null == jsonResult)
			return;
		int statusCode = (Integer) jsonResult.get(ApiEndpoints.statusCodeKey);
		String message = (String) jsonResult.get(ApiEndpoints.messageKey);
		// Success means the status equals ApiEndpoints.pendingCount. The entity is then read as
		// ArmyAnnounceData without a null check.
		if (statusCode == ApiEndpoints.pendingCount) {
			ArmyAnnounceData entity = (ArmyAnnounceData) jsonResult
					.get("entity");
			String content = entity.getAnnouncement();
			// An empty announcement shows the placeholder string instead. onClick later compares
			// the view's text against that same placeholder to decide whether low roles may
			// proceed.
			if (TextUtils.isEmpty(content)){
                announceView.setText(getString(R.string.chat_group_manager_announce_setting));
			} else {
				announceView.setText(entity.getAnnouncement());
			}

		} else {
			Utils.showToast(this, message);
		}
	}

	/**
	 * Thickens the title text, sets a five-column vertical grid, and routes the announcement,
	 * manager, detail and more rows to the shared click listener.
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
		announceLayout = findViewById(R.id.rl_announce);
		 moreButton = findViewById(R.id.tv_list_more);
		managerLayout = findViewById(R.id.rl_manager);
		detailLayout = findViewById(R.id.rl_show_detail);
  		announceLayout.setOnClickListener(clickListener);
  		managerLayout.setOnClickListener(clickListener);
  		detailLayout.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Called only from handleRoleInfo on success. By the time handleMembers runs, roleInfo has
	 * therefore been set.
	 */
	private void loadMembers(){
		HashMap<Object, Object> map = new HashMap<>();
		map.put("uid", loginInfo.getUserId());
		// 构造API URL
		String url = ApiClient.getInstance().buildCoalesceUrl(
				String.format("v2/army/group/member/%s", armyId),
				map);
		GetArmyMemberParse parser = new GetArmyMemberParse();
		BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this);
		request.sendGet(new RequestListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				HashMap<Object, Object> jsonResult = (HashMap<Object, Object>) result;
				handleMembers(jsonResult);
			}
		});
	}
	
	/**
	 * Reads the user id through PrefsStore.getLoginInfo rather than the loginInfo field. It builds
	 * the URL with buildUrlWithParams, unlike the other loads, and sends an empty RequestParams.
	 */
	private void loadRoleInfo() {
		RequestParams params = new RequestParams();

		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("uid", PrefsStore.getLoginInfo().getUserId());
		String url = ApiClient.getInstance().buildUrlWithParams(
				"v2/army/role/info", hashMap);
		GetNewInfoParser parser = new GetNewInfoParser();
		BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
		request.sendGet(new RequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				// 请求成功，同时请求结果为Json时返回
				HashMap<Object, Object> jsonResult = (HashMap<Object, Object>) result;
				handleRoleInfo(jsonResult);
			}

		});
	}


	/**
	 * ResponseParser(1) yields a JSONObject rather than a map. That object is passed straight to
	 * showMemberCount.
	 */
	private void loadMemberCount() {
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("uid", loginInfo.getUserId());
		String url = ApiClient.getInstance().buildCoalesceUrl(
				String.format("v2/army/group/member/number/%s",
						armyId + ""), hashMap);
		ResponseParser parser = new ResponseParser(1);
		BaseHttpRequest request = new BaseHttpRequest(url, null, parser, this);
		request.sendGet(new RequestListener() {

			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				// 请求成功，同时请求结果为Json时返回
				showMemberCount(result);
			}
		});
	}
	
	/**
	 * type = 1 解散 2 退出
	 * @param type
	 */
	private void disbandOrExit(final int type) {
		RequestParams params = new RequestParams();
		String url = null;
		// Any type other than 1 takes the exit path. Both requests go out with sendJson and an
		// empty RequestParams.
		if (type == 1){
			url = BaseHttpRequest.convertString("v2/army/disband", 1);
		} else {
			url = BaseHttpRequest.convertString("v2/army/exit", 1);
		}
		ResponseParser parser = new ResponseParser(2);
		BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
		request.sendJson(new RequestListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object result) {
				HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
				handleDisbandResult(hashMap,type);
			}

		});
	}

	   /**
	    * Success here is a status of 0, unlike the other handlers, which compare against
	    * ApiEndpoints.pendingCount. UpdateArmyState is posted before finish so that subscribers
	    * can refresh their army state.
	    */
	   protected void handleDisbandResult(HashMap<Object, Object> hashMap, int type) {
			
			if (null == hashMap)
				return;
			int code = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
			String message = (String) hashMap.get(ApiEndpoints.messageKey);

			if (code == 0) {
				EventBus.getDefault().post(new UpdateArmyState());
				if (type ==  1){
					Utils.showToast(this, "解散护卫队成功");
				} else {
					Utils.showToast(this, "退出护卫队成功");
				}
				finish();
			} else {
				Utils.showToast(this, message);
			}
	   }

	/**
	 * Updates the title only when the status is 0 and a "data" object is present. optInt turns
	 * missing fields into 0. For example, online 3 and total 20 give "name(3/20)".
	 */
	private void showMemberCount(Object result) {
		JSONObject jsonResult = (JSONObject) result;
		if (jsonResult != null) {
			if (jsonResult.optInt("status") == 0) {
				JSONObject entity = jsonResult.optJSONObject("data");
				if (entity != null) {

					int online = entity.optInt("online");
					int total = entity.optInt("total");
					titleView.setText(armyName + "(" + online + "/" + total
							+ "" + ")");
				}

			}
		}
	}

	/**
	 * On success, stores roleInfo and sets which controls are visible for that role, then starts
	 * the member load. On failure, only the message is shown.
	 */
	private void handleRoleInfo(HashMap<Object, Object> hashMap) {
		if (null == hashMap)
			return;
		int code = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
		String message = (String) hashMap.get(ApiEndpoints.messageKey);
		if (code == ApiEndpoints.pendingCount) {
			roleInfo = (ArmyRoleInfoBean) hashMap.get("armyroleinfo");
			if (roleInfo.getRole() == 2){
			  managerLayout.setVisibility(View.VISIBLE);
			} else {
				managerLayout.setVisibility(View.GONE);
			}

			// Role 2 gets the disband label and role 4 gets no bottom button. Every other role,
			// including 1 and 3, gets the quit label.
			if (roleInfo.getRole() == 2) {
				bottomButton.setText(getString(R.string.dismiss_army));
				bottomButton.setVisibility(View.VISIBLE);
			} else if (roleInfo.getRole() == 4){
				bottomButton.setVisibility(View.GONE);
			} else {
				bottomButton.setText(getString(R.string.quit_army));
				bottomButton.setVisibility(View.VISIBLE);
			}
			// The role is handed to the adapter before loadMembers, so member cells are bound with
			// the current role.
			adapter.setRole(roleInfo.getRole());
			loadMembers();
		} else {
			Utils.toast(message);
		}
	}

	private void handleMembers(HashMap<Object, Object> result) {
		//刷新list
		if (null == result)
			return;
		int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
		String message = (String) result.get(ApiEndpoints.messageKey);
		if (code == ApiEndpoints.pendingCount) {
			@SuppressWarnings("unchecked")
			ArrayList<ChatManagerBean> lists = (ArrayList<ChatManagerBean>) result.get("entity");
			if (lists == null) {
				lists = new ArrayList<>();
			}
			members.clear();
			// Shows at most nine members. A count above 8 becomes 9; for example, 15 members show
			// 9 and 8 members show 8.
			int count = lists.size();
			if (count > 8){
				count = 9;
			}
            for (int i = 0; i < count;i++){
				members.add(lists.get(i));
			}

			// Roles 2 and 3 get a blank ChatManagerBean appended after the real members, so the
			// grid can hold up to ten cells.
			if (roleInfo.getRole() == 2 || roleInfo.getRole() == 3) {
				members.add(new ChatManagerBean(0,0,"","","","",0L,true,false,""));
			}
			adapter.replaceAndNotify(members);
		} else {
			Utils.showToast(this, message);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Dispatches taps on the nav bar, the settings rows, the bottom button and the more link. Each
	 * row opens a screen with armyId as the "id" extra.
	 */
	private class ManagerClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			    case R.id.rl_announce:
					if (roleInfo == null) {
						return;
					}
					// Roles 1 and 4 are stopped with an info dialog only while the placeholder
					// text is showing, meaning no announcement is set. When an announcement
					// exists, they open the announcement screen with their role passed along.
					if (announceView.getText().equals(getString(R.string.chat_group_manager_announce_setting)) && (roleInfo.getRole() == 1 || roleInfo.getRole() == 4)){
					     Utils.createPopupDialog(ChatArmyManagerActivity.this,"","只有群主或管理员才能修改群公告","","我知道了",getResources().getColor(R.color.color_EA3B6E),null,true);
					     return;
					}
				 	intent = new Intent(ChatArmyManagerActivity.this,ChatArmyAnnounceActivity.class);
					intent.putExtra("id",armyId);
					intent.putExtra("role",roleInfo.getRole());
				 	startActivity(intent);
					break;
				case R.id.rl_manager:
					intent = new Intent(ChatArmyManagerActivity.this,ChatAddManageActivity.class);
					intent.putExtra("id",armyId);
					startActivity(intent);
					break;
				case R.id.rl_show_detail:
					intent = new Intent(ChatArmyManagerActivity.this,ChatIncomeDetailsActivity.class);
					intent.putExtra("id",armyId);
					startActivity(intent);
					break;
				case com.sjmedia.R.id.btn_nav_left:
					finish();
					break;
				case R.id.tv_bottom:
					if (roleInfo == null) {
						return;
					}
					// Role 2 confirms a disband, with armyName formatted into the dialog text.
					// Other roles confirm an exit. The request is sent only when the user
					// confirms, that is, when action is true.
					if(roleInfo.getRole() == 2){
						String dialogMessage = getString(R.string.dismiss_army_dialog_note);
						String note = getString(R.string.dismiss_sure_note_quit);
						String sureText = getString(R.string
								.dismiss_army_dialog_right_button_text);
						Utils.createPopupWindowSimple(ChatArmyManagerActivity.this, null, String
										.format(dialogMessage, armyName), note, Color
										.parseColor("#a3a3a3"), sureText,
								Color.parseColor("#EA3B6E"), new UserActionListener() {
									@Override
									public void userAction(boolean action) {
										if (action)
											disbandOrExit(1);
									}
								});
					}else {
						String message = getString(R.string.dismiss_sure_quit_title);
						String note = getString(R.string.dismiss_sure_quit);
						String sureText = getString(R.string.dismiss_army_dialog_right_button_text);
						Utils.createPopupWindowSimple(ChatArmyManagerActivity.this, null, message, note, Color
								.parseColor("#a3a3a3"), sureText,
								Color.parseColor("#EA3B6E"), new UserActionListener() {
									@Override
									public void userAction(boolean action) {
										if (action)
											disbandOrExit(2);
									}
								});
					}
					break;
				// Opens the full member list, since this grid shows at most nine members.
				case R.id.tv_list_more:
					intent = new Intent(ChatArmyManagerActivity.this,ChatArmyMembersActivity.class);
					intent.putExtra("id",armyId);
					startActivity(intent);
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
    		if (ChatArmyManagerActivity.this.handler == null) {
    			return;
    		}
    		switch (msg.what){
    		
    		}
    		ChatArmyManagerActivity.this.refresh(msg.what, msg.obj, msg.arg1);
    	}
    };
}
