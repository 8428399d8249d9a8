/*
 * Shows a draggable floating icon in a system window and, when it is tapped, a dialog listing fox
 * messages for the logged-in user. One lazily created instance holds the window params, the dialog
 * and the drag state. FloatWindowTouchListener moves the icon by editing layoutParams and saves
 * its spot through positionStore, and FloatWindowClickListener opens or closes the dialog.
 * showFloatWindow must run before toggleAnimation or hideFloatWindow, because it creates floatView
 * and loadingIcon. When the user's fox message count is zero, showRankDialog and dismissDialog
 * remove the whole floating window.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alsania.adapter.ChannelListAdapter;
import com.alsania.auth.SsoHandler;
import com.alsania.database.FoxMessageDao;
import com.alsania.model.UserInfo2;
import com.alsania.ui.R;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;

import java.util.List;

public class FloatWindowManager {

	private Context context;
	private static FloatWindowManager instance;
	SettingsManager positionStore;
	private SsoHandler callback;
	/**
	 * Counts advanceCounter calls modulo 2, and is reset to 0 when the window is shown or hidden.
	 */
	private int counter;
	/**
	 * True from a successful showFloatWindow until hideFloatWindow, and guards removeView so the
	 * view is removed only while it is attached.
	 */
	public static boolean floatShown;
	private ImageView loadingIcon;
	/**
	 * Flipped by each toggleAnimation call.
	 */
	boolean isPlaying;
	RelativeLayout floatView;
	// 屏幕宽度
	private int screenWidth;
	WindowManager.LayoutParams layoutParams;
	/**
	 * Static so FloatWindowTouchListener can call updateViewLayout without going through the
	 * instance.
	 */
	static WindowManager windowManager;
	Dialog dialog;
	/**
	 * Set by FloatWindowTouchListener once a gesture passes its drag threshold, and cleared on
	 * each new touch down.
	 */
	boolean isMoved;
	private ChannelListAdapter dialogAdapter;
	private List items;
	private ListView listView;
	private ImageView closeButton;
	private ImageView jumpButton;
	private RelativeLayout listContainer;

	private FloatWindowManager(Context context, SsoHandler callback) {
		this.context = context;
		this.callback = callback;
		positionStore = SettingsManager.getInstance();
	}

	/**
	 * Only the first call's context and callback are kept, and later arguments are ignored.
	 * Because showRankDialog casts it, the context must be a ShowselfService.
	 */
	public static FloatWindowManager getInstance(Context context,
			SsoHandler callback) {
		if (instance == null)
			instance = new FloatWindowManager(context, callback);
		return instance;
	}

	/**
	 * Returns null until getInstance has run once.
	 */
	public static FloatWindowManager peekInstance() {
		return instance;
	}

	public static boolean isFloatShown() {
		return floatShown;
	}

	/**
	 * Does nothing while the dialog is already showing. With no fox messages it hides the floating
	 * window instead of opening an empty dialog.
	 */
	@SuppressWarnings("deprecation")
	final void showRankDialog() {
		if (dialog == null || !dialog.isShowing()) {
			FoxMessageDao foxMessageDao = FoxMessageDao.getInstance();
			UserInfo2 userInfo = UserManager.getLoginUser(context);
			int foxCount = foxMessageDao.countFoxMessages(userInfo.getUserId());
			if (foxCount <= 0) {
				hideFloatWindow();
				return;
			}
			// Any exception in this block, including a failed cast of context to ShowselfService,
			// is printed and no dialog is shown.
			try {
				dialog = new Dialog(context, R.style.base_dialog);
				View view = LayoutInflater.from(context).inflate(
						R.layout.fox_list_dialog, null);
				listView = (ListView) view.findViewById(R.id.lv_fox_dialog_messages);
				jumpButton = (ImageView) view
						.findViewById(R.id.float_window_click_listener_item);
				closeButton = (ImageView) view
						.findViewById(R.id.float_window_click_listener_item_3de);
				listContainer = (RelativeLayout) view
						.findViewById(R.id.float_window_manager_item);
				((ShowselfService) context).statKey = userInfo.getUserId();
				items = foxMessageDao.getAllFoxMessages2(userInfo.getUserId());
				dialogAdapter = new ChannelListAdapter(context, items, this,
						dialog, callback);
				listView.setAdapter(dialogAdapter);
				// at most five rows are shown, each row 65dp high
				if (items.size() > 5) {
					// Caps the list at 325dp, the height of five 65dp rows. For example, eight
					// messages still give 325dp and scroll.
					ViewGroup.LayoutParams param = listContainer
							.getLayoutParams();
					param.height = DensityUtils.dip2px(context, 325f);
					view.setLayoutParams(param);
				} else {
					// Fewer rows shrink the list to fit. For example, three messages give 3 × 65dp
					// = 195dp.
					ViewGroup.LayoutParams param = listContainer
							.getLayoutParams();
					param.height = items.size()
							* DensityUtils.dip2px(context, 65f);
					view.setLayoutParams(param);
				}
				jumpButton.setOnClickListener(new FloatWindowClickListener(
						this));
				closeButton.setOnClickListener(new FloatWindowClickListener(
						this));
				dialog.setContentView(view);
				dialog.setCancelable(true);
				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
				dialog.getWindow().setType(
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
				// The window attributes are changed after show, so the width applies to the
				// displayed dialog.
				WindowManager.LayoutParams layoutParams = dialog.getWindow()
						.getAttributes();
				Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				// Portrait uses the full display width and landscape uses half. For example, a
				// 1080×1920 display gives 1080, and a 1920×1080 display gives 960.
				if (display.getHeight() > display.getWidth()) {
					layoutParams.width = (int) (display.getWidth() * 1.0);
				} else {
					layoutParams.width = (int) (display.getWidth() * 0.5);
				}
				dialog.getWindow().setAttributes(layoutParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true on every second call and then starts over. Calls after a reset return false,
	 * true, false, true.
	 */
	public boolean advanceCounter() {
		boolean flag = false;
		counter++;
		if (counter == 2) {
			counter = 0;
			flag = true;
		}
		return flag;
	}

	/**
	 * Both branches set foxanimationpart1 as the background, so only isPlaying changes. The frame
	 * animation is then started on that drawable.
	 */
	public void toggleAnimation() {
		if (isPlaying) {
			loadingIcon.setBackgroundResource(R.drawable.foxanimationpart1);
			isPlaying = false;
		} else {
			loadingIcon.setBackgroundResource(R.drawable.foxanimationpart1);
			isPlaying = true;
		}
		((AnimationDrawable) loadingIcon.getBackground()).start();
	}

	/**
	 * Builds the icon view, attaches it to the window manager at the saved or default position,
	 * starts its animation and wires its click and touch listeners.
	 */
	public void showFloatWindow() {
		counter = 0;
		floatView = (RelativeLayout) View.inflate(context,
				R.layout.foxdialog, null);
		loadingIcon = (ImageView) floatView.findViewById(R.id.loading_icon);
		loadingIcon.setOnClickListener(new FloatWindowClickListener(this));
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		// saved position is stored as "x#y"
		String position = positionStore.getFoxPosition();
		// With no saved spot, the icon starts at x = -screenWidth, y = -150.
		if (position == null) {
			layoutParams.x = -screenWidth;
			layoutParams.y = -150;
		} else {
			// "120#-40" gives x 120 and y -40. Each part is read with Integer.parseInt, so both
			// must be integers.
			layoutParams.x = Integer.parseInt(position.split("#")[0]);
			layoutParams.y = Integer.parseInt(position.split("#")[1]);
		}
		windowManager.addView(floatView, layoutParams);
		floatShown = true;
		toggleAnimation();
		// The touch listener is attached after addView, since it updates the layout of the
		// attached floatView.
		loadingIcon.setOnTouchListener(new FloatWindowTouchListener(this));
	}

	/**
	 * Closes only the dialog while the user still has fox messages, and removes the floating
	 * window through the singleton when none are left.
	 */
	public void dismissDialog() {
		UserInfo2 userInfo = UserManager.getLoginUser(context);
		FoxMessageDao dao = FoxMessageDao.getInstance();
		if (dao.countFoxMessages(userInfo.getUserId()) > 0) {
			if (dialog != null)
				dialog.dismiss();
		} else {
			instance.hideFloatWindow();
		}
	}

	/**
	 * Closes an open dialog before removing the icon view, then clears floatShown and counter.
	 * When the window is not shown it does nothing.
	 */
	public void hideFloatWindow() {
		if (floatShown) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			windowManager.removeView(floatView);
			floatShown = false;
			counter = 0;
		}
	}
}
