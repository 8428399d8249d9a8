/*
 * Hosts three feed pages (square, followed and own) in a ViewPager driven by three tab headers,
 * and adds a banner, a gift popup queue and photo capture around them. initView builds the title
 * and fragment lists in matching order, registers for EventBus events and calls bindViews.
 * bindViews wires the views, sizes the banner and sends the follow-info request; the reply, routed
 * through messageHandler and handleResult, shows or hides the parent's floating button. Page
 * changes update the tab selection and notify the matching child page, and a gallery pick or
 * camera shot arrives in onActivityResult as a file path that opens the picture preview. EventBus
 * events re-request the camera, replay the banner action or queue gifts, and onDestroy releases
 * the poster dialog and unregisters.
 */
package com.alsania.army;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.dynamicspace.feed.DynamicSpaceFragment2;
import com.alsania.dynamicspace.feed.FollowDynamicSpaceFragment;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.eventbus.PicturePreviewItem;
import com.alsania.domain.eventbus.ShowPraiseItem;
import com.alsania.domain.eventbus.ShowSqureH5Item;
import com.alsania.domain.eventbus.SqureGiftEvent;
import com.alsania.net.ApiEndpoints;
import com.alsania.permission.PermissionCallback;
import com.alsania.permission.PermissionDeniedHandler;
import com.alsania.permission.PermissionRequester;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.GiftSqureModel;
import com.alsania.show.utils.poster2.PosterDialog;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileHelper;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DynamicSpaceFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout dynamicSpaceTab;
	private RelativeLayout followTab;
	private RelativeLayout myTab;

	private ImageView bannerView;

	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;

	private Drawable placeholder = null;
	private int selectedColor = android.graphics.Color.RED;

	/**
	 * Tab titles; the adapter's page count comes from this list, and index i here must match index
	 * i in fragments.
	 */
	private ArrayList<String> titles = new ArrayList<>();
	/**
	 * Child pages in tab order: 0 square, 1 follow, 2 my. TabPagerAdapter.getItem reads from this
	 * list.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private FollowDynamicSpaceFragment followFragment;
	private com.alsania.dynamicspace.feed.DynamicSpaceFragment squareFragment;
	private DynamicSpaceFragment2 myFragment;

	/**
	 * Set when the follow-info request is sent and cleared in handleResult, so only one request is
	 * in flight; a second requestFollowInfo call before the reply is ignored.
	 */
	private boolean isRequesting;

	/**
	 * Receives the ServiceTask reply and unpacks it as request code (what), result map (obj) and
	 * arg1, the order handleResult expects.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (messageHandler == null) {
				return;
			}
			handleResult(msg.what, msg.obj, msg.arg1);
		}
	};


	@Override
	protected View setView() {
		return LayoutInflater.from(getBaseActivity()).inflate(R.layout.fragment_dynamic_space, null);
	}

	@Override
	protected void initView() {
		// This order fixes the tab positions used by onClick, onPageSelected and
		// onPageTabSelected.
		titles.add("动态广场");
		titles.add("关注动态");
		titles.add("我的动态");
		followFragment = new FollowDynamicSpaceFragment();
		squareFragment = new com.alsania.dynamicspace.feed.DynamicSpaceFragment();
		myFragment = new DynamicSpaceFragment2();
		fragments.add(squareFragment);
		fragments.add(followFragment);
		fragments.add(myFragment);
		// Paired with unregister in onDestroy; the @Subscribe methods below only receive events
		// after this.
		EventBus.getDefault().register(this);
		bindViews();
	}

	/**
	 * Needs initView to have run, since the child fields are null until then; the follow-info
	 * request is skipped if one is still pending.
	 */
	public void refresh() {
		requestFollowInfo();
		followFragment.forceRefresh();
		myFragment.reloadFirstPage();
	}

	/**
	 * Floating button owned by a parent SquareFragment; it stays null under any other parent, and
	 * handleResult then leaves it alone.
	 */
	private View parentView;

	public LinearLayout giftLayout;

	public ImageView giftIcon;

	public TextView giftNameView;

	public void bindViews() {
		// Must run before requestFollowInfo so that the reply has a view to show or hide.
		if (getParentFragment() instanceof SquareFragment) {
			parentView = ((SquareFragment) getParentFragment()).floatButton;
		}
		requestFollowInfo();
		dynamicSpaceTab = (RelativeLayout) findViewById(R.id.rl_dynamic_space);
		bannerView = (ImageView) findViewById(R.id.iv_banner);
		squareFragment.setPosterView(bannerView);
		followTab = (RelativeLayout) findViewById(R.id.rl_follow_dynamic_space);

		myTab = (RelativeLayout) findViewById(R.id.rl_my_dynamic_space);

		giftLayout = (LinearLayout) findViewById(R.id.layout_gift);
		giftIcon = (ImageView) findViewById(R.id.iv_squre_gift);
		giftNameView = (TextView) findViewById(R.id.tv_squre_gift_name);
		// Banner spans the screen width minus 32dp with a 343:75 aspect; e.g. a 1080px screen at
		// density 3 gives 1080 - 96 = 984 wide and 984 * 75 / 343 = 215 high after integer
		// division.
		RelativeLayout.LayoutParams bannerViewParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
		bannerViewParams.width = DensityUtil.screenWidth(getContext()) - DensityUtil.dpToPx(getContext(), 32);
		bannerViewParams.height = bannerViewParams.width * 75 / 343;
		dynamicSpaceTab.setOnClickListener(this);
		followTab.setOnClickListener(this);
		myTab.setOnClickListener(this);
		bannerView.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.dynamic_space_pagers);
		// A limit of 2 keeps all three pages alive while any one is shown, so switching tabs does
		// not recreate the children.
		viewPager.setOffscreenPageLimit(2);
		selectedColor = getResources().getColor(R.color.dynamic_space_color);

		viewPager.addOnPageChangeListener(new TabPageChangeListener());
		// titles is filled in initView, so this holds whenever initView ran first.
		if (titles.size() > 0) {
			pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles);
			viewPager.setAdapter(pagerAdapter);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			viewPager.setPageMargin(padding);
			// The listener is not called for the initial page 0, so the first tab is marked
			// selected here directly.
			selectTab(dynamicSpaceTab);
		}
		// Poster dialog used by onBannerClick for titleTag actions; it is attached only when the
		// host is a BaseActivity.
		shareHelper = new PosterDialog();
		if (getActivity() instanceof BaseActivity) {
			shareHelper.attachActivity((BaseActivity)getActivity());
		}
	}

	@Override
	public void onDestroy() {
		if (shareHelper != null) {
			shareHelper.release();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * vals[0] is the request code and vals[1] the result map, as packed by messageHandler;
	 * isRequesting is cleared even for a null map so a later requestFollowInfo can send again.
	 */
	public void handleResult(Object... vals) {
		Utils.dismissProgress((Context) null);
		int requestCode = (Integer) vals[0];
		HashMap<String, Object> ret = (HashMap<String, Object>) vals[1];
		isRequesting = false;
		if (ret != null) {
			// Result code is read from the map under ApiEndpoints.statusCodeKey; a map without it
			// makes this unboxing throw.
			int resultCode = (Integer) ret.get(ApiEndpoints.statusCodeKey);
			switch (requestCode) {
				case 10141:
					isRequesting = false;
					// Only a status equal to ApiEndpoints.pendingCount changes the button, and
					// other statuses leave it as it was. "isShow" true shows it; absent or false
					// hides it.
					if (resultCode == ApiEndpoints.pendingCount) {
						if (ret.containsKey("isShow") && (boolean) ret.get("isShow")) {
							if (parentView != null) {
								parentView.setVisibility(View.VISIBLE);
							}
						} else {
							if (parentView != null) {
								parentView.setVisibility(View.GONE);
							}
						}
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tabs only move the pager; highlighting and child notifications happen in
			// TabPageChangeListener.
			case R.id.rl_dynamic_space:
				viewPager.setCurrentItem(0);
				break;
			case R.id.rl_follow_dynamic_space:
				viewPager.setCurrentItem(1);
				break;
			case R.id.rl_my_dynamic_space:
				viewPager.setCurrentItem(2);
				break;
			case R.id.iv_banner:
				onBannerClick(v);
				Tracker.getInstance().track(TrackEventBuilder.create()
						.withCategory("Square")
						.withPage("Dynamic")
						.withAction("BannerPage")
						.withType(EventType.Click)
						.build());
				break;
			// Shows a two-button dialog: the first button opens the gallery, the second asks for
			// camera and storage permission and then opens the camera.
			case R.id.v_float_btn:
				DialogHelper.showCardDialog(getContext(), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
							case R.id.btn_one:
								openGallery();
								break;
							case R.id.btn_two:
								requestPermissions();
								break;
							default:
								break;
						}
					}
				});
			default:
				break;
		}

	}

	/**
	 * Shared by banner taps and the onShowH5 event. When the login dialog activity reports that it
	 * started, the action is dropped.
	 */
	private void onBannerClick(View v) {
		if (getContext() instanceof Activity) {
			if (LoginListDialogActivity.startActivity((Activity) getContext(), true)) {
				return;
			}
		}
		// The tag, when set, is a JSONObject whose "action" string CustomUrlUtil turns into an
		// Intent; a parse error is printed and leaves intent null, so nothing happens.
		if (v.getTag() != null) {
			JSONObject jsonObj = (JSONObject) v.getTag();
			Intent intent = null;
			try {
				intent = CustomUrlUtil.parseShareUrl(jsonObj.optString("action"), getContext(), 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (intent != null) {
				// Actions whose "title" extra starts with titleTag open their "url" in the poster
				// dialog instead of starting a new screen.
				if (intent.getStringExtra("title").startsWith(titleTag)) {
					shareHelper.show(intent.getStringExtra("url"), true);
				} else {
					CustomUrlUtil.startActivity(getContext(), intent);
				}
			}
		}
	}

	/**
	 * Clears all three tabs first so exactly one header ends up selected.
	 */
	private void selectTab(View selectedTab) {
		dynamicSpaceTab.setSelected(false);
		followTab.setSelected(false);
		myTab.setSelected(false);
		selectedTab.setSelected(true);
	}

	private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Opening the own-feed page clears the dynamic-space badge count.
			if (position == 2) {
				clearShareBadge();
			}
			if (position == 0) {
				selectTab(dynamicSpaceTab);
			} else if (position == 1) {
				selectTab(followTab);
			} else if (position == 2) {
				selectTab(myTab);
			}
			onPageTabSelected(position);
		}
	}

	/**
	 * Lets the page that just became visible react: the square re-checks visible items and removes
	 * its tip, the follow feed scrolls up and refreshes, and the own feed resets its list.
	 */
	private void onPageTabSelected(int position) {
		if (position == 0) {
			squareFragment.checkVisibleItems();
			squareFragment.removeTip();
		} else if (position == 1) {
			followFragment.scrollToTopAndRefresh();
		} else if (position == 2) {
			myFragment.resetList();
		}
	}

	/**
	 * Sends request code 10141 with the logged-in user's id as "fuid"; the reply comes back on
	 * messageHandler.
	 */
	private void requestFollowInfo() {
		if (!isRequesting) {
			isRequesting = true;
			LoginResultInfo loginInfo = PrefsStore.getLoginInfo();
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("fuid", loginInfo.getUserId());
			getBaseActivity().addTask(new ServiceTask(10141, map), getContext(), messageHandler);
		}
	}

	/**
	 * Titles come from the constructor argument and pages from the outer fragments list, so both
	 * lists must have equal length.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<String> tabTitles = new ArrayList<String>();

		public TabPagerAdapter(FragmentManager fm, ArrayList<String> tabTitles) {
			super(fm);
			this.tabTitles = tabTitles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}

		@Override
		public int getCount() {
			return tabTitles.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

	}

	private PermissionRequester permissionHelper;

	/**
	 * The helper is created once and reused, so onRequestPermissionsResult can hand results back
	 * to the same instance.
	 */
	private void requestPermissions() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionRequester(getActivity());
		}
		// When both permissions are granted the camera opens; on a denial the permission passed to
		// the fail callback goes to PermissionDeniedHandler.
		permissionHelper.requestPermissionsFromFragment(this, new String[] { "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" }, new PermissionCallback() {
			@Override
			public void requestPermissionsSuccess() {
				openCamera();
			}

			@Override
			public void requestPermissionsFail(String permission) {
				PermissionDeniedHandler handler = new PermissionDeniedHandler(getActivity());
				handler.handle(permission);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Forwards the system result to the helper that made the request so that its callback
		// fires.
		if (permissionHelper != null && permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

		}
	}

	@Override
	public void updateMsgNum() {
	}

	/**
	 * Request codes: 11111 is a gallery pick, 22222 a camera shot, and 666 a result forwarded to
	 * the child chosen by the "dynamicType" extra. Only the first two set photoFile; a cancelled
	 * pick or capture leaves it empty and nothing opens.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String photoFile = "";
		switch (requestCode) {
			case 11111:
				if (resultCode == getActivity().RESULT_OK) {
					// A pick result without a Uri shows a failure toast and stops.
					Uri uri = data.getData();
					if (uri == null) {
						Utils.showToastResource(R.string.network_get_photo_fail);
						return;
					}
					photoFile = getRealPathFromUri(uri);
				}
				break;
			case 22222:
				if (resultCode == getActivity().RESULT_OK) {
					// The camera wrote to the fixed temp file prepared in openCamera, so the path
					// is rebuilt from that same location.
					photoFile = FileHelper.getImageFile(getContext(), Utils.getPicturesDir() + "/myPhoto/temp", -1).getAbsolutePath();
				}
				break;
			case 666:
				if (resultCode == Activity.RESULT_OK) {
					// 1 goes to the square page, 2 to the follow page, and 3 or 6 to the own page;
					// other values are dropped.
					int dynamicType = data.getIntExtra("dynamicType",-1);
					if (dynamicType == 1) {
						squareFragment.onActivityResult(requestCode,resultCode,data);
					} else if (dynamicType == 2) {
						followFragment.onActivityResult(requestCode, resultCode, data);
					} else if (dynamicType == 3 || dynamicType == 6) {
						myFragment.onActivityResult(requestCode, resultCode, data);
					}
				}
				break;
		}
		if (TextUtils.isEmpty(photoFile)) return;
		ActivityLauncher.openPicturePreview(getActivity(), photoFile);
	}


	/**
	 * Returns a filesystem path: the Uri path for a file Uri or one without a scheme, the
	 * MediaStore DATA column of the first row for a content Uri, and null for other schemes, a
	 * null or empty cursor or a missing column.
	 */
	public String getRealPathFromUri(Uri contentUri) {
		if (contentUri == null) return null;
		String res = null;
		String scheme = contentUri.getScheme();
		if (scheme == null) res = contentUri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			res = contentUri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = getActivity().getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column_index > -1) {
						res = cursor.getString(column_index);
					}
				}
				// Closed whether or not a row was read.
				cursor.close();
			}
		}
		return res;
	}

	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(photoPickerIntent, 11111);
	}

	private void openCamera() {
		//启动相机程序
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Prefers the package named here when it has a launch intent; otherwise the system picks a
		// camera app.
		if (getActivity().getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
			intent.setPackage("com.android.camera");
		}
		File myDir = new File(Utils.getPicturesDir() + "/myPhoto");
		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		File tempFile;
		tempFile = new File(Utils.getPicturesDir() + "/myPhoto/temp");
		// Any old temp file is deleted so that an earlier photo is not mistaken for the new
		// capture.
		if (tempFile.exists()) {
			tempFile.delete();
		}
		//Android 7.0及以上通过FileProvider获取文件Uri
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri uri = FileProvider.getUriForFile(getActivity(), ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}

		startActivityForResult(intent, 22222);
	}

	/**
	 * Zeroes the shared count, then asks the parent and the home activity to redraw their badges
	 * when they are present.
	 */
	private void clearShareBadge() {
		NotificationNumber.getShareNotificationNum().setDynSpaceNum(0);
		if (getParentFragment() != null && getParentFragment() instanceof SquareFragment) {
			((SquareFragment) getParentFragment()).updateBadges();
		}
		if (getActivity() != null && getActivity() instanceof HomeActivity) {
			((HomeActivity) getActivity()).refreshMessageBadge();
		}
	}
	/**
	 * Prefix of an action's "title" extra that routes banner actions to the poster dialog.
	 */
	private String titleTag = "半屏";
	private PosterDialog shareHelper;
	/**
	 * A preview screen asking to retake the photo goes through the same permission check before
	 * the camera opens.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getMessage(PicturePreviewItem event) {
		String key = event.getKey();
		switch (key) {
		case "PICTURE_ACITIVITY_PREVIEW_RE_PHOTO":
			requestPermissions();
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowEvent(ShowPraiseItem event){
		LogUtil.info("ShowPraiseItem","ShowPraiseItem:.....");
	}

	/**
	 * Replays the banner action as if the banner had been tapped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowH5(ShowSqureH5Item event){
		LogUtil.info("ShowPraiseItem","ShowPraiseItem:.....");
		onBannerClick(bannerView);
	}

	/**
	 * Gifts that arrived while another was on screen, shown first-in first-out.
	 */
	private ArrayList<GiftSqureModel> pendingGifts = new ArrayList<>();

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGiftShow(SqureGiftEvent event) {
		if (event.getGiftSqureModel() != null) {
			showGift(event.getGiftSqureModel());
		}
	}

	/**
	 * Shows a gift for 2000 ms when the popup is hidden and otherwise queues it. After the delay
	 * the popup hides and the head of the queue is shown, which re-arms the delay, so queued gifts
	 * appear one after another. E.g. three events at once: the first is shown and two are queued;
	 * the second appears at 2 s and the third at 4 s.
	 */
	private void showGift(GiftSqureModel giftSqureModel) {
		if (giftLayout.getVisibility() == View.GONE) {
			giftLayout.setVisibility(View.VISIBLE);
			ImageLoader2.loadFromView(giftSqureModel.getGiftImage(), giftIcon);
			giftNameView.setText(giftSqureModel.getGiftName());
			giftLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					giftLayout.setVisibility(View.GONE);
					if (pendingGifts.size() > 0) {
						showGift(pendingGifts.get(0));
						pendingGifts.remove(0);
					}
				}
			}, 2000);
		} else {
			pendingGifts.add(giftSqureModel);
		}
	}

}
