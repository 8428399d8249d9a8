/*
 * Shows one user's profile page: the header, the follow and chat actions, and three tabs
 * (privilege, photos, achievements). Arguments give the user id, the starting tab and whether the
 * page is hosted as a tab. Server work goes through hostActivity.addTask with the shared handler,
 * and onTaskResult dispatches on the request id: the 1004 profile result stores pageInfo, picks
 * the tab, fills the header and adapter, then chains the 1008 wallet request and the photo or
 * privilege load. Follow and unfollow results change the relation field. onActivityResult takes
 * picked, captured or cropped images and uploads them as 1005 or 1006 requests.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.CardPrivilegeAdapter;
import com.alsania.adapter.PhotoListAdapter;
import com.alsania.adapter.ScoreHeaderAdapter;
import com.alsania.auth.AuthHandler;
import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;
import com.alsania.auth.WeiboApi;
import com.alsania.database.FoxMessageDao;
import com.alsania.show.model.Medal;
import com.alsania.model.Moment;
import com.alsania.model.UnreadCounter;
import com.alsania.model.UserInfo2;
import com.alsania.model.UserInfo4;
import com.alsania.model.WardInfoRequest;
import com.alsania.net.ApiEndpoints;
import com.alsania.qqauth.QqAuthHelper;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.ListCache;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.fragment.PhotoViewDialog;
import com.alsania.ui.photo.SharePhotoActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.AppConstants;
import com.alsania.utils.PhotoFiles;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.WallpaperView;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both auth success callbacks of AuthSessionCallback lead to sharePage(6). A failed auth does
 * nothing.
 */
public class ProfileFragment extends BaseFragment implements AuthSessionCallback {
	private String officialQq;
	/**
	 * When this is 1, a cropped image is uploaded as an album item of type 1, and the 1005 success
	 * shows the hint dialog instead of inserting the photo. It is reset to 0 after every 1005
	 * result.
	 */
	private int pendingAlbumAction;
	private ProfileActionClickListener clickHandler;
	private List cachedList;
	WallpaperView wallpaperView;
	/**
	 * In the 10084 and 10085 results, 3 selects the location lookup when viewing another user, and
	 * 4 selects the chat-content dialog on the own page.
	 */
	private int pendingAction;
	/**
	 * Comes from the 1004 result. A non-zero value makes the page look up chat contents for this
	 * prop and show them in the retry dialog.
	 */
	int beautyPropId;
	private FoxMessageDao propManager;
	private AuthHandler activityResultListener;
	private WeiboApi shareHelper;
	/**
	 * A non-zero value from 1004 colours the nickname gold and fetches VIP info for the header.
	 */
	int vipStatus;
	String videoUrl;
	private Tencent tencentApi;
	private int screenWidth;
	private UpdateBroadcastReceiver receiver;
	CardPrivilegeAdapter medalAdapter;
	ScoreHeaderAdapter userInfoHelper;
	private MenuClickListener headerHelper;
	public Button followButton;
	TextView statAlbumText;
	TextView statGiftText;
	Dialog moreDialog;
	/**
	 * Wallet figures filled only by a successful 1008 result.
	 */
	int money;
	int diamond;
	int goldIngot;
	int wealthGrade;
	/**
	 * Conversion tables are replaced only when the 1008 response carries them, so an absent key
	 * keeps the previous table.
	 */
	JSONArray convertList;
	JSONArray goldIngotConvertList;
	int anchorMedalCount;
	int anchorLevel;
	int userLevel;
	String anchorLevelUrl;
	String userLevelUrl;
	int userMedalCount;
	RelativeLayout topBarLayout;
	private ImageView followIcon;
	private TextView followText;
	private LinearLayout actionsLayout;
	private RelativeLayout followLayout;
	int minHeightPx;
	LinearLayout tabsLayout;
	private RelativeLayout privilegeTab;
	private RelativeLayout photoTab;
	private RelativeLayout achievementTab;
	Button moreButton;
	Button secondaryButton;
	public LoadingViewHelper loadingView;
	ImageLoader imageLoader;
	Dialog tipDialog;
	Context appContext;
	BaseActivity hostActivity;
	Button leftButton;
	ListView contentList;
	PhotoListAdapter contentAdapter;
	UserInfo2 loginUser;
	private SettingsManager userManager;
	UserInfo4 pageInfo;
	/**
	 * Relation codes: 2 and 3 are followed states, 0 and 1 are not. A follow maps 0 to 2 and 1 to
	 * 3, and an unfollow reverses this.
	 */
	private int relation;
	int userId;
	private boolean fromTab;
	/**
	 * Tab codes: 1 is privilege, 2 is photos, and 3 or any other value is achievements. After a
	 * 1004 result, values outside 1..3 are replaced by a default.
	 */
	int tabType;
	TextView nicknameText;
	CardHeaderViewFragment headerFragment;
	View loadingLayout;
	int offset;
	List albumList = new ArrayList();
	private List mediaList = new ArrayList();
	/**
	 * Offsets of the next page to request, one for the album and one for the media list. Each
	 * grows by the size of every page received.
	 */
	int albumStartIndex = 0;
	int mediaStartIndex = 0;
	/**
	 * A page shorter than this size marks the end of the list.
	 */
	private int pageSize = 20;
	public boolean hasMoreAlbum = true;
	public boolean hasMoreMedia = true;
	/**
	 * Shared guard for the 1004 and 1008 requests, so only one of them is in flight at a time.
	 * Each is cleared by its own result case.
	 */
	private boolean requestPending = false;
	/**
	 * Direction of the next follow request: 1 follows, 2 unfollows. After each successful 10052 it
	 * flips to the opposite action.
	 */
	private int followRequestType = 0;
	/**
	 * Returned to the calling activity in openProfile: 1 when the viewer follows this user, 2 when
	 * not.
	 */
	private int followType = 0;
	/**
	 * When set, the next successful profile result clears both paging states before loading.
	 */
	boolean needRefresh = false;
	int pendingRelation = -1;
	/**
	 * Set in onCreate when the profile is the logged-in user's own. onResume then reloads the
	 * profile on every resume.
	 */
	private boolean isOwnPage = false;
	/**
	 * Replaced by each successful privilege result. Its first element must be non-zero for the
	 * medal data to be applied.
	 */
	private ArrayList privilegeSwitches = new ArrayList();
	/**
	 * Passed to every addTask call and to the header adapter. It is set to null in onDestroy.
	 */
	Handler handler = new ListHandler(this);
	HeaderListener headerCallback = new TabStateListener(this);
	PopupWindow popupWindow = null;
	private View.OnClickListener popupClickListener = new DismissClickListener(this);
	/**
	 * Blocks a second album page request until a 1011 result of type 0 clears it.
	 */
	private boolean albumLoading = false;
	private View.OnClickListener tabClickListener = new TabClickListener(this);
	private ImageLoader.ImageListener avatarImageListener = new AvatarLoadListener(this);

	/**
	 * The keys written here are the ones onCreate reads back. "isTab" defaults to false there if
	 * absent.
	 */
	public static ProfileFragment newInstance(int userId, int tab, boolean fromTab) {
		ProfileFragment fragment = new ProfileFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", userId);
		bundle.putInt("tab", tab);
		bundle.putBoolean("isTab", fromTab);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * A positive count is shown in brackets, for example 5 as "(5)". Zero or a negative count
	 * hides the count view.
	 */
	private void setTabItem(int layoutId, String labelText, int count) {
		View layout = findView(layoutId);
		layout.setVisibility(View.VISIBLE);
		TextView countView = (TextView) layout.findViewById(R.id.count_text);
		if (count > 0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText("(" + count + ")");
		} else {
			countView.setVisibility(View.GONE);
		}
		TextView labelTextView = (TextView) layout.findViewById(R.id.label_text);
		labelTextView.setText(labelText);
	}

	/**
	 * The indicator becomes INVISIBLE rather than GONE, so the tab layout keeps its size when the
	 * highlight moves.
	 */
	void setTabHighlight(int layoutId, boolean isHighlighted) {
		View layout = findView(layoutId);
		layout.setVisibility(View.VISIBLE);
		ImageView indicator = (ImageView) layout.findViewById(R.id.guide_point);
		TextView countView = (TextView) layout.findViewById(R.id.count_text);
		TextView labelTextView = (TextView) layout.findViewById(R.id.label_text);
		int typeface = Color.parseColor("#505050");
		if (isHighlighted) {
			typeface = Color.parseColor("#dc4160");
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
		labelTextView.setTextColor(typeface);
		countView.setTextColor(typeface);
	}

	// Accessors used by the helper classes of this fragment.
	static void forwardRequestUserInfo(ProfileFragment fragment, int uid) {
		fragment.requestUserInfo(uid);
	}

	static void forwardSetTabHighlight(ProfileFragment fragment, int layoutId, boolean isHighlighted) {
		fragment.setTabHighlight(layoutId, isHighlighted);
	}

	static void forwardShowRetryDialog(ProfileFragment fragment, String contentsType) {
		fragment.showRetryDialog(contentsType);
	}

	static void forwardHandleInfoResult(ProfileFragment fragment, HashMap paramsMap) {
		fragment.handleInfoResult(paramsMap);
	}

	/**
	 * The message is contentsType framed by two string resources. The positive button only closes
	 * the dialog, and the negative button hands the same text to CopyClickListener.
	 */
	private void showRetryDialog(String contentsType) {
		String content = getString(R.string.use_item_prefix) + contentsType + getString(R.string.diamond_replace_mark);
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity).setMessage(content).setPositiveButton(R.string.ok, null);
		AlertDialog dialog = builder.setNegativeButton(R.string.copy_to_clipboard, new CopyClickListener(this, contentsType)).create();
		dialog.show();
	}

	/**
	 * The positive button's label is passed to ShopDialogClickListener. Used when a 10085 result
	 * returns status -300.
	 */
	private void showConfirmDialog(String message, String positive, String menuCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setMessage(message).setPositiveButton(positive, new ShopDialogClickListener(this, positive)).setNegativeButton(menuCancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * A null map is ignored. On success the medal adapter is redrawn first, with its current data,
	 * and the ward switch is saved. "ward_switch", "anchor_medal_num" and "user_medal_num" must be
	 * present as Integers, because they are unboxed.
	 */
	void handleInfoResult(HashMap paramsMap) {
		if (paramsMap != null) {
			int statusCode = (Integer) paramsMap.get(ApiEndpoints.statusCodeKey);
			String message = (String) paramsMap.get(ApiEndpoints.messageKey);
			if (statusCode == ApiEndpoints.successCode) {
				refreshMedalAdapter();
				setWardSwitch(((Integer) paramsMap.get("ward_switch")).intValue());
				ArrayList anchorMedals = (ArrayList) paramsMap.get("anchor_medal");
				ArrayList userMedals = (ArrayList) paramsMap.get("user_medal");
				ArrayList wardProps = (ArrayList) paramsMap.get("wardPropsBean");
				ArrayList vehicleProps = (ArrayList) paramsMap.get("vehiclePropsBean");
				ArrayList luckNumberProps = (ArrayList) paramsMap.get("luckNumberPropsBean");
				ArrayList vipProps = (ArrayList) paramsMap.get("vipPropsBean");
				ArrayList manageRooms = (ArrayList) paramsMap.get("manageRoomsBean");
				// The field is overwritten even with null. The check below then skips updating the
				// adapter.
				privilegeSwitches = (ArrayList) paramsMap.get("shall_privilege_switch");
				String anchorUrl = (String) paramsMap.get("anchor_level_url");
				String userUrl = (String) paramsMap.get("user_level_url");
				int anchorMedalNum = ((Integer) paramsMap.get("anchor_medal_num")).intValue();
				int userMedalNum = ((Integer) paramsMap.get("user_medal_num")).intValue();
				if (privilegeSwitches != null && ((Integer) privilegeSwitches.get(0)).intValue() != 0) {
					medalAdapter.setData(anchorUrl, userUrl, anchorMedalNum, userMedalNum, anchorMedals, userMedals, wardProps, vehicleProps,
							luckNumberProps, vipProps, manageRooms, privilegeSwitches, userId);
				}
			} else {
				Utils.showToast(getActivity(), message);
			}
		}
	}

	/**
	 * Returns at once. The download runs on its own thread, and nothing here waits for it.
	 */
	private void saveImagesAsync(List imageList) {
		Thread worker = new ImageDownloadThread(this, imageList);
		worker.start();
	}

	/**
	 * The stock camera package is used only when it can be launched. Otherwise any camera app can
	 * answer the intent.
	 */
	void openCamera(boolean liveMode) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		if (getActivity().getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
			intent.setPackage("com.android.camera");
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/myPhoto");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Any stale capture is deleted first, so the file read back under request code 2 is the
		// new photo.
		File file = new File(Environment.getExternalStorageDirectory() + "/myPhoto/temp");
		if (file.exists()) {
			file.delete();
		}
		intent.putExtra("output", Uri.fromFile(file));
		hostActivity.startActivityForResult(intent, 2);
	}

	/**
	 * Calls made while a request is pending are dropped. Both paging offsets restart at 0, so the
	 * loads that follow this profile begin at the first page.
	 */
	void requestUserInfo(int uid) {
		if (requestPending == false) {
			requestPending = true;
			albumStartIndex = 0;
			mediaStartIndex = 0;
			HashMap paramsMap = new HashMap();
			paramsMap.put("fuid", uid);
			hostActivity.addTask(new ServiceRequest(1004, paramsMap), appContext, handler);
		}
	}

	/**
	 * Shows the text that TextLoadThread or SecondaryTextLoadThread resolved.
	 */
	void onTextResolved(String text) {
		Utils.showToast(appContext, text);
	}

	static void forwardOpenCamera(ProfileFragment fragment, boolean liveMode) {
		fragment.openCamera(liveMode);
	}

	private void setWardSwitch(int switchValue) {
		UserManager.saveCardSwitch(switchValue);
	}

	/**
	 * No request is sent on the achievements tab. Type 0 pages the album and any other type pages
	 * media; for example, after two full album pages the offset sent is 40.
	 */
	private void requestPhotos(int type) {
		if (tabType != 3) {
			loadingView.setState(1);
			HashMap paramsMap = new HashMap();
			paramsMap.put("fuid", userId);
			if (type == 0) {
				paramsMap.put("startindex", albumStartIndex);
			} else {
				paramsMap.put("startindex", mediaStartIndex);
			}
			paramsMap.put("recordnum", pageSize);
			paramsMap.put("type", type);
			paramsMap.put("gender", 0);
			hostActivity.addTask(new ServiceRequest(1011, paramsMap), appContext, handler);
		}
	}

	/**
	 * Only the photos tab pushes albumList to the adapter, in owner mode 1 for the viewer's own id
	 * and mode 2 otherwise.
	 */
	private void refreshPhotoList() {
		if (tabType == 2) {
			if (userId == loginUser.getUserId()) {
				contentAdapter.setPhotoType(1);
			} else {
				contentAdapter.setPhotoType(2);
			}
			contentAdapter.setItems(albumList);
			contentAdapter.notifyDataSetChanged();
		} else if (tabType == 1) {
		}
	}

	/**
	 * The type is stored first so the 10052 result knows whether it was a follow or an unfollow.
	 * pageInfo must already be loaded.
	 */
	final void requestFollow(int type) {
		followRequestType = type;
		HashMap paramsMap = new HashMap();
		paramsMap.put("fuid", pageInfo.getUid());
		paramsMap.put("type", type);
		ServiceRequest request = new ServiceRequest(10052, paramsMap);
		hostActivity.addTask(request, appContext, handler);
	}

	/**
	 * Uses the same requestPending guard as requestUserInfo. When chained from the 1004 result, it
	 * goes out only because that result cleared the flag just before.
	 */
	private void requestPropList() {
		if (requestPending == false) {
			requestPending = true;
			HashMap paramsMap = new HashMap();
			paramsMap.put("type", "IAP");
			paramsMap.put("startindex", albumStartIndex);
			paramsMap.put("recordnum", pageSize);
			paramsMap.put("subcategory", "android");
			ServiceRequest request = new ServiceRequest(1008, paramsMap);
			hostActivity.addTask(request, appContext, handler);
		}
	}

	/**
	 * The share text and picture use the logged-in user, not the profile shown. Method 7 sends
	 * shareto 2, and every other value, such as 6 from the auth callbacks, sends 5.
	 */
	final void sharePage(int shareMethod) {
		UserInfo2 loginUser = UserManager.getLoginUser(appContext);
		String nickname = loginUser.getNickname();
		String content = String.format(ProfileOptions.rankMessage, ProfileOptions.teamName, nickname, ProfileOptions.downloadUrl);
		Intent intent = new Intent(appContext, SharePhotoActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("picurl", loginUser.getAvatar());
		if (shareMethod == 7) {
			intent.putExtra("shareto", 2);
		} else {
			intent.putExtra("shareto", 5);
		}
		startActivity(intent);
	}

	/**
	 * Has no effect until initViews2 has created userInfoHelper.
	 */
	final void updateSignature() {
		UnreadCounter unreadCounter = UnreadCounter.getInstance();
		String count = unreadCounter.getChatBadge();
		if (userInfoHelper != null) {
			userInfoHelper.setNewMessageCount(count);
		}
	}

	/**
	 * pageInfo must be loaded. Only the photo tab shows a count, and each branch highlights
	 * exactly one tab.
	 */
	final void updateTabs() {
		setTabItem(R.id.privilege_tab, "特权", 0);
		setTabItem(R.id.photo_tab, "靓照", pageInfo.getPhotoCount());
		setTabItem(R.id.achievement_tab, "成就", 0);
		if (tabType == 1) {
			setTabHighlight(R.id.privilege_tab, true);
			setTabHighlight(R.id.photo_tab, false);
			setTabHighlight(R.id.achievement_tab, false);
		} else if (tabType == 2) {
			setTabHighlight(R.id.privilege_tab, false);
			setTabHighlight(R.id.photo_tab, true);
			setTabHighlight(R.id.achievement_tab, false);
		} else {
			setTabHighlight(R.id.privilege_tab, false);
			setTabHighlight(R.id.photo_tab, false);
			setTabHighlight(R.id.achievement_tab, true);
		}
	}

	/**
	 * The chosen image returns under request code 1, which sends it to cropping.
	 */
	final void pickImage() {
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		hostActivity.startActivityForResult(intent, 1);
	}

	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
		builder.setTitle(R.string.remind);
		builder.setMessage(R.string.diamond);
		builder.setNegativeButton(R.string.close, null);
		builder.create().show();
	}

	/**
	 * Derives the follow state from the relation field: 2 or 3 gives followType 1 and a next
	 * request of unfollow, and anything else gives followType 2 and a next request of follow.
	 */
	private void refreshRelation() {
		contentAdapter.setRelation(relation);
		if (relation != 2 && relation != 3) {
			followType = 2;
			followRequestType = 1;
		} else {
			followType = 1;
			followRequestType = 2;
		}
		updateFollowButton();
	}

	@SuppressLint("NewApi")
	private void updateFollowButton() {
		if (pageInfo != null) {
			if (pageInfo.getRelation() == 0 || pageInfo.getRelation() == 1) {
				followLayout.setBackgroundDrawable(null);
				followIcon.setBackgroundResource(R.drawable.gz);
				followText.setText("加关注");
				followText.setTextColor(Color.parseColor("#e22f5a"));
			} else if (pageInfo.getRelation() == 2) {
				followLayout.setBackgroundDrawable(null);
				followIcon.setBackgroundResource(R.drawable.ygz);
				followText.setText("已关注");
				followText.setTextColor(appContext.getResources().getColor(R.color.white));
			} else if (pageInfo.getRelation() == 3) {
				followLayout.setBackgroundDrawable(null);
				followIcon.setBackgroundResource(R.drawable.hdgz);
				followText.setText("相互关注");
				followText.setTextColor(appContext.getResources().getColor(R.color.white));
			}
		}
	}

	/**
	 * Always asks for the first 20 records for this anchor. The response is parsed by
	 * WardInfoRequest and handed to ProfileDataListener.
	 */
	final void loadShallPrivilege() {
		RequestParams requestParams = new RequestParams();
		requestParams.putParam("anchor_uid", userId);
		requestParams.putParam("type", 2);
		requestParams.putParam("startindex", 0);
		requestParams.putParam("recordnum", 20);
		String requestURL = BaseHttpRequest.buildUrl("serv_getprop_shall.php", 0);
		WardInfoRequest parser = new WardInfoRequest();
		BaseHttpRequest request = new BaseHttpRequest(requestURL, requestParams, parser, getMainActivity());
		request.executeWithMainHandler(new ProfileDataListener(this));
	}

	/**
	 * The chat, tease and follow actions are shown and wired only when viewing someone else. On
	 * the own page the layout keeps its inflated visibility.
	 */
	private void showOwnerActions() {
		if (userId != loginUser.getUserId()) {
			actionsLayout.setVisibility(View.VISIBLE);
			findView(R.id.chat_button).setOnClickListener(clickHandler);
			findView(R.id.tease_button).setOnClickListener(clickHandler);
			findView(R.id.follow_button).setOnClickListener(clickHandler);
			updateFollowButton();
		}
	}

	private void refreshHeader() {
		nicknameText.setText(pageInfo.getNickname());
		refreshRelation();
	}

	/**
	 * measure(0, 0) measures with UNSPECIFIED specs to get the popup's natural height. Gravity 49
	 * is TOP | CENTER_HORIZONTAL (48 + 1), and the y offset of the bar's top minus that height
	 * places the popup just above the bottom bar.
	 */
	final void showMoreMenu() {
		View popupView = View.inflate(appContext, R.layout.popupwindow, null);
		TextView reportAction = (TextView) popupView.findViewById(R.id.report);
		reportAction.setOnClickListener(popupClickListener);
		popupView.measure(0, 0);
		int yoff = popupView.getMeasuredHeight();
		PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, together with setFocusable(true), touches outside
		// the popup and the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] loc = new int[2];
		LinearLayout holder = (LinearLayout) findView(R.id.ll_user_card_bottom_attentioned);
		holder.getLocationInWindow(loc);
		holder.measure(0, 0);
		popupWindow.setClippingEnabled(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimationBottom);
		popupWindow.showAtLocation(holder, 49, 0, loc[1] - yoff);
		// Replaces any earlier reference, so only the latest popup is held.
		this.popupWindow = popupWindow;
	}

	/**
	 * A full-width sheet anchored at the bottom that closes on an outside touch. Its three actions
	 * share clickHandler with the other profile buttons.
	 */
	final void showShareDialog() {
		moreDialog = new Dialog(hostActivity, R.style.DialogAnimations);
		LayoutInflater inflater = LayoutInflater.from(appContext);
		View dialogView = inflater.inflate(R.layout.pic_oper_dialog, null);
		TextView deleteAction = (TextView) dialogView.findViewById(R.id.delete);
		TextView qqAction = (TextView) dialogView.findViewById(R.id.qq);
		TextView weiboAction = (TextView) dialogView.findViewById(R.id.sina);
		moreDialog.setContentView(dialogView);
		Window dialogWindow = moreDialog.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.DialogAnims);
		moreDialog.setCanceledOnTouchOutside(true);
		moreDialog.show();
		deleteAction.setOnClickListener(clickHandler);
		qqAction.setOnClickListener(clickHandler);
		weiboAction.setOnClickListener(clickHandler);
	}

	/**
	 * Opens the profile avatar in a photo viewer, giving it both the normal and the large URL.
	 */
	final void showLevelDialog() {
		Moment moment = new Moment();
		moment.setUrl(pageInfo.getAvatar());
		moment.setBigUrl(pageInfo.getBigAvatar());
		PhotoViewDialog.newInstance(moment).show(getChildFragmentManager(), "dialog");
	}

	private void refreshMedalAdapter() {
		medalAdapter.notifyDataSetChanged();
	}

	final void loadAlbumPage() {
		if (!albumLoading) {
			albumLoading = true;
			requestPhotos(0);
		}
	}

	/**
	 * The media list is not given to the adapter, so no redraw is needed here.
	 */
	private void resetMediaPaging() {
		mediaStartIndex = 0;
		hasMoreMedia = true;
		mediaList.clear();
	}

	/**
	 * The adapter was built with this same albumList instance, so clearing it and notifying
	 * empties the visible list at once.
	 */
	private void resetAlbumPaging() {
		albumStartIndex = 0;
		hasMoreAlbum = true;
		albumList.clear();
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * Run after a successful 10061 result. The listener gets the result of the QQ login check.
	 */
	private void startTencentAuth() {
		ShareUiListener listener = new ShareUiListener(this);
		QqAuthHelper.ensureQqLogin(hostActivity, tencentApi, listener);
	}

	@Override
	public void updateData() {
	}

	/**
	 * Types 0, 1 and 2 each pick their own explanation, and any other value gets the fourth.
	 */
	public void showGradeTip(int tipType) {
		String message;
		if (tipType == 0) {
			message = getString(R.string.grade_explanation_1);
		} else if (tipType == 1) {
			message = getString(R.string.grade_explanation_2);
		} else if (tipType == 2) {
			message = getString(R.string.grade_explanation_3);
		} else {
			message = getString(R.string.grade_explanation_4);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity).setTitle(
				R.string.remind).setMessage(message).setPositiveButton(
				R.string.ok, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void setAnchorLevel(int level, String iconUrl) {
		anchorLevel = level;
		anchorLevelUrl = iconUrl;
	}

	@Override
	public void onAlreadyLoggedIn(AuthSession session) {
		sharePage(6);
	}

	/**
	 * params[0] is the request id and params[1] the result map. A null map skips the switch, but
	 * the progress dialog and loading state are still cleared.
	 */
	public void onTaskResult(Object... params) {
		Utils.dismissProgressDialog((Context) null);
		// The loading view is reset to idle first. A 1011 result may set it to the end state (2)
		// below.
		loadingView.setState(0);
		int msgTypeCode = (Integer) params[0];
		HashMap valueMap = (HashMap) params[1];
		if (valueMap != null) {
			int statusCode = (Integer) valueMap.get(ApiEndpoints.statusCodeKey);
			String message = (String) valueMap.get(ApiEndpoints.messageKey);
			switch (msgTypeCode) {
				case 1004:
					requestPending = false;
					if (statusCode == ApiEndpoints.successCode) {
						String vipInfo = null;
						UserInfo4 pageInfo = (UserInfo4) valueMap.get("user");
						vipStatus = ((Integer) valueMap.get("vip_status")).intValue();
						beautyPropId = ((Integer) valueMap.get("beauty_propid")).intValue();
						officialQq = (String) valueMap.get("official_qq");
						ShowSelfApp.getInstance().setCurrentTag(officialQq);
						if (beautyPropId != 0) {
							String chatCharge = TextUtils.join("", propManager.getChatContents(beautyPropId));
							showRetryDialog(chatCharge);
						}
						if (vipStatus != 0) {
							nicknameText.setTextColor(Color.parseColor("#ffbb44"));
						}
						if (pageInfo != null) {
							// The fresh user object takes gifts, stats, extra and wealth data from
							// the previous one, so values filled in by other responses such as
							// 20016 survive a profile refresh.
							if (this.pageInfo != null) {
								pageInfo.setGiftsJson(this.pageInfo.getGiftsJson());
								pageInfo.setStatsInfo(this.pageInfo.getStatsInfo());
								pageInfo.setExtraInfo(this.pageInfo.getExtraInfo());
								pageInfo.setWealthInfoJson(this.pageInfo.getWealthInfoJson());
							}
							this.pageInfo = pageInfo;
							requestPropList();
							// Without a valid tab, another user whose gender is 2 opens on photos,
							// and everyone else, including the viewer's own page, opens on
							// achievements.
							if (tabType <= 0 || tabType > 3) {
								if (this.pageInfo != null && this.pageInfo.getGender() == 2 && this.pageInfo.getUid() != UserManager.getLoginUser(appContext).getUserId()) {
									tabType = 2;
								} else {
									tabType = 3;
								}
							}
							updateTabs();
							videoUrl = (String) valueMap.get("v_url");
							// The header fragment is found once, by id, in the activity's fragment
							// manager, and then reused. If it is not found, header updates are
							// skipped.
							if (headerFragment == null) {
								headerFragment = ((CardHeaderViewFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.header_fragment));
								if (headerFragment != null) {
									headerFragment.setListener(headerCallback);
								}
							}
							if (vipStatus != 0) {
								vipInfo = propManager.getVipInfo2(vipStatus, 0);
							}
							if (headerFragment != null) {
								headerFragment.setUserInfoWithExtras(pageInfo, tabType, userId, loginUser, vipInfo);
							}
							contentAdapter.setNickname(this.pageInfo.getNickname());
							contentAdapter.setFuid(this.pageInfo.getUid());
							contentAdapter.setGender(this.pageInfo.getGender());
							contentAdapter.setAvatar(this.pageInfo.getAvatar());
							// A pending refresh clears both paging states once. The photos branch
							// below clears the album again before loading its first page.
							if (needRefresh) {
								needRefresh = false;
								resetAlbumPaging();
								resetMediaPaging();
							}
							if (tabType == 1) {
								loadShallPrivilege();
							} else if (tabType == 2) {
								resetAlbumPaging();
								loadAlbumPage();
							}
							relation = this.pageInfo.getRelation();
							refreshHeader();
							showOwnerActions();
						}
					} else {
						Utils.showToast(appContext, message);
					}
					break;
				// On success, a normal upload puts the new photo at the front of the album and
				// updates the header count with the new album size.
				case 1005:
					if (statusCode == ApiEndpoints.successCode) {
						if (pendingAlbumAction == 1) {
							showHintDialog();
						} else {
							Moment photoItem = (Moment) valueMap.get("photo");
							if (photoItem != null) {
								albumList.add(0, photoItem);
								contentAdapter.setItemsAndRefresh(albumList);
								if (userId == loginUser.getUserId()) {
									contentAdapter.setPhotoType(1);
								} else {
									contentAdapter.setPhotoType(2);
								}
								contentAdapter.notifyDataSetChanged();
								headerFragment.setFollowCount(albumList.size());
							}
						}
					} else {
						Utils.showToast(appContext, message);
					}
					pendingAlbumAction = 0;
					break;
				// The login user is saved even when the returned avatar URL is empty, and then
				// only the save happens.
				case 1006:
					if (statusCode == ApiEndpoints.successCode) {
						String imageUrl = (String) valueMap.get("avatar");
						if (!TextUtils.isEmpty(imageUrl)) {
							pageInfo.setBigAvatar(imageUrl);
							loginUser.setAvatar(imageUrl);
							if (headerFragment != null) {
								imageLoader.displayImage(imageUrl, headerFragment.avatarView, avatarImageListener);
							}
						}
						UserManager.saveLoginUser(appContext, loginUser);
					} else {
						Utils.showToast(appContext, message);
					}
					break;
				case 1008:
					requestPending = false;
					if (statusCode == ApiEndpoints.successCode) {
						money = (Integer) valueMap.get("money");
						diamond = (Integer) valueMap.get("diamond");
						goldIngot = (Integer) valueMap.get("goldingot");
						wealthGrade = (Integer) valueMap.get("wealthgrade");
						Object diamondConvert = valueMap.get("convert");
						Object ingotConvert = valueMap.get("goldingot_convert");
						if (diamondConvert != null) {
							convertList = (JSONArray) diamondConvert;
						}
						if (ingotConvert != null) {
							goldIngotConvertList = (JSONArray) ingotConvert;
						}
						pageInfo.setDiamond(diamond);
						if (userInfoHelper != null) {
							userInfoHelper.setRoomInfo(pageInfo);
						}
					}
					break;
				// Example: a full album page of 20 moves the offset to 20 and keeps paging on,
				// while a page of 7 adds 7 and marks the end. albumLoading is cleared for any
				// type-0 result, whether or not it succeeded.
				case 1011:
					int dataType = ((Integer) valueMap.get("type")).intValue();
					if (dataType == 0) {
						albumLoading = false;
					}
					if (statusCode == ApiEndpoints.successCode) {
						List dataAlbums = (List) valueMap.get("album");
						if (dataAlbums != null) {
							albumList.addAll(dataAlbums);
							if (dataAlbums.size() < pageSize) {
								hasMoreAlbum = false;
								loadingView.setState(2);
							} else {
								loadingView.setState(0);
								hasMoreAlbum = true;
							}
							albumStartIndex += dataAlbums.size();
						}
						List dataMedias = (List) valueMap.get("media");
						if (dataMedias != null) {
							mediaList.addAll(dataMedias);
							if (dataMedias.size() < pageSize) {
								hasMoreMedia = false;
								loadingView.setState(2);
							} else {
								hasMoreMedia = true;
								loadingView.setState(0);
							}
							mediaStartIndex += dataMedias.size();
						}
					} else {
						Utils.showToast(appContext, message);
					}
					refreshPhotoList();
					break;
				case 10021:
					if (statusCode == ApiEndpoints.successCode) {
						Utils.showToast(appContext, message);
					} else {
						Utils.showToast(appContext, message);
					}
					break;
				// Status -770 is handled like success. Any other failure shows the message and
				// leaves the relation unchanged.
				case 10052:
					if (statusCode != ApiEndpoints.successCode && statusCode != -770) {
						Utils.showToast(appContext, message);
						break;
					}
					if (followRequestType == 1) {
						followRequestType = 2;
						if (relation == 1) {
							relation = 3;
						} else if (relation == 0) {
							relation = 2;
						}
						pageInfo.setRelation(relation);
						refreshRelation();
						userInfoHelper.setRoomInfo(pageInfo);
						// If an affinity rule "3Follow" exists, its value is appended to the toast
						// text.
						String followText = getResources().getString(R.string.follow_text);
						String followToast = SettingsManager.getInstance().loadAffinityRules() != null
								&& SettingsManager.getInstance().loadAffinityRules().containsKey("3Follow")
								? followText + SettingsManager.getInstance().loadAffinityRules().get("3Follow").getValue()
								: followText;
						Utils.showToast(appContext, followToast);
						break;
					}
					if (followRequestType == 2) {
						followRequestType = 1;
						if (relation == 2) {
							relation = 0;
						} else if (relation == 3) {
							relation = 1;
						}
						pageInfo.setRelation(relation);
						refreshRelation();
						userInfoHelper.setRoomInfo(pageInfo);
						String unfollowText = getResources().getString(R.string.unfollow_text);
						// The rule value is shown as an absolute number, so a value of -3 is
						// appended as 3.
						String unfollowToast = SettingsManager.getInstance().loadAffinityRules() != null
								&& SettingsManager.getInstance().loadAffinityRules().containsKey("3Unfollow")
								? unfollowText
								+ Math.abs(SettingsManager.getInstance().loadAffinityRules().get("3Unfollow").getValue())
								: unfollowText;
						Utils.showToast(appContext, unfollowToast);
					}
					break;
				case 10061:
					if (statusCode == ApiEndpoints.successCode) {
						startTencentAuth();
					} else {
						Utils.showToast(appContext, message);
					}
					break;
				// Only failures are reported. A success changes nothing here.
				case 10068:
					if (statusCode != ApiEndpoints.successCode) {
						Utils.showToast(appContext, message);
					}
					break;
				// On another user's page, action 3 starts a lookup thread with the returned
				// coordinates, passed as latitude then longitude. On the own page, action 4 shows
				// the chat-content dialog.
				case 10084:
					if (statusCode == ApiEndpoints.successCode) {
						if (userId == loginUser.getUserId()) {
							Utils.showToast(appContext, message);
							if (pendingAction == 4) {
								String chatCharge = TextUtils.join("", propManager.getChatContents(beautyPropId));
								showRetryDialog(chatCharge);
							}
						} else {
							if (pendingAction == 3) {
								String longitude = (String) valueMap.get("longitude");
								String latitude = (String) valueMap.get("latitude");
								SecondaryTextLoadThread thread = new SecondaryTextLoadThread(this, latitude, longitude);
								thread.start();
							} else {
								Utils.showToast(appContext, message);
							}
						}
					} else {
						Utils.showToast(appContext, message);
					}
					break;
				// Same branches as 10084, but success is status 0, status -300 offers a dialog
				// whose positive button carries the settings label, and the lookup uses
				// TextLoadThread.
				case 10085:
					if (statusCode == -300) {
						showConfirmDialog(message, getString(R.string.setting), getString(R.string.cancel));
					} else if (statusCode == 0) {
						if (userId == loginUser.getUserId()) {
							Utils.showToast(appContext, message);
							if (pendingAction == 4) {
								String chatCharge = TextUtils.join("", propManager.getChatContents(beautyPropId));
								showRetryDialog(chatCharge);
							}
						} else {
							if (pendingAction == 3) {
								String longitude = (String) valueMap.get("longitude");
								String latitude = (String) valueMap.get("latitude");
								TextLoadThread thread = new TextLoadThread(this, latitude, longitude);
								thread.start();
							} else {
								Utils.showToast(appContext, message);
							}
						}
					} else {
						Utils.showToast(appContext, message);
					}
					break;
				case 20004:
					Utils.showToast(appContext, message);
					break;
				case 20016:
					// Medals that fail to parse are skipped. A JSON error abandons only the medal
					// list; the other fields below are still applied.
					if (statusCode == ApiEndpoints.successCode) {
						JSONObject data = (JSONObject) valueMap.get("data");
						if (data != null) {
							if (!data.isNull("rcv_medals")) {
								try {
									JSONArray medalArray = data.getJSONArray("rcv_medals");
									if (medalArray != null) {
										int n = 0;
										List medals = new ArrayList();
										while (n < medalArray.length()) {
											JSONObject medalObj = medalArray.getJSONObject(n);
											Medal medalBean = Medal.fromJson(medalObj.toString());
											if (medalBean != null) {
												medals.add(medalBean);
											}
											++n;
										}
										pageInfo.setReceivedMedals(medals);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							JSONArray giftArray = data.optJSONArray("gifts");
							if (giftArray != null) {
								pageInfo.setGiftsJson(giftArray.toString());
							}
							JSONObject wealthInfo = data.optJSONObject("wealth_info");
							if (wealthInfo != null) {
								pageInfo.setWealthInfoJson(wealthInfo.toString());
							}
							JSONObject anchorInfo = data.optJSONObject("anchor_info");
							if (anchorInfo != null) {
								pageInfo.setAnchorInfo(anchorInfo.toString());
							}
							// Army level, role and id are applied only when non-empty, and must be
							// numeric strings because they go through Integer.parseInt.
							if (!TextUtils.isEmpty(data.optString("army_name"))) {
								pageInfo.setArmyName(data.optString("army_name"));
							}
							if (!TextUtils.isEmpty(data.optString("army_level"))) {
								pageInfo.setArmyLevel(Integer.parseInt(data.optString("army_level")));
							}
							if (!TextUtils.isEmpty(data.optString("army_role"))) {
								pageInfo.setArmyRole(Integer.parseInt(data.optString("army_role")));
							}
							if (!TextUtils.isEmpty(data.optString("army_id"))) {
								pageInfo.setArmyId(Integer.parseInt(data.optString("army_id")));
							}
							if (!TextUtils.isEmpty(data.optString("badge_url"))) {
								pageInfo.setBadgeUrl(data.optString("badge_url"));
							}
							userInfoHelper.setRoomInfo(pageInfo);
						}
					}
					break;
				default:
					break;
			}
		}
		Utils.dismissProgress(getActivity());
	}

	@Override
	protected View createView() {
		View root = View.inflate(appContext, R.layout.fragment_header, null);
		followButton = ((Button) root.findViewById(R.id.left_button));
		secondaryButton = ((Button) root.findViewById(R.id.profile_fragment_item_23d));
		topBarLayout = ((RelativeLayout) root.findViewById(R.id.profile_fragment_item_23c));
		topBarLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		return root;
	}

	public void setUserLevel(int level, String iconUrl) {
		userLevel = level;
		userLevelUrl = iconUrl;
	}

	@Override
	public void onAuthSucceeded(AuthSession session) {
		sharePage(6);
	}

	@Override
	protected void initViews() {
		initViews2();
		if (userId == loginUser.getUserId() && fromTab) {
			nicknameText.setText(loginUser.getNickname());
			followButton.setBackgroundResource(R.drawable.set_selector);
			secondaryButton.setBackgroundResource(R.drawable.refresh_selector);
		} else {
			nicknameText.setText("");
			followButton.setBackgroundResource(R.drawable.back_selector);
			secondaryButton.setBackgroundResource(R.drawable.header_share_selector);
		}
		followButton.setOnClickListener(clickHandler);
	}

	@Override
	public void onAuthFailed(AuthSession session) {
	}

	@SuppressLint("NewApi")
	public void initViews2() {
		minHeightPx = DensityUtils.dip2px(hostActivity, 48.0F);
		screenWidth = hostActivity.getWindowManager().getDefaultDisplay().getWidth();
		shareHelper = WeiboApi.getInstance("YOUR_WEIBO_APP_KEY");
		headerHelper = new MenuClickListener(this);
		if (wallpaperView == null) {
			wallpaperView = ((WallpaperView) findView(R.id.profile_fragment_item));
		}
		wallpaperView.setClickable(false);
		leftButton = (Button) findView(R.id.right_button);
		moreButton = ((Button) findView(R.id.profile_fragment_item_23e));
		leftButton.setOnClickListener(clickHandler);
		nicknameText = (TextView) findView(R.id.nickname_text);
		nicknameText.setSelected(true);
		tabsLayout = ((LinearLayout) findView(R.id.ll_usercard_floating_tab));
		privilegeTab = ((RelativeLayout) findView(R.id.privilege_tab));
		photoTab = ((RelativeLayout) findView(R.id.photo_tab));
		achievementTab = ((RelativeLayout) findView(R.id.achievement_tab));
		privilegeTab.setOnClickListener(tabClickListener);
		photoTab.setOnClickListener(tabClickListener);
		achievementTab.setOnClickListener(tabClickListener);
		statAlbumText = ((TextView) findView(R.id.profile_fragment_item_23f));
		statGiftText = ((TextView) findView(R.id.profile_fragment_item_244));
		followLayout = ((RelativeLayout) findView(R.id.follow_button));
		followIcon = ((ImageView) findView(R.id.follow_ico));
		followText = ((TextView) findView(R.id.follow_text));
		actionsLayout = ((LinearLayout) findView(R.id.actions_layout));
		contentList = ((ListView) findView(R.id.album_list));
		contentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The spacer is added before setAdapter, since older ListView versions reject a header
		// view added after the adapter is set.
		View headerPlaceholder = getActivity().getLayoutInflater().inflate(R.layout.header_spacer, null);
		contentList.addHeaderView(headerPlaceholder);
		loadingView = new LoadingViewHelper(hostActivity);
		loadingLayout = loadingView.createView();
		// The adapter runs in owner mode 1 for the own profile and 2 for others, matching the
		// photo type the result handlers set later.
		if (userId == loginUser.getUserId()) {
			contentAdapter = new PhotoListAdapter(appContext, albumList, getActivity(), 1);
			contentAdapter.setPhotoType(1);
		} else {
			contentAdapter = new PhotoListAdapter(appContext, albumList, getActivity(), 2);
			contentAdapter.setPhotoType(2);
		}
		boolean isOwnProfile = (loginUser.getUserId() == userId ? true : false);
		userInfoHelper = new ScoreHeaderAdapter(getActivity(), this, isOwnProfile, headerHelper, handler);
		medalAdapter = new CardPrivilegeAdapter(getActivity(), isOwnProfile, userId);
		contentList.setAdapter(contentAdapter);
		contentList.setOnScrollListener(new HeaderScrollListener(this));
		contentAdapter.setItemsAndRefresh((List) null);
	}

	/**
	 * Own profile opened as a tab: opens settings in a container activity. Otherwise it returns
	 * followType and the user id to the caller with RESULT_OK and closes the activity.
	 */
	public void openProfile() {
		if (userId == loginUser.getUserId() && fromTab) {
			Intent intent = new Intent();
			intent.setClass(appContext, FragmentContainerActivity.class);
			intent.putExtra("className", SettingsFragment.class.getName());
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("followType", followType);
			intent.putExtra("id", userId);
			hostActivity.setResult(Activity.RESULT_OK, intent);
			hostActivity.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		HashMap paramsMap;
		ServiceRequest request;
		String avatarUrl;
		super.onActivityResult(requestCode, resultCode, intent);
		// Forwarded first so the auth flow sees its own results before the photo request codes
		// below are checked.
		if (activityResultListener != null) {
			activityResultListener.handleActivityResult(requestCode, resultCode, intent);
		}
		// Request 11 with RESULT_OK: a picked image is rotated, saved and uploaded directly as an
		// album photo (1005). A null URI shows an error toast.
		if (resultCode == Activity.RESULT_OK && requestCode == 11) {
			try {
				Uri uri = intent.getData();
				if (uri == null) {
					Utils.showToastRes(appContext, R.string.profile_fragment_toast);
				} else {
					String imagePath = PhotoFiles.getImagePathFromUri(uri, hostActivity);
					File imageFile = PhotoFiles.saveRotatedPhoto(appContext, imagePath, -1);
					paramsMap = new HashMap();
					paramsMap.put("aid", 0);
					paramsMap.put("imagePath", imageFile.getPath());
					request = new ServiceRequest(1005, paramsMap);
					hostActivity.addTask(request, appContext, handler);
					Utils.showProgressDialog(hostActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToastRes(appContext, R.string.profile_fragment_toast);
			}
		} else {
			// Request 22 uploads the image stored at the fixed "/temp" path on external storage.
			if (resultCode == Activity.RESULT_OK && requestCode == 22) {
				try {
					String compressedPath = Environment.getExternalStorageDirectory() + "/temp";
					File compressedFile = PhotoFiles.saveRotatedPhoto(appContext, compressedPath, -1);
					paramsMap = new HashMap();
					paramsMap.put("aid", 0);
					paramsMap.put("imagePath", compressedFile.getPath());
					request = new ServiceRequest(1005, paramsMap);
					hostActivity.addTask(request, appContext, handler);
					Utils.showProgressDialog(hostActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showToastRes(appContext, R.string.profile_fragment_toast);
				}
			} else {
				// Request 1 (gallery pick) and request 2 (camera) both go to cropping. The crop
				// result returns as request 111.
				if (resultCode == Activity.RESULT_OK && requestCode == 1) {
					Uri uri = intent.getData();
					if (uri == null) {
						Utils.showToastRes(appContext, R.string.profile_fragment_toast);
					} else {
						Utils.cropImage(hostActivity, uri, 1, 1);
					}
				} else if (resultCode == Activity.RESULT_OK && requestCode == 111) {
					try {
						String croptemp = Environment.getExternalStorageDirectory() + "/myPhoto/croptemp";
						File imageFile = PhotoFiles.saveRotatedPhoto(appContext, croptemp, -1);
						if (pendingAlbumAction == 1) {
							paramsMap = new HashMap();
							paramsMap.put("aid", 0);
							paramsMap.put("type", 1);
							paramsMap.put("imagePath", imageFile.getPath());
							request = new ServiceRequest(1005, paramsMap);
							hostActivity.addTask(request, appContext, handler);
						} else {
							paramsMap = new HashMap();
							paramsMap.put("imagePath", imageFile.getPath());
							request = new ServiceRequest(1006, paramsMap);
							hostActivity.addTask(request, appContext, handler);
							Utils.showProgressDialog(hostActivity);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (resultCode == Activity.RESULT_OK && requestCode == 2) {
					String photofileUri = Environment.getExternalStorageDirectory() + "/myPhoto/temp";
					File photoFile = PhotoFiles.saveRotatedPhoto(appContext, photofileUri, -1);
					Utils.cropImage(hostActivity, Uri.fromFile(photoFile), 1, 1);
				} else if (resultCode == 212 && requestCode == 11) {
					if (intent != null) {
						relation = intent.getIntExtra("relation", 0);
						pageInfo.setRelation(relation);
						refreshRelation();
					}
					headerFragment.setFollowCount(pageInfo.getPhotoCount());
				} else if (resultCode == Activity.RESULT_OK && requestCode == 512) {
					nicknameText.setText(intent.getStringExtra("nickname"));
					avatarUrl = intent.getStringExtra("avatarurl");
					loginUser.setAvatar(avatarUrl);
					UserManager.saveLoginUser(appContext, loginUser);
					UserInfo4 pageInfo = (UserInfo4) intent.getSerializableExtra("pageInfo");
					if (pageInfo != null) {
						this.pageInfo = pageInfo;
						headerFragment.setUserInfo(pageInfo, tabType);
					}
					requestUserInfo(userId);
				} else {
					if (resultCode == Activity.RESULT_OK && requestCode == 301 && intent != null) {
						relation = intent.getIntExtra("relation", 0);
						pageInfo.setRelation(relation);
						refreshRelation();
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		userId = args.getInt("id");
		tabType = args.getInt("tab");
		fromTab = args.getBoolean("isTab", false);
		if (savedInstanceState != null && savedInstanceState.containsKey("pageInfo")) {
			pageInfo = (UserInfo4) savedInstanceState.getSerializable("pageInfo");
		}
		hostActivity = (BaseActivity) getActivity();
		appContext = hostActivity.getApplicationContext();
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
		loginUser = UserManager.getLoginUser(appContext);
		// Viewing a user other than the one whose media is playing broadcasts a stop-play action.
		if (UserManager.getPlayingUid(appContext) != userId) {
			appContext.sendBroadcast(new Intent("com.alsania.stop_play"));
		}
		imageLoader = ImageLoader.getInstance(getActivity());
		ListCache.setList(albumList);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alsania.updata");
		filter.addAction("com.alsania.video_error");
		filter.addAction(AppConstants.notificationAction);
		filter.addAction("com.alsania.receive_openfiremsg");
		// Only the own page listens for the three extra actions.
		if (userId == loginUser.getUserId()) {
			filter.addAction("com.alsania.action_finish");
			filter.addAction("com.alsania.action_exception");
			filter.addAction("com.alsania.action_status");
			isOwnPage = true;
		}
		receiver = new UpdateBroadcastReceiver(this);
		// Registered on the host activity and unregistered in onDestroy, so the two calls must
		// stay paired.
		hostActivity.registerReceiver(receiver, filter);
		clickHandler = new ProfileActionClickListener(this);
		propManager = FoxMessageDao.getInstance();
		userManager = SettingsManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup parent, Bundle savedInstanceState) {
		// RefreshRunnable is posted to run 200 ms later, after the view has been created.
		handler.postDelayed(new RefreshRunnable(this), 200L);
		return super.onCreateView(inflator, parent, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		handler = null;
		ShowSelfApp.activityStack.remove(this);
		if (wallpaperView != null) {
			wallpaperView.finish();
			wallpaperView = null;
		}
		if (albumList != null) {
			albumList.clear();
		}
		if (cachedList != null) {
			cachedList.clear();
			cachedList = null;
		}
		if (receiver != null) {
			hostActivity.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isOwnPage) {
			loginUser = UserManager.getLoginUser(appContext);
			userId = loginUser.getUserId();
			requestUserInfo(userId);
		}
		if (wallpaperView == null) {
			wallpaperView = ((WallpaperView) findView(R.id.profile_fragment_item));
		}
		wallpaperView.isShowing = true;
		wallpaperView.handler.sendEmptyMessage(0);
		ListCache.setList(albumList);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pageInfo != null) {
			outState.putSerializable("pageInfo", pageInfo);
		}
	}

	@Override
	public void onStop() {
		if (loginUser.getUserId() == userId) {
		}
		wallpaperView.isShowing = false;
		super.onStop();
	}
}
