/*
 * Game hall screen with a set of navigation zones, an unread badge and a recommendation title. On
 * every resume it refreshes the badge from UnreadCounter and sends the recommendation request.
 * RecommendCallback passes the reply to updateRecommend, which shows or hides the title.
 * NavClickListener handles taps on the zones and calls launchGame, which builds the game login
 * from the saved account and starts AppActivity. onCreate fills activity, context, ssoHandler and
 * gameOpen, which the listeners read.
 */
package com.alsania.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.auth.SsoHandler;
import com.alsania.model.PosterListRequest;
import com.alsania.model.UnreadCounter;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.cocos2dx.cpp.AppActivity;

/**
 * 游戏内内容页面
 */
public class GameFragment extends BaseFragment {
	private BaseActivity activity;
	/**
	 * 第三方登录模块ｓｓｏ的操作类
	 */
	SsoHandler ssoHandler;
	private TextView recommendView;
	/**
	 * 1 lets the game zone launch the game; any other value makes NavClickListener show a toast
	 * instead. onCreate overwrites it from the isGameOpen argument.
	 */
	int gameOpen = 1;
	Context context;
	private TextView unreadBadge;
	private NavClickListener clickListener;

	/**
	 * The flag goes into the arguments bundle so onCreate can read it back, including after the
	 * fragment is recreated.
	 */
	public static GameFragment newInstance(int isGameOpen) {
		GameFragment fragment = new GameFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("isGameOpen", isGameOpen);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 跟新推荐信息
	 * 
	 * @param recommendInfo
	 */
	void updateRecommend(HashMap recommendInfo) {
		if (recommendInfo != null) {
			// Unboxing requires the status code key to be present; a missing key throws
			// NullPointerException. A non-zero code leaves the title view as it was.
			int errno = (Integer) recommendInfo.get(ApiEndpoints.statusCodeKey);
			String message = (String) recommendInfo.get(ApiEndpoints.messageKey);
			if (errno == 0) {
				int hasRecommend = (Integer) recommendInfo.get("has_recommend");
				String titile = (String) recommendInfo.get("recommend_hotact_title");
				if (hasRecommend != 0) {
					recommendView.setText(titile);
					recommendView.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE, so the title keeps its space in the layout.
					recommendView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void requestRecommend() {
		RequestParams httpParams = new RequestParams();
		// The request carries type 13 and a URL built from the activities path; RecommendCallback
		// hands the parsed reply to updateRecommend.
		httpParams.putParam("type", 13);
		String url = BaseHttpRequest.buildUrl(ApiEndpoints.getActivitiesPath, 0);
		PosterListRequest httpRequest = new PosterListRequest();
		BaseHttpRequest taskHandler = new BaseHttpRequest(url, httpParams, httpRequest, context);
		taskHandler.executeWithMainHandler(new RecommendCallback(this));
	}

	/** 进入游戏世界 */
	final void launchGame() {
		int userID = UserManager.getUserInfo(context).getUserId();
		String situationPwd = null;
		SettingsManager accountManager = SettingsManager.getInstance();
		int loginType = accountManager.getLoginType();
		// The game password depends on the login type. Type 0 uses the stored password. Types 1, 2
		// and 5 use a fixed per-type prefix followed by the stored account; for example, type 5
		// with account abc gives the type-5 prefix then abc. Any other type leaves it null, and
		// nothing is launched.
		switch (loginType) {
		case 0:
			HashMap loginAccount = accountManager.getAccount(loginType);
			situationPwd = loginAccount.get("password") + "";
			break;
		case 1:
			loginAccount = accountManager.getAccount(loginType);
			situationPwd = "sina" + loginAccount.get("account");
			break;
		case 2:
			loginAccount = accountManager.getAccount(loginType);
			situationPwd = "qq" + loginAccount.get("account");
			break;
		case 5:
			loginAccount = accountManager.getAccount(loginType);
			situationPwd = "wx" + loginAccount.get("account");
			break;
		}
		if (situationPwd != null) {
			// The game activity gets the numeric user id as text for its username (42 becomes
			// "42"), plus the app channel and a fixed product id.
			Intent intent = new Intent(context, AppActivity.class);
			intent.putExtra("username", userID + "");
			intent.putExtra("password", situationPwd);
			intent.putExtra("channelid", ApiEndpoints.getChannel(context));
			intent.putExtra("productid", "10202");
			startActivity(intent);
		}
	}

	@Override
	public void updateData() {
		int redPointCount = com.alsania.model.UnreadCounter.getInstance().getSystemCount();
		// Counts above 99 are capped for display: 150 shows 99+, 7 shows 7, and 0 or less hides
		// the badge.
		if (redPointCount > 0) {
			unreadBadge.setVisibility(View.VISIBLE);
			if (redPointCount > 99)
				unreadBadge.setText("99+");
			else
				unreadBadge.setText(redPointCount + "");
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	public void handleEvent(Object... params) {
	}

	@Override
	protected View createView() {
		return LayoutInflater.from(getMainActivity()).inflate(R.layout.fragment_game, null, false);
	}

	@Override
	protected void initViews() {
		((TextView) findView(R.id.tv_title)).setText(getResources().getString(R.string.game));
		findView(R.id.backBtn).setVisibility(View.GONE);
		LinearLayout hotZone = (LinearLayout) findView(R.id.navigation_hot);
		LinearLayout gameZone = (LinearLayout) findView(R.id.navigation_game);
		LinearLayout taskZone = (LinearLayout) findView(R.id.navigation_task);
		LinearLayout myclanZone = (LinearLayout) findView(R.id.navigation_myclan);
		LinearLayout personalZone = (LinearLayout) findView(R.id.navigation_personal);
		LinearLayout storeZone = (LinearLayout) findView(R.id.navigation_store);
		LinearLayout moreZone = (LinearLayout) findView(R.id.navigation_more);
		unreadBadge = (TextView) findView(R.id.tv_unreadcount);
		recommendView = (TextView) findView(R.id.tv_recommend_icon);
		// One listener serves all seven zones and tells them apart by view id.
		clickListener = new NavClickListener(this);
		hotZone.setOnClickListener(clickListener);
		gameZone.setOnClickListener(clickListener);
		taskZone.setOnClickListener(clickListener);
		myclanZone.setOnClickListener(clickListener);
		personalZone.setOnClickListener(clickListener);
		storeZone.setOnClickListener(clickListener);
		moreZone.setOnClickListener(clickListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate. getArguments() is non-null only when the
		// fragment was built with newInstance or given arguments some other way. A missing
		// isGameOpen key reads as 0, which turns the game off.
		activity = (BaseActivity) getActivity();
		ssoHandler = activity.getSsoHandler();
		context = activity.getApplicationContext();
		gameOpen = getArguments().getInt("isGameOpen");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both run on every resume, so each return to this page re-reads the unread count and
		// refetches the recommendation.
		updateData();
		requestRecommend();
		com.alsania.utils.Utils.onPageResume(getActivity());
	}

	/**
	 * Created with the fragment; the no-argument Handler constructor binds it to the looper of the
	 * thread that constructs the fragment.
	 */
	Handler handler = new FragmentHandler2(this);
}
