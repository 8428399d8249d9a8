/*
 * Shows one photo page inside a ViewPager hosted by PhotoScrollActivity. It uses photoType and the
 * results of hasVipNumLeft and hasVipQuota to decide whether to load the full image or show a
 * prompt dialog. onCreateView loads the thumbnail and the full image through ImageLoader.
 * PhotoImageListener then swaps in the full image and, when shouldReport is set, records the view.
 * Each instance registers itself on the pager, so onPageSelected runs in every live page;
 * onDestroyView unregisters it.
 */
package com.alsania.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.alsania.database.FoxMessageDao;
import com.alsania.model.Moment;
import com.alsania.model.UserInfo2;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.R;
import com.alsania.utils.Logger;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.utils.zoom.ImageViewTouch;

public class PhotoFragment extends Fragment implements ViewPager.OnPageChangeListener, ImageViewTouch.OnImageViewTouchSingleTapListener {

	Moment photo;

	private int photoType;

	private int userId;

	private int gender;

	private int index;

	FoxMessageDao photoService;

	NetworkImageView thumbView;

	ImageViewTouch photoView;

	TextView titleText;

	private ImageLoader imageLoader;

	private PhotoScrollActivity activity;

	private UserInfo2 loginUser;

	private SettingsManager balanceHelper;

	private ViewPager pager;

	/**
	 * Copies the given bundle, so later changes by the caller do not reach the fragment.
	 */
	public static PhotoFragment newInstance(Bundle args) {
		Bundle bundle = new Bundle(args);
		PhotoFragment fragment = new PhotoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void loadThumbnail() {
		if (photo != null && photo.getUrl() != null) {
			thumbView.setImageUrl(photo.getUrl(), imageLoader);
		}
	}

	/**
	 * Holds the first argument of the latest loadPhoto call, which every caller here passes as the
	 * login user's id; PhotoImageListener sends it to addVipNumInfo.
	 */
	int photoIndex;

	boolean shouldReport;

	private void loadPhoto(int index, boolean shouldReport) {
		photoIndex = index;
		this.shouldReport = shouldReport;
		if (photo != null && photo.getBigUrl() != null) {
			photoView.setImageUrl(photo.getBigUrl(), imageLoader, imageListener);
		}
	}

	private ImageLoader.ImageListener imageListener = new PhotoImageListener(this);

	/**
	 * The activity updates run for every page change in every registered fragment. The checks
	 * below run only in the fragment whose index is the selected position, and they only show
	 * dialogs and never load an image.
	 */
	@Override
	public void onPageSelected(int position) {
		if (activity.photoList.indexOf(photo) == position) {
			activity.photoView = photoView;
		}
		PhotoScrollActivity.currentIndex = position;
		activity.updatePlayerView();
		activity.refreshPhoto();
		activity.updatePraiseCount();
		if (index != position) {
			return;
		}
		// Types 1 and 4 skip all checks and show no dialog.
		boolean isMoment = photoType == 1 || photoType == 4;

		boolean payFor = photoService.hasVipNumLeft(loginUser.getUserId());
		boolean visited = photoService.hasVipQuota("2", loginUser.getUserId(), userId);
		if (!isMoment) {
			// Without payFor, prompt 110 appears with getVip() as text and a gold VIP button. With
			// payFor but not visited, prompt 114 uses the page's gender for types 2 and 5 and the
			// photo's own gender for type 3. With both, nothing is shown.
			if (payFor) {
				if (!visited) {
					if (photoType == 2 || photoType == 5) {
						Utils.showDialog(getActivity(), photoService.getPrivilegePrompt(114,
								gender, loginUser.getGender(), "0"), getString(R.string.dialog_btn_cancel), null);
					} else if (photoType == 3) {
						Utils.showDialog(getActivity(), photoService.getPrivilegePrompt(114,
								photo.getGender(), loginUser.getGender(), "0"), getString(R.string.dialog_btn_cancel), null);
					}
				}
			} else {
				Utils.showDialog(getActivity(), photoService.getPrivilegePrompt(110,
						0, loginUser.getGender(), balanceHelper.getVip() + ""), getString(R.string.btn_goldvip), null);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			photo = (Moment) bundle.getSerializable("photo");
			photoType = bundle.getInt("photoType");
			userId = bundle.getInt("fuid");
			gender = bundle.getInt("gender");
			index = bundle.getInt("index");
		}
		// The cast requires the host to be PhotoScrollActivity, whose photoList, currentIndex and
		// photoView this fragment uses.
		activity = (PhotoScrollActivity) getActivity();	
		imageLoader = ImageLoader.getInstance(activity);
		photoService = FoxMessageDao.getInstance();
		loginUser = UserManager.getLoginUser(getActivity());
		balanceHelper = SettingsManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_item, null);
		photoView = (ImageViewTouch) view.findViewById(R.id.photo_view);
		thumbView = (NetworkImageView) view.findViewById(R.id.photo_thumb);
		titleText = (TextView) view.findViewById(R.id.photo_title);
		photoView.setSingleTapListener(this);
		// The container is taken to be the ViewPager, so this fragment works only as a pager page.
		pager = (ViewPager) container;
		pager.addOnPageChangeListener(this);
		// Only the page showing at creation is gated here. Other pages load the thumbnail and full
		// image without reporting, and onPageSelected later shows dialogs for them when they are
		// selected.
		if (index == pager.getCurrentItem()) {
			boolean isMoment = photoType == 1 || photoType == 4;

			boolean payFor = photoService.hasVipNumLeft(loginUser.getUserId());
			boolean visited = photoService.hasVipQuota("2", loginUser.getUserId(), userId);
			if (isMoment) {
				loadThumbnail();
				loadPhoto(loginUser.getUserId(), false);
			} else {
				if (payFor) {
					if (visited) {
						loadThumbnail();
						loadPhoto(loginUser.getUserId(), true);
					} else {
						if (photoType == 2 || photoType == 5) {
							Utils.showDialog(getActivity(), photoService.getPrivilegePrompt(114,
									gender, loginUser.getGender(), "0"), getString(R.string.dialog_btn_cancel), null);
						} else if (photoType == 3) {
							Utils.showDialog(getActivity(), photoService.getPrivilegePrompt(114,
									photo.getGender(), loginUser.getGender(), "0"), getString(R.string.dialog_btn_cancel), null);
						}
					}
				} else {
					Utils.showDialog(getActivity(), photoService.getPrivilegePrompt(110,
							0, loginUser.getGender(), balanceHelper.getVip() + ""), getString(R.string.btn_goldvip), null);
				}
			}
		} else {
			loadThumbnail();
			loadPhoto(loginUser.getUserId(), false);
		}
		
		// Makes this fragment's photoView the activity's current one when its photo sits at the
		// current index.
		if (activity.photoList.indexOf(photo) == PhotoScrollActivity.currentIndex) {
			activity.photoView = photoView;
		}
		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering stops the pager from calling onPageSelected on a fragment whose views are
		// gone.
		if (pager != null) {
			pager.removeOnPageChangeListener(this);
			pager = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d("Fragment", "onDestroy");
		photoView.setImageBitmap(null);
		thumbView.setImageBitmap(null);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.d("Fragment", "onLowMemory");
		System.gc();
	}

	@Override
	public void onSingleTapConfirmed() {
		activity.toggleNavigation();
	}
}
