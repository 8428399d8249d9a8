/*
 * Settings screen built from repeated row layouts: toggle rows for two switches, navigation rows
 * that open other screens, and rows showing the phone binding and the login name. initViews labels
 * each row and wires SettingsClickListener to the navigation rows. It also attaches
 * SoundSwitchListener and ListenModeSwitchListener to the switches and LogoutClickListener to the
 * logout button. onResume refreshes the phone text and login name from UserManager and
 * SettingsManager each time the page shows. The listeners read activity, context, userInfo,
 * accountManager and accountState, so onCreate and initViews must run before any listener fires.
 */
package com.alsania.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.model.UnreadCounter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.view.PasswordLoginDialog;
import com.alsania.view.SlipButton;

/**
 * 显示应用设置列表
 */
public class SettingsFragment extends BaseFragment {

	private LinearLayout container;

	/**
	 * Application context taken in onCreate; used for inflation, user info and the intents the
	 * listeners start.
	 */
	Context context;
	BaseActivity activity;
	/**
	 * 用户信息
	 */
	LoginResultInfo userInfo;
	private SlipButton listenModeSwitch;
	private SlipButton messageSoundSwitch;
	/** 账号管理 */
	SettingsManager accountManager;
	/** 密码 */
	private View passwordItem;
	private TextView accountTypeView;
	private TextView phoneView;
	private SettingsClickListener clickListener;
	/**
	 * 退出按钮
	 */
	private Button logoutButton;
	ImageLoader imageLoader;
	/**
	 * SettingsClickListener reads this to choose between the set-password and change-password
	 * paths; the same fast-login check picks the password row's label below.
	 */
	SettingsManager accountState;
	private TextView summaryView;

	@Override
	public void updateData() {
		// A null badge string hides the summary; any other string is shown as it is.
		String unreadStr = UnreadCounter.getInstance().getUnreadBadge();
		if (unreadStr == null) {
			summaryView.setVisibility(View.GONE);
		} else {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(unreadStr);
		}
	}

    @Override
	protected View createView() {
		// Uses the context stored in onCreate, so onCreate must have run first.
		return LayoutInflater.from(context).inflate(R.layout.fragment_setting, null, false);
	}

    @Override
	protected void initViews() {
		userInfo = UserManager.getUserInfo(context);
		int curStatus=SettingsManager.getInstance().getLoginType();
		imageLoader = ImageLoader.getInstance(activity);
		// 获取设置的状态
		accountManager = SettingsManager.getInstance();
		container = (LinearLayout) findView(R.id.container);
		// Every row shares one item layout holding a check switch, an arrow, a title and a binding
		// text. Toggle rows show the check and hide the arrow, navigation rows do the reverse, and
		// the login name row hides both.
		View listenModeView = findView(R.id.listen_mode);
		View soundView = findView(R.id.message_sound);
		View clearImageCacheView = findView(R.id.clear_image_cache);
		View clearMultimediaView = findView(R.id.clear_multimedia_cache);
		View loginNameView = findView(R.id.login_name);
		View blacklistView = findView(R.id.blacklist);
		View phoneView = findView(R.id.phone);
		View qqLoginView = findView(R.id.fbqq_setting);
		// The three social binding rows are hidden, but they are still labeled below and given the
		// click listener, where they fall to the default case.
		qqLoginView.setVisibility(View.GONE);
		View sinaBlogView = findView(R.id.fbsina_setting);
		sinaBlogView.setVisibility(View.GONE);
		View weixinView = findView(R.id.fbweixin_setting);
		weixinView.setVisibility(View.GONE);
		View passwordModify = findView(R.id.password_modify);
		passwordItem = passwordModify;
		accountState = SettingsManager.getInstance();
		TextView passwordText = (TextView) passwordItem
				.findViewById(R.id.tv_item_title);
		if (accountState.isFastLogin()) {
			passwordText.setText("设置密码");
		} else {
			passwordText.setText("修改密码");
		}
		View ideaView = findView(R.id.idea_feedback);
		View articleView = findView(R.id.article);
		View aboutView = findView(R.id.about);
        View settingLayout = findView(R.id.layout_setting);
		listenModeView.setVisibility(View.VISIBLE);
		listenModeView.findViewById(R.id.check).setVisibility(View.VISIBLE);
		listenModeView.findViewById(R.id.arrow).setVisibility(View.GONE);
		((TextView) listenModeView.findViewById(R.id.tv_item_title))
				.setText("开启听筒模式");
		soundView.findViewById(R.id.check).setVisibility(View.VISIBLE);
		soundView.findViewById(R.id.arrow).setVisibility(View.GONE);
		((TextView) soundView.findViewById(R.id.tv_item_title)).setText("消息提示音");
		clearImageCacheView.findViewById(R.id.check).setVisibility(View.GONE);
		clearImageCacheView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) clearImageCacheView.findViewById(R.id.tv_item_title))
				.setText("清除图片缓存");
		clearMultimediaView.findViewById(R.id.check).setVisibility(View.GONE);
		clearMultimediaView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) clearMultimediaView.findViewById(R.id.tv_item_title))
				.setText("清除多媒体缓存");
		loginNameView.findViewById(R.id.check).setVisibility(View.GONE);
		loginNameView.findViewById(R.id.arrow).setVisibility(View.GONE);
		((TextView) loginNameView.findViewById(R.id.tv_item_title)).setText("登录名");
		blacklistView.findViewById(R.id.check).setVisibility(View.GONE);
		blacklistView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) blacklistView.findViewById(R.id.tv_item_title))
				.setText("黑名单");
		phoneView.findViewById(R.id.check).setVisibility(View.GONE);
		phoneView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) phoneView.findViewById(R.id.tv_item_title)).setText("绑定手机");
		// The local phoneView is the whole row; this.phoneView is the binding text inside it,
		// which onResume fills with the number or the unbound label.
		this.phoneView = (TextView) phoneView.findViewById(R.id.tv_item_binding);
		this.phoneView.setVisibility(View.VISIBLE);
		qqLoginView.findViewById(R.id.check).setVisibility(View.GONE);
		qqLoginView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) qqLoginView.findViewById(R.id.tv_item_title)).setText("绑定QQ");
		sinaBlogView.findViewById(R.id.check).setVisibility(View.GONE);
		sinaBlogView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) sinaBlogView.findViewById(R.id.tv_item_title))
				.setText("绑定微博");
		weixinView.findViewById(R.id.check).setVisibility(View.GONE);
		weixinView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) weixinView.findViewById(R.id.tv_item_title)).setText("绑定微信");
		passwordModify.findViewById(R.id.check).setVisibility(View.GONE);
		passwordModify.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		ideaView.findViewById(R.id.check).setVisibility(View.GONE);
		ideaView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) ideaView.findViewById(R.id.tv_item_title)).setText("意见反馈");
		articleView.findViewById(R.id.check).setVisibility(View.GONE);
		articleView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) articleView.findViewById(R.id.tv_item_title)).setText("条款");
		aboutView.findViewById(R.id.check).setVisibility(View.GONE);
		aboutView.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
		((TextView) aboutView.findViewById(R.id.tv_item_title)).setText("关于");
		Button title_btn = (Button) findView(R.id.backBtn);
		((TextView) findView(R.id.tv_title)).setText("设置");
		summaryView = (TextView) findView(R.id.tv_summary);
		clickListener = new SettingsClickListener(this);
		messageSoundSwitch = (SlipButton) soundView
				.findViewById(R.id.check);
		listenModeSwitch = (SlipButton) listenModeView
				.findViewById(R.id.check);
		// Each switch gets its listener, then its state is restored from accountManager; the
		// listeners write later changes back through the same manager.
		messageSoundSwitch.setOnChangedListener(new SoundSwitchListener(this));
		// 设置消息提示版的提示状态
		messageSoundSwitch.setState(accountManager.isSoundEnabled());
		listenModeSwitch.setOnChangedListener(new ListenModeSwitchListener(this));
		// 设置听筒模式的提示状态
		listenModeSwitch.setState(accountManager.isTeleEnabled());
		title_btn.setOnClickListener(clickListener);
		aboutView.setOnClickListener(clickListener);
		articleView.setOnClickListener(clickListener);
		ideaView.setOnClickListener(clickListener);
		passwordModify.setOnClickListener(clickListener);
		clearImageCacheView.setOnClickListener(clickListener);
		clearMultimediaView.setOnClickListener(clickListener);
		blacklistView.setOnClickListener(clickListener);
		phoneView.setOnClickListener(clickListener);
		qqLoginView.setOnClickListener(clickListener);
		sinaBlogView.setOnClickListener(clickListener);
		weixinView.setOnClickListener(clickListener);
        // settingLayout has no case in SettingsClickListener, so taps on it do nothing.
        settingLayout.setOnClickListener(clickListener);
		accountTypeView = (TextView) loginNameView
				.findViewById(R.id.tv_item_binding);
		accountTypeView.setTextColor(Color.parseColor("#4c4c4c"));
		accountTypeView.setVisibility(View.VISIBLE);
		// Only login type 0 keeps the password row; for example, type 1 hides the row and its
		// divider.
		if (curStatus!=0) {
			passwordModify.setVisibility(View.GONE);
			TextView setPassWord = (TextView) findView(R.id.passwordsetting_bottom_divider);
			setPassWord.setVisibility(View.GONE);
		}
		logoutButton = (Button) findView(R.id.logout_control);
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		title_btn.setBackgroundResource(R.drawable.btn_back);
	}

	/***
	 * 退出登录。 账号类型为1时弹出密码登录框，否则弹出退出确认框
	 */
	public void showLogoutDialog() {
		// The login type comes from UserManager. Type 1 opens the password login dialog in mode 1;
		// the password row uses mode 0. Any other type asks for confirmation before logging out.
		if (UserManager.getUserInfo(context.getApplicationContext()).getLoginType() == 1) {
			PasswordLoginDialog mPasswordLoginDialog = new PasswordLoginDialog(
					getActivity(), R.style.dialog, 1);
			mPasswordLoginDialog.setHideExtras(true);
			mPasswordLoginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mPasswordLoginDialog.show();
		} else {
			// The negative button has no listener and only closes the dialog; the positive one
			// runs LogoutConfirmListener.
			new AlertDialog.Builder(activity).setTitle("退出登录")
					.setMessage("退出后你将无法收到别人的信息，别人也无法找到你，正在上传的视频也将取消，是否继续？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new LogoutConfirmListener(this))
					.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// activity and context are set before super.onCreate so that createView, initViews and the
		// listeners can use them.
		activity = (BaseActivity) getActivity();
		context = activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on initViews having assigned container, phoneView, accountTypeView and
		// accountManager.
		container.setVisibility(View.VISIBLE);
		userInfo = UserManager.getUserInfo(context);
		int curStatus=accountManager.getLoginType();
		// Mobile status 1 shows the bound number in black; any other value shows the unbound label
		// in red.
		if (userInfo.getMobilestatus() == 1) {
			phoneView.setText(userInfo.getMobile());
			phoneView.setTextColor(Color.BLACK);
		} else {
			phoneView.setText(R.string.phone_unbound);
			phoneView.setTextColor(Color.RED);
		}
		// Type 0 shows the account string, and types 1, 2 and 5 show fixed labels; any other type
		// leaves the previous text.
		switch (curStatus) {
		case 0:
			accountTypeView.setText(userInfo.getAccountString());
			break;
		case 1:
			accountTypeView.setText("@新浪微博");
			break;
		case 2:
			accountTypeView.setText("QQ空间");
			break;
		case 5:
			accountTypeView.setText("微信登录");
			break;
		}
	}
}
