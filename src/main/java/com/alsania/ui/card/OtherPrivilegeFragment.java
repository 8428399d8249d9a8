/*
 * Shows another user's card privileges (clothing, vehicles, dynamics and medals) in a
 * UserCardAchievementView and opens the matching detail page when a tile is tapped. initView calls
 * loadPropShall, which sends the achievement request and then the prop request, each with its own
 * callback. The prop response fills the medal lists, vehicle props, level URLs and medal counts
 * that onClick later passes on, and it may go on to request the VIP status. When page info is
 * present, service task 20016 is also queued, and its result reaches onTaskResult through the
 * handler and is bound to the view. onDestroy clears the handler and sets it to null, so later
 * messages are dropped.
 */
package com.alsania.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.alsania.army.BaseFragment;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ResourceConfig;
import com.alsania.config.UserCardAchievementView;
import com.alsania.domain.GetPropShallNewParser;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.card.UserCardAchievementInfo;
import com.alsania.dynamicspace.activitys.PersonalDynamicSpaceActivity;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.http.UrlBuilder;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 其它卡片勋章
 */
public class OtherPrivilegeFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout privilegeLayout;
	private BaseActivity activity;
	private LoginResultInfo loginResultInfo;
	private Context context;
	private int userId;
	private UserCardAchievementView privilegeManager;
	private UserPageInfo userPageInfo;
	//以下为获取道具后才获取的数据 在点击进勋章页面时使用
	private ArrayList<PropShallBean> propShallList;
	private ArrayList<MedalListBean> anchorMedalList;
	private ArrayList<MedalListBean> userMedalList;
	private String anchorLevelUrl;
	/**
	 * Set together with userMedalNum, anchorLevelUrl and userLevelUrl only by a successful prop
	 * response, and passed on to the medal page.
	 */
	private int anchorMedalNum;
	private int userMedalNum;
	private String userLevelUrl;
	private int medalMode;
	/**
	 * The bundle keys written here must match the ones read back in onCreate.
	 */
	public static OtherPrivilegeFragment newInstance(int userId, UserPageInfo userPageInfo){
		OtherPrivilegeFragment otherPrivilegeFragment = new OtherPrivilegeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", userId);
		bundle.putSerializable("pageInfo", userPageInfo);
		otherPrivilegeFragment.setArguments(bundle);
		return otherPrivilegeFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		// Loaded from preferences using the application context and passed to the view manager in
		// initView.
		loginResultInfo = PrefsStore.loadLoginInfo(context);
		Bundle bundle = getArguments();
		userId = bundle.getInt("id");
		// pageInfo is optional; without it the user info task is not queued and taps on the medal
		// tile are ignored.
		Object pageObject = getArguments().getSerializable("pageInfo");
		if (pageObject instanceof UserPageInfo){
			userPageInfo = (UserPageInfo) pageObject;
		}
	}
	
	@Override
	protected View setView() {
		return View.inflate(getContext(), R.layout.fragment_card_other_privilege, null);
	}

	@Override
	protected void initView() {
		privilegeLayout = (LinearLayout) findViewById(R.id.ll_card_other_privilege);
		Map<String, String> logSerialMap = ResourceConfig.getPersonalItemsMap();
		// The fragment becomes the manager's click listener, so taps on the tiles arrive in
		// onClick with their view ids.
		privilegeManager = new UserCardAchievementView(activity, privilegeLayout, false, loginResultInfo, userId, logSerialMap);
		privilegeManager.setClickListeners(this);
		// The prop and achievement data always load; user info loads only when page info was
		// supplied.
		loadPropShall();
		if (userPageInfo != null){
			loadUserInfo();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_achievement_cloth:
			String clothH5Url = ResourceConfig.getPersonalClothesH5();
			// If no clothing page URL is configured, the tap does nothing.
			if (StringUtils.isEmpty(clothH5Url))
				return;
			UrlBuilder losePageUrl = new UrlBuilder(clothH5Url)
					.appendParam("uid", userId)
					.appendParam("isMyself", 1)
					.appendParam("androidV", Utils.getPackageInfo3(activity).versionName);
			ActivityLauncher.openHtmlPage(activity, "时装", losePageUrl.getUrl(), 2, false);
			break;
		case R.id.rl_achievement_car:
			// The web vehicle page is used when it is enabled; otherwise the native list receives
			// propShallList, which stays null until the prop response has set it.
			if (ResourceConfig.isVehicleH5Enabled()) {
				String motorcaderUrl = ResourceConfig.getVehicleH5Url(false);
				if (StringUtils.isEmpty(motorcaderUrl)) {
					return;
				}
				UrlBuilder motorcadeUrl = new UrlBuilder(motorcaderUrl)
						.appendParam("uid", userId)
						.appendParam("androidV", Utils.getPackageInfo3(activity).versionName);
				ActivityLauncher.openHtmlPage(activity, "座驾", motorcadeUrl.getUrl(), 2, false);
				return;
			}
			ActivityLauncher.openMotoringMore(activity, userId, propShallList);
			break;
		case R.id.rl_achievement_dynamic:
			Intent intent = new Intent();
			Bundle bundle = new 	Bundle();
			bundle.putInt("fuid", userId);
			intent.putExtras(bundle);
			intent.setClass(activity, PersonalDynamicSpaceActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_achievement_medal:
			// The medal page needs the user medals from the prop response and the page info; if
			// either is missing, the tap is ignored.
			if (userMedalList == null || userPageInfo == null)
				return;
			// Passes whether the page info has a positive room id, along with the level URLs and
			// counts stored by the prop response.
			ActivityLauncher.openMedalMore(activity, userMedalList, anchorMedalList, medalMode, userId, userPageInfo.getRoomid() > 0, 2, userLevelUrl, anchorLevelUrl, userMedalNum, anchorMedalNum);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Replaces the page info and queues the user info task again; the result is bound with this
	 * new info.
	 */
	public void refreshUserPageInfo(UserPageInfo userPageInfo) {
		this.userPageInfo = userPageInfo;
		loadUserInfo();
	}
	
	private void loadUserInfo(){
		HashMap<Object,Object> hashMap=new HashMap<Object, Object>();
		hashMap.put("fuid", userId);
		// The result returns through the handler as message 20016 and is handled in onTaskResult.
		activity.addTask(new ServiceTask(20016, hashMap),context,handler);
	}
	
	/**
	 * 获取道具数据
	 */
	private void loadPropShall() {
		// The achievement request goes out first, but each request has its own callback, so the
		// responses can arrive in either order.
		loadAchievement();
		RequestParams params = new RequestParams();
		params.put("anchor_uid", userId);
		params.put("type", 2);
		params.put("startindex", 0);
		params.put("recordnum", 20);
		String url = BaseHttpRequest.convertString("serv_getprop_shall.php",
				0);
		GetPropShallParser propShallParser = new GetPropShallParser();
		BaseHttpRequest shallRequest = new BaseHttpRequest(url, params,
				propShallParser, getBaseActivity());
		shallRequest.sendJson(new RequestListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				HashMap<String, Object> hashMap = (HashMap<String, Object>) object;
				if (hashMap == null) {
					return;
				}
				int code = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
				String message = (String) hashMap.get(ApiEndpoints.messageKey);
				// On success every stored field is overwritten with the new response; any other
				// code shows the server message as a toast.
				if (code == ApiEndpoints.pendingCount) {
					// ward_switch is saved to preferences through setWardSwitch before the lists
					// are bound.
					int sign = (Integer) hashMap.get("ward_switch");
					setWardSwitch(sign);
					anchorMedalList = (ArrayList<MedalListBean>) hashMap.get("anchor_medal");
					userMedalList = (ArrayList<MedalListBean>) hashMap.get("user_medal");
					ArrayList<PropShallBean> wardPropsList = (ArrayList<PropShallBean>) hashMap.get("wardPropsBean");
					ArrayList<PropShallBean> vipPropsList = (ArrayList<PropShallBean>) hashMap.get("vipPropsBean");
					ArrayList<PropShallBean> plateBeansList = (ArrayList<PropShallBean>) hashMap.get("plateBeans");
					propShallList = (ArrayList<PropShallBean>) hashMap.get("vehiclePropsBean");
					ArrayList manageRoomsList = (ArrayList) hashMap.get("manageRoomsBean");
					ArrayList managedRoomList = (ArrayList) hashMap.get("managedRoomList");
					anchorLevelUrl = (String) hashMap.get("anchor_level_url");
					userLevelUrl = (String) hashMap.get("user_level_url");
					anchorMedalNum = (int) hashMap.get("anchor_medal_num");
					userMedalNum = (int) hashMap.get("user_medal_num");
					privilegeManager.bindMedalsAndProps(manageRoomsList, wardPropsList, vipPropsList, plateBeansList, anchorMedalList, userMedalList, propShallList);
					// The VIP status is requested only after a successful prop response, and only
					// when VIP web pages are enabled.
					if (ResourceConfig.isVipH5Enabled()){
						loadVipStatus();
					}
				} else {
					Utils.showToast(getActivity(), message);
				}
			}
		});
	}

	private void loadAchievement(){
		RequestParams params = new RequestParams();
		String url = BaseHttpRequest.convertString(String.format(Locale.CHINA, "v2/users/%d/achievement", userId),
				1);
		GetPropShallNewParser propShallParser = new GetPropShallNewParser();
		BaseHttpRequest shallRequest = new BaseHttpRequest(url, params,
				propShallParser, getBaseActivity());
		shallRequest.sendGet(new RequestListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				HashMap<String, Object> hashMap = (HashMap<String, Object>) object;
				if (hashMap == null) {
					return;
				}
				int code = (Integer) hashMap.get(ApiEndpoints.statusCodeKey);
				// Binds only when the code matches and the parser stored an achievement object
				// under that key.
				if (code == ApiEndpoints.pendingCount && hashMap.containsKey("UserCardAchievementInfo")){
					UserCardAchievementInfo achievementInfo = (UserCardAchievementInfo) hashMap.get("UserCardAchievementInfo");
					privilegeManager.bindAchievementInfo(achievementInfo);
				}
			}
		});
	}
	
	// 加载用户的VIP状态
	private void loadVipStatus() {
		RequestParams params = new RequestParams();
		ResponseParser resultParser = new ResponseParser(1);
		HashMap<Object, Object> urlParams = new HashMap<>();
		// The endpoint is formatted with the user id and built with an empty query map.
		String requestUri = String.format(Locale.CHINA, ApiEndpoints.achievementPath, userId);
		ApiClient apiClient = ApiClient.getInstance();
		String url = apiClient.buildUrlWithParams(requestUri, urlParams);
		BaseHttpRequest request = new BaseHttpRequest(url, params, resultParser, getBaseActivity());
		request.sendGet(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest baseRequest, Object responseObject) {
				if (!(responseObject instanceof JSONObject)) {
					return;
				}
				JSONObject resultObject = (JSONObject) responseObject;
				int status = resultObject.optInt("statuscode");
				// A non-zero statuscode or a missing data object returns early and leaves the VIP
				// icon as it was.
				if (status != 0) {
					return;
				}
				JSONObject dataObject = resultObject.optJSONObject("data");
				if (dataObject == null) {
					return;
				}
				JSONArray vipStatusInfoArray = dataObject.optJSONArray("vipStatusInfo");
				// Uses the first entry of vipStatusInfo; a missing or empty array binds an empty
				// string.
				if (vipStatusInfoArray != null && vipStatusInfoArray.length() > 0) {
					String vipStatus = vipStatusInfoArray.optString(0);
					privilegeManager.bindVipIcon(vipStatus);
				} else {
					privilegeManager.bindVipIcon("");
				}
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	public void onTaskResult(Object... cResult) {
		// Dismisses the progress dialog for every result, whatever the task id.
		Utils.dismissProgress((Context)null);
		int msgId = (Integer) cResult[0];
		HashMap<String, Object> data = (HashMap<String, Object>) cResult[1];
		if (data != null) {
			int code = (Integer) data.get(ApiEndpoints.statusCodeKey);
			String desc = (String) data.get(ApiEndpoints.messageKey);
			switch (msgId) {
			case 20016:
				if (code == ApiEndpoints.pendingCount) {
					JSONObject object = (JSONObject) data.get("data");
					// Binds the page info currently held together with the JSON data returned by
					// the task.
					privilegeManager.bindUserPage(userPageInfo, object, userId);
				}
				break;
			default:
				break;
			}
		}
		// Runs after every result, including those with no data.
		Utils.checkMd5Result(getActivity());
	}
	
	/**
	 * 保存 ward_switch 开关
	 */
	private void setWardSwitch(int sign){
		// Stored in PrefsStore, so it outlives this fragment.
		PrefsStore.saveCardSwitch(sign);
		
	}
	
	@Override
	public void onDestroy() {
		 // Drops pending messages, and setting the handler to null makes handleMessage return at
		 // once for anything still queued.
		 if (handler != null) {
			 handler.removeCallbacksAndMessages(null);
			 handler = null;
	     }
		super.onDestroy();
	}
	
	@Override
	public void updateMsgNum() {
	}
	
	/**
	 * Sends every message to onTaskResult with what, obj and arg1; the null check works together
	 * with onDestroy.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			switch (msg.what) {
			default:
				onTaskResult(msg.what, msg.obj, msg.arg1);
				break;
			}
		}

	};
}
